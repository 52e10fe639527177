package selnemex.chap08;

import org.obvotec.nfc.eig.EigenSolution;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * 行列A, B による一般化固有値問題の解法のサンプル. </br>
 * eigenDecomposeメソッドにBを与えて，一般化固有値問題を解く.
 * 
 */
public class GEigenDecomposeSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2}, {6, 5}});
    DoubleMatrix b = new DoubleMatrix(new double[][]{{3, 4}, {2, 1}});

    // 行列 a と b が作る一般化固有値問題の固有値行列dと固有ベクトル行列xを得る
    EigenSolution<? extends NumericalMatrixOperator<?>> dx = a.eigenDecompose(b);

    dx.getValue().print("d");
    dx.getVector().print("x");
  }
}
