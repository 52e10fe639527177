/*
 * Does the same Bode computation for G(s) = 1/(s+1) as the Gnuplot demo. Gain goes to plot 1 and
 * phase to plot 2 through the static Mgplot calls, with one ten-second sleep for both.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * 半対数グラフによるBodeプロット
 */
public class Semilogx {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    Polynomial s = new Polynomial("s");
    DoubleComplexNumber j = new DoubleComplexNumber(0, 1);

    DoubleMatrix w = LogarithmicallySpacedVector.create(-2, 3);
    RationalPolynomial G = s.add(1).inverse();
    DoubleComplexMatrix Gjw = (DoubleComplexMatrix) G.evaluateElementWise(w.multiply((Scalar) j));

    // 振幅と偏角を計算
    DoubleMatrix g = ((DoubleMatrix) Gjw.absElementWise()).log10ElementWise().multiply(20);
    // 180/π converts radians to degrees. At ω = 1000, |G| ≈ 0.001, so the gain is about -60 dB and
    // the phase is about -90°.
    DoubleMatrix p = ((DoubleMatrix) Gjw.argumentElementWise()).multiply(180 / Math.PI);

    Mgplot.semilogx(1, w, g, new String[] {"gain"});
    Mgplot.semilogx(2, w, p, new String[] {"phase"});
    Thread.sleep(10000);
    Mgplot.quit();
  }
}
