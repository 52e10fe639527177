/*
 * Creates 2x3 real, 2x3 complex and 2x2 polynomial matrices through size-only constructors and
 * prints each under a Z label.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;

/**
 * 零行列(0の行列)のサンプル.
 *
 */
public class ZeroMatrixSample1 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix a = new DoubleMatrix(2, 3);
    a.print("Z(2,3)");

    // The label repeats that of a.
    Matrix b = new DoubleComplexMatrix(2, 3);
    b.print("Z(2,3)");

    Matrix c = new PolynomialMatrix(2, 2);
    c.print("Z(2,2)");
  }
}
