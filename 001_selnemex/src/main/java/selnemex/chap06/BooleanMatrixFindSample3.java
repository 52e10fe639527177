/*
 * Negates the negative entries of a in place: it finds their positions, negates their values and
 * writes them back, leaving [1, 1, 2, 2].
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

//<sample id="code-6-29">
public class BooleanMatrixFindSample3 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {-1, 1, -2, 2});

    IntMatrix index = a.compareElementWise(".<", 0).find();

    DoubleMatrix b = a.getSubVector(index);

    a.setSubVector(index, b.unaryMinus());

    a.print("a(a .< 0) = - a(a .< 0)");
  }
}
//</sample>
