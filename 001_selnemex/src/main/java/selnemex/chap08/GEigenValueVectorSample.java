/*
 * Solves the generalized eigenproblem for the pair a, b with separate value and vector calls and
 * prints both.
 */
package selnemex.chap08;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * 行列A, B による一般化固有値問題の解法のサンプル
 * 
 */
public class GEigenValueVectorSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2}, {6, 5}});
    // det(a-λb) = -5λ²+12λ-7, which is zero at λ=1 and λ=1.4.
    DoubleMatrix b = new DoubleMatrix(new double[][]{{3, 4}, {2, 1}});

    // 行列 a と b が作る一般化固有値問題の固有値行列dと固有ベクトル行列xを得る
    // 引数にbを与えるので，一般化固有値問題になる
    Matrix d = a.eigenValue((NumericalMatrixOperator) b);
    Matrix x = a.eigenVector(b);

    d.print("d");
    x.print("x");
  }
}
