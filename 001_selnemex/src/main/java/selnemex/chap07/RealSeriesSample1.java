/*
 * Prints three colon-style series: unit step, fractional step and a descending one.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 実数値の系列データとなる行列のサンプル</br>
 * 
 */
public class RealSeriesSample1 {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix x = DoubleMatrix.series(1.0, 4.0);
    x.print("[1:4]");

    // With step π/5≈0.628 from 1, colon rules give 1, 1.63, 2.26, 2.89; the next term, 3.51,
    // passes π.
    Matrix y = DoubleMatrix.series(1.0, Math.PI, Math.PI / 5);
    y.print("[1:PI/5:PI]");

    Matrix z = DoubleMatrix.series(4.0, 1.0, -1.0);
    z.print("[4:-1:1]");
  }
}
