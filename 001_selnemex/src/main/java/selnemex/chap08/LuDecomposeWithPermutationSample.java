/*
 * Decomposes a with permutation and prints the three factors L, U and P; none are multiplied back
 * to check against a.
 */
package selnemex.chap08;

import org.obvotec.nfc.leq.LUDecomposition;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 置換LU分解のサンプル
 * 
 */
public class LuDecomposeWithPermutationSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行列 a を置換LU分解
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2, 3}, {6, 5, 4}, {7, 8, 1}});
    LUDecomposition<DoubleMatrix> lup = a.luDecomposeWithPermutation();

    lup.getL().print("L");
    lup.getU().print("U");
    lup.getP().print("P");
  }
}
