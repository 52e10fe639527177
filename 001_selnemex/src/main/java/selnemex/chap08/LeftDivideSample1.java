package selnemex.chap08;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 行列の左除算(a\b = inv(a)*b)のサブルーチンのサンプルプログラム.
 * 
 */
public class LeftDivideSample1 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行列 a と ベクトル b
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2, 3}, {6, 5, 4}, {7, 8, 1}});
    // Transposed into a 3x1 column to match the three rows of a.
    DoubleMatrix b = new DoubleMatrix(new double[]{1, 2, 3}).transpose();

    // a \ b を計算
    DoubleMatrix c = a.leftDivide(b);
    c.print("a \\ b");
  }
}
