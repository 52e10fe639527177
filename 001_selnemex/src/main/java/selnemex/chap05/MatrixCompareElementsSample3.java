/*
 * Tests which elements of [3, 1, 2] exceed 2 using the operator string ".>", giving [true, false,
 * false].
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-5-13">
public class MatrixCompareElementsSample3 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {3, 1, 2});

    BooleanMatrix b = a.compareElementWise(".>", 2);

    b.print("a .> 2");
  }
}
//</sample>
