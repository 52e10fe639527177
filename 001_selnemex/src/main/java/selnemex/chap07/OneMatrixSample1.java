/*
 * Prints matrices of ones in three element types: 2x3 real, 2x3 complex and 2x2 polynomial.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;

/**
 * １行列(1の行列)のサンプル. DoubleMatrix, DoubleComplexMatrix, PolynomialMatrixのonesメソッドを呼び出す
 * 
 */
public class OneMatrixSample1 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix a = DoubleMatrix.ones(2, 3);
    a.print("ONE(2,3)");

    // The label repeats that of a, so the real and complex printouts share a title and differ in
    // element format.
    Matrix b = DoubleComplexMatrix.ones(2, 3);
    b.print("ONE(2,3)");

    Matrix c = PolynomialMatrix.ones(2, 2);
    c.print("ONE(2,2)");
  }
}
