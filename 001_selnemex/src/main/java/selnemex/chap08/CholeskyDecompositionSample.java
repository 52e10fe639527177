package selnemex.chap08;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * コレスキー分解(Cholesky Decomposition)のサンプル.
 * 
 */
public class CholeskyDecompositionSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // a は正定値対称行列で，コレスキー分解できる
    DoubleMatrix a = new DoubleMatrix(new double[][]{{4, 2}, {2, 3}});

    // コレスキー分解を求める
    Matrix r = a.choleskyDecompose();
    r.print("r");

    // r' * r = a となることを検算する
    r.transpose().multiply(r).print("r'*r");
  }
}
