/*
 * Draws sin and cos of the same time vector on one canvas with a single plot call, passing the two
 * results stacked into one matrix with one label for each.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 2つのデータをPLotするデモ
 */
public class MultiPlot1 {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    // A step of 0.05 over 0 to 4π (about 12.566) covers two periods in about 251 steps.
    DoubleMatrix t = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix s = t.sinElementWise();
    DoubleMatrix c = t.cosElementWise();

    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    canvas.plot(t, s.appendDown(c), new String[] {"sin(t)", "cos(t)"});
    Pause.pause();
    gnuplot.close();
  }
}
