/*
 * Calls the ones factory with the existing 2x2 matrix a, alone and after explicit sizes 1 and 2,
 * and prints both results.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * １行列(1の行列)のサンプル.
 * 
 */
public class OneMatrixSample2 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix a = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    Matrix b = DoubleMatrix.ones(a);
    b.print("ONE(a)");

    Matrix c = DoubleMatrix.ones(1, 2, a);
    c.print("ONE(1,2,a)");
  }
}
