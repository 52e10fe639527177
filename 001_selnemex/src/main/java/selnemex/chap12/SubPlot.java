/*
 * Splits one Gnuplot window into a 2 by 2 grid of canvases and gives each cell its own curve: sin
 * and cos of the same points, then each of them doubled.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * サブプロットを扱うデモ
 */
public class SubPlot {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    DoubleMatrix w = LinearlySpacedVector.create(-Math.PI, Math.PI);
    DoubleMatrix s = w.sinElementWise();
    DoubleMatrix c = w.cosElementWise();

    Gnuplot gnuplot = new Gnuplot();
    gnuplot.createCanvas(2, 2);
    // createCanvas(2, 2) has to run first, because each getCanvas call here reads a cell of that
    // grid, indexed from 0 to 1 in both positions.
    gnuplot.getCanvas(0, 0).plot(w, s, new String[] {"sin(x)"});
    gnuplot.getCanvas(0, 1).plot(w, c, new String[] {"cos(x)"});
    gnuplot.getCanvas(1, 0).plot(w, s.multiply(2), new String[] {"2*sin(x)"});
    gnuplot.getCanvas(1, 1).plot(w, c.multiply(2), new String[] {"2*cos(x)"});

    Pause.pause();
    gnuplot.close();
  }
}
