/*
 * Does the same positive-element selection as BooleanMatrixFindSample1 in one chained expression,
 * yielding [1, 2].
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-6-28">
public class BooleanMatrixFindSample2 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {-1, 1, -2, 2});

    DoubleMatrix b = a.getSubVector(a.compareElementWise(".>", 0).find());

    b.print("a(a .> 0)");
  }
}
//</sample>
