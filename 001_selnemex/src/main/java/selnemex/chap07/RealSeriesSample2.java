/*
 * Produces 1, 1.5, 2 by two routes, a start-end-step series and a three-point linear spacing, and
 * prints both for comparison.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;

/**
 * 実数値の系列データとなる行列のサンプル</br>
 * DoubleMatrixクラスのseriesメソッドを呼び出す.</br>
 * 
 */
public class RealSeriesSample2 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix x = DoubleMatrix.series(1.0, 2.0, 0.5);
    x.print("[1:0.5:2]");

    // The step is (2-1)/(3-1)=0.5.
    Matrix y = LinearlySpacedVector.create(1.0, 2.0, 3);
    y.print("linspace(1, 2, 3)");
  }
}
