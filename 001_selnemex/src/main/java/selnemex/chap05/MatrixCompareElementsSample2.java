/*
 * Compares [3, 1, 2] and [1, 2, 3] element by element with ".<": 3<1, 1<2 and 2<3 give [false,
 * true, true].
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-5-15">
public class MatrixCompareElementsSample2 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {3, 1, 2});
    DoubleMatrix b = new DoubleMatrix(new double[] {1, 2, 3});

    BooleanMatrix c = a.compareElementWise(".<", b);

    c.print("a .< b");
  }
}
//</sample>
