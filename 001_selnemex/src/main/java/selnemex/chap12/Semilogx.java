/*
 * Computes the frequency response of G(s) = 1/(s+1) at s = jω over log-spaced ω, then turns it
 * into gain in decibels and phase in degrees. Each quantity is drawn on the semilog-x canvas of
 * its own Gnuplot session. A single pause holds both sessions before they are closed in turn.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 半対数グラフによるBodeプロット
 */
public class Semilogx {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    Polynomial s = new Polynomial("s");
    DoubleComplexNumber j = new DoubleComplexNumber(0, 1);

    DoubleMatrix w = LogarithmicallySpacedVector.create(-2, 3);
    RationalPolynomial G = s.add(1).inverse();
    // The (Scalar) cast selects the scalar overload of multiply to form jω, and the result is cast
    // to DoubleComplexMatrix because G evaluated at jω is complex.
    DoubleComplexMatrix Gjw = (DoubleComplexMatrix) G.evaluateElementWise(w.multiply((Scalar) j));

    // 振幅と偏角を計算
    DoubleMatrix g = ((DoubleMatrix) Gjw.absElementWise()).log10ElementWise().multiply(20);
    // Multiplying by 180/π converts radians to degrees. At ω = 1, G = 1/(1+j), so the gain is
    // 20·log10(0.707) ≈ -3 dB and the phase is -45°.
    DoubleMatrix p = ((DoubleMatrix) Gjw.argumentElementWise()).multiply(180 / Math.PI);

    Gnuplot gnuplot1 = new Gnuplot();
    Canvas canvas1 = gnuplot1.createCanvas();
    canvas1.semilogx(w, g, new String[] {"gain"});

    Gnuplot gnuplot2 = new Gnuplot();
    Canvas canvas2 = gnuplot2.createCanvas();
    canvas2.semilogx(w, p, new String[] {"phase"});

    Pause.pause();
    gnuplot1.close();
    gnuplot2.close();
  }
}
