package selnemex.chap08;

import org.obvotec.nfc.leq.LUDecomposition;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * LU分解のサンプル. </br>
 * luDecompose()メソッドを呼んで，LU分解を求める．getL(), getU()メソッド両方を使う
 * 
 */
public class LuDecomposeSample1 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行列 a を LU 分解
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2, 3}, {6, 5, 4}, {7, 8, 1}});
    LUDecomposition<DoubleMatrix> lu = a.luDecompose();
    DoubleMatrix l = lu.getL();
    DoubleMatrix u = lu.getU();

    l.print("L");
    u.print("U");

    // l * u = a となることを検算する
    l.multiply(u).print("L*U");
  }
}
