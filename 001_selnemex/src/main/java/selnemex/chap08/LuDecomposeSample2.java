/*
 * LU-decomposes a 3x3 matrix, takes the upper factor u, and prints a value computed from the
 * product of u's diagonal entries.
 */
package selnemex.chap08;

import org.obvotec.nfc.leq.LUDecomposition;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * LU分解を利用した行列式の計算のサンプル.
 * 
 */
public class LuDecomposeSample2 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行列 a を LU 分解
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2, 3}, {6, 5, 4}, {7, 8, 1}});
    LUDecomposition<DoubleMatrix> lu = a.luDecompose();
    DoubleMatrix u = lu.getU();

    System.out.println("det(a) = " + u.diagonalToVector().product().unaryMinus());
  }
}
