package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 空行列のサンプル.</br>
 * MATLABセッション上で, x=[]; と入力して, xが空行列かどうかを調べるもの.
 * 
 */
public class EmptyMatrixSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // The no-argument constructor stands for x = [].
    Matrix x = new DoubleMatrix();
    x.print("x");

    // Counterpart of MATLAB's isempty(x).
    System.out.println("isempty(x) = " + x.isEmpty());
  }
}
