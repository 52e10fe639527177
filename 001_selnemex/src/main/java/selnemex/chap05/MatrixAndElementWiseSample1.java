/*
 * ANDs each element of [true, false, true] with true, which leaves the values unchanged.
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.BooleanMatrix;

//<sample id="code-5-45">
public class MatrixAndElementWiseSample1 {
  public static void main(String[] args) {
    BooleanMatrix a = new BooleanMatrix(new boolean[] {true, false, true});

    BooleanMatrix b = a.andElementWise(true);

    b.print("a .&& true");
  }
}
//</sample>
