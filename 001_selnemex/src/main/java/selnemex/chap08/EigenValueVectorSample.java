/*
 * Prints eigenvalues and eigenvectors of a through two separate calls.
 */
package selnemex.chap08;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 標準固有問題のサンプル
 * 
 */
public class EigenValueVectorSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // Trace 6 and determinant -7 give λ²-6λ-7=0, so the eigenvalues are 7 and -1.
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2}, {6, 5}});

    // 行列 a が作る標準固有値問題の固有値行列dと固有ベクトル行列xを得る
    Matrix d = a.eigenValue();
    Matrix x = a.eigenVector();

    d.print("d");
    x.print("x");
  }
}
