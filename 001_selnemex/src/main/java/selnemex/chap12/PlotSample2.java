/*
 * Shows three stages on one canvas, each held by its own pause: the sine plotted without labels,
 * the same data plotted again with a label, and then the key hidden.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * plot_sample2
 */
public class PlotSample2 {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    DoubleMatrix t = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix s = t.sinElementWise();

    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();

    canvas.plot(t, s);
    Pause.pause();

    canvas.plot(t, s, new String[] {"sin(t)"});
    Pause.pause();

    // No new plot call follows, so this step changes only whether the key carrying the sin(t)
    // label is shown.
    canvas.setKeyVisible(false);
    Pause.pause();
    gnuplot.close();
  }
}
