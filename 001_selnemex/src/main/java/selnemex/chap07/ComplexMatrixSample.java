/*
 * Builds one 2x2 complex matrix in two ways and prints each under its own label so the two
 * printouts can be compared.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * 複素行列のサンプル
 */
public class ComplexMatrixSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 実部と虚部から複素行列を作る
    DoubleMatrix re = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    DoubleMatrix im = new DoubleMatrix(new double[][]{{5, 6}, {7, 8}});
    Matrix ac = new DoubleComplexMatrix(re, im);
    ac.print("ac");

    // 複素数の二次元配列から複素行列を作る
    DoubleComplexNumber[][] cc = { { new DoubleComplexNumber(1, 5), new DoubleComplexNumber(2, 6) }, { new DoubleComplexNumber(3, 7), new DoubleComplexNumber(4, 8) } };
    // Entry (1,1) is 1+5i, matching re value 1 and im value 5, so ac2 holds the same values as ac.
    Matrix ac2 = new DoubleComplexMatrix(cc);
    ac2.print("ac2");
  }
}
