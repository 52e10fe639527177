/*
 * Prints identity-style matrices in real, complex and polynomial form.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;

/**
 * 単位行列の生成
 * 
 */
public class UnitMatrixSample1 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // For a non-square 2x3 request only positions (1,1) and (2,2) lie on the diagonal.
    Matrix a = DoubleMatrix.unit(2, 3);
    a.print("I(2,3)");

    Matrix b = DoubleComplexMatrix.unit(2, 3);
    b.print("I(2,3)");

    Matrix c = PolynomialMatrix.unit(2, 2);
    c.print("I(2,2)");
  }
}
