/*
 * ANDs two boolean vectors element by element, so [true, false, true] and [true, false, false]
 * give [true, false, false].
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.BooleanMatrix;

//<sample id="code-5-47">
public class MatrixAndElementWiseSample2 {
  public static void main(String[] args) {
    BooleanMatrix a = new BooleanMatrix(new boolean[] {true, false, true});
    BooleanMatrix b = new BooleanMatrix(new boolean[] {true, false, false});

    BooleanMatrix c = a.andElementWise(b);

    c.print("a .&& b");
  }
}
//</sample>
