package selnemex.chap08;

import org.obvotec.nfc.eig.EigenSolution;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 固有値分解のサンプル.
 * 
 */
public class EigenDecomposeSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 行列 a の固有値分解
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2}, {6, 5}});
    // The eigenvalues of a are 7 and -1 (trace 6, determinant -7); they are held in complex
    // matrices even though they are real here.
    EigenSolution<DoubleComplexMatrix> dx = a.eigenDecompose();

    // d は固有値を対角成分とする対角行列 
    dx.getValue().print("d");
    // x の各列が固有ベクトル
    ((DoubleComplexMatrix) dx.getVector()).print("x");
  }
}
