/*
 * Draws three curves on one canvas through separate plot calls, with holding turned on between
 * them, to compare a fine and a coarse sampling of cos.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 連続的にPlotするデモ
 */
public class MultiPlot2 {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    DoubleMatrix t1 = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    // A step of 1 over 0 to 4π (about 12.57) gives only the times 0 through 12, which is 13 points
    // against about 252 at step 0.05.
    DoubleMatrix t2 = DoubleMatrix.series(0, 4 * Math.PI, 1);
    DoubleMatrix s1 = t1.sinElementWise();
    DoubleMatrix c1 = t1.cosElementWise();
    DoubleMatrix c2 = t2.cosElementWise();

    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    canvas.plot(t1, s1, new String[] {"sin(t)"});
    // Holding goes on after the first plot and off after the third, so only the calls meant to
    // join the existing curve run while it is on.
    canvas.setHolding(true);
    canvas.plot(t1, c1, new String[] {"cos(t) (fine)"});
    canvas.plot(t2, c2, new String[] {"cos(t) (gross)"});
    canvas.setHolding(false);
    Pause.pause();
    gnuplot.close();
  }
}
