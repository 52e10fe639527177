/*
 * Selects the positive entries of [-1, 1, -2, 2] in three steps: compare with 0, find the true
 * positions, then extract them.
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

//<sample id="code-6-27">
public class BooleanMatrixFindSample1 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {-1, 1, -2, 2});

    BooleanMatrix b = a.compareElementWise(".>", 0);

    b.print("a .> 0");

    // find turns the mask [false, true, false, true] into positions 2 and 4, which pick out [1,
    // 2].
    IntMatrix index = b.find();

    index.print("find(a .> 0)");

    DoubleMatrix c = a.getSubVector(index);

    c.print("a(a .> 0)");
  }
}
//</sample>
