/*
 * Prints a 1x3 row vector, a 3x1 column vector with the same entries, and the transpose of the
 * row.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * ベクトルに関するサンプル. </br>
 * 
 */
public class VectorSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行ベクトル
    Matrix x = new DoubleMatrix(new double[]{1, 2, 3});
    x.print("x");

    // 列ベクトル
    Matrix y = new DoubleMatrix(new double[][]{{1}, {2}, {3}});
    y.print("y");

    // xの行と列を入れ替える，つまりxの転置
    Matrix z = x.transpose();
    // Its output should match y.
    z.print("transpose(x)");
  }
}
