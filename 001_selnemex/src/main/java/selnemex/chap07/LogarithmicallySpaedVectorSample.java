/*
 * Prints a 100-point vector created from exponent bounds -2 and 3; under logspace conventions
 * these span 0.01 to 1000.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;

/**
 * 対数的等間隔のベクトルに関するサンプル. </br>
 * MATLABセッション上でlogspace関数を使って, 対数的に等間隔の数値ベクトルを生成する.
 * 
 */
public class LogarithmicallySpaedVectorSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix x = LogarithmicallySpacedVector.create(-2.0, 3.0, 100);
    x.print("logspace(-2.0, 3,0, 100)");
  }
}
