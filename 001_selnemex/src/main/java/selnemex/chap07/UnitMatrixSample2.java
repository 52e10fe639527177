/*
 * Calls unit with the 2x2 matrix a, alone and with explicit sizes 1 and 2, and prints both
 * results.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 単位行列の生成
 * 
 */
public class UnitMatrixSample2 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix a = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    Matrix b = DoubleMatrix.unit(a);
    b.print("I(a)");

    Matrix c = DoubleMatrix.unit(1, 2, a);
    c.print("I(1,2,a)");
  }
}
