/*
 * Calls the zero factory with the 2x2 matrix a, alone and after explicit sizes 1 and 2, and prints
 * both.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 零行列(0の行列)のサンプル.
 * 
 */
public class ZeroMatrixSample2 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix a = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    Matrix b = DoubleMatrix.zero(a);
    b.print("Z(a)");

    Matrix c = DoubleMatrix.zero(1, 2, a);
    c.print("Z(1,2,a)");
  }
}
