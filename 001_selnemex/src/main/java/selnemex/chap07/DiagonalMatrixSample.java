/*
 * Prints two block diagonal matrices: one built from three scalars and one built from blocks of
 * sizes 1, 2 and 1.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;

/**
 * ブロック対角行列に関するサンプル. </br>
 * MATLABのdiag関数によるブロック対角行列の生成と, MATX Objectの対応するメソッドを呼び出す.
 * 
 */
public class DiagonalMatrixSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix a = DiagonalMatrix.create(new double[]{1, 2, 3});
    a.print("diag(1,2,3)");

    Matrix b1 = new DoubleMatrix(new double[]{1});
    Matrix b2 = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    Matrix b3 = new DoubleMatrix(new double[]{5});
    // Block sizes 1+2+1 give a 4x4 result with [[1,2],[3,4]] in rows and columns 2 to 3 and zeros
    // outside the blocks.
    Matrix b = DiagonalMatrix.create(new Matrix[]{b1, b2, b3});
    b.print("diag([1],[[1 2][3 4], [5])");
  }
}
