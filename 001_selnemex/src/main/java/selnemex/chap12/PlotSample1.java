/*
 * Plots a single vector given without any x values on a new canvas, then closes the session after
 * the pause.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * Plot関数の基本（縦ベクトルの場合）
 */
public class PlotSample1 {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    // The seven values are sin(t) at t = 0, 0.5, ..., 3 rounded to two places; for example
    // sin(0.5) ≈ 0.479 and sin(1.5) ≈ 0.997.
    DoubleMatrix y = new DoubleMatrix(new double[] {0, 0.48, 0.84, 1.0, 0.91, 0.6, 0.14});

    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    canvas.plot(y);
    Pause.pause();
    gnuplot.close();
  }
}
