/*
 * Fills a 2 by 2 grid on plot 1 by calling subplot before each plot, so every plot call follows a
 * cell selection.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * サブプロットを扱うデモ
 */
public class SubPlot {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    DoubleMatrix w = LinearlySpacedVector.create(-Math.PI, Math.PI);
    DoubleMatrix s = w.sinElementWise();
    DoubleMatrix c = w.cosElementWise();

    // The arguments are the plot, the rows, the columns and a cell number from 1 to 4, unlike the
    // zero-based row and column pairs of the Canvas demo.
    Mgplot.subplot(1, 2, 2, 1);
    Mgplot.plot(1, w, s, new String[] {"sin(x)"});

    Mgplot.subplot(1, 2, 2, 2);
    Mgplot.plot(1, w, c, new String[] {"cos(x)"});

    Mgplot.subplot(1, 2, 2, 3);
    Mgplot.plot(1, w, s.multiply(2), new String[] {"2*sin(x)"});

    Mgplot.subplot(1, 2, 2, 4);
    Mgplot.plot(1, w, c.multiply(2), new String[] {"2*cos(x)"});

    Thread.sleep(10000);
    Mgplot.quit();
  }
}
