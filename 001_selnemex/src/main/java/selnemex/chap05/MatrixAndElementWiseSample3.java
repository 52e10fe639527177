/*
 * ANDs each element of [true, false, true] with the scalar true, so the printed result equals a.
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.BooleanMatrix;

//<sample id="code-5-44">
public class MatrixAndElementWiseSample3 {
  public static void main(String[] args) {
    BooleanMatrix a = new BooleanMatrix(new boolean[] {true, false, true});

    BooleanMatrix b = a.andElementWise(true);

    b.print("a .&& true");
  }
}
//</sample>
