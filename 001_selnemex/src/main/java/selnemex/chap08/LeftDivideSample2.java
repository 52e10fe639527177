package selnemex.chap08;

import org.obvotec.nfc.leq.LUDecomposition;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 行列の左除算(a\b = inv(a)*b)の実際の計算
 * 
 */
public class LeftDivideSample2 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行列 a と ベクトル b
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2, 3}, {6, 5, 4}, {7, 8, 1}});
    DoubleMatrix b = new DoubleMatrix(new double[]{1, 2, 3}).transpose();

    // a を LU 分解
    LUDecomposition<DoubleMatrix> lu = a.luDecompose();
    DoubleMatrix l = lu.getL();
    DoubleMatrix u = lu.getU();

    // 前進代入と後退代入
    DoubleMatrix y = l.leftDivide(b);
    DoubleMatrix x = u.leftDivide(y);

    x.print("x");
  }
}
