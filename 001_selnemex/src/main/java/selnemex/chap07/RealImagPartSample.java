/*
 * Builds a complex matrix from real part re and imaginary part im, then extracts both parts again.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 複素行列から実部・虚部の行列を取り出す.
 * 
 */
public class RealImagPartSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 実部と虚部から複素行列を作って，その実部と虚部を取り出す
    DoubleMatrix re = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    DoubleMatrix im = new DoubleMatrix(new double[][]{{5, 6}, {7, 8}});
    Matrix ac = new DoubleComplexMatrix(re, im);
    Matrix rr = ac.getRealPart();
    Matrix ii = ac.getImaginaryPart();

    // Re(ac) should print the same entries as re (1 to 4) and Im(ac) those of im (5 to 8).
    rr.print("Re(ac)");
    ii.print("Im(ac)");
  }
}
