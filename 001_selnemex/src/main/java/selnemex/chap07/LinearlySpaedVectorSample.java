/*
 * Builds 1, 1.5, 2 twice: from start, end and step, then from start, end and point count.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;

/**
 * 線形等間隔のベクトルのサンプル. </br>
 * MATLABセッション上でコロン演算子を使って数値ベクトルを生成する入力: x = 1:0.5:2; と入力し, 継いでlinspace関数でx
 * と同じ数値ベクトルを生成する
 * 
 */
public class LinearlySpaedVectorSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix x = DoubleMatrix.series(1.0, 2.0, 0.5);
    x.print("[1:0.5:2]");

    // Three points from 1 to 2 mean a step of (2-1)/(3-1)=0.5, matching x.
    Matrix y = LinearlySpacedVector.create(1.0, 2.0, 3);
    y.print("linspace(1,2,3)");
  }
}
