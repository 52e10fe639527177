/*
 * Compares each element of [3, 1, 2] with 2 using the operator string ".<", giving [false, true,
 * false].
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-5-14">
public class MatrixCompareElementsSample1 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {3, 1, 2});

    BooleanMatrix b = a.compareElementWise(".<", 2);

    b.print("a .< 2");
  }
}
//</sample>
