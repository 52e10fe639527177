/*
 * Draws sin and cos on plot 1 with a single call, with the cos samples stacked below the sin
 * samples and labelled in that order, then sleeps ten seconds before quitting.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * 2つのデータをPLotするデモ
 */
public class MultiPlot {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    DoubleMatrix t = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix s = t.sinElementWise();
    DoubleMatrix c = t.cosElementWise();

    Mgplot.plot(1, t, s.appendDown(c), new String[] {"sin(t)", "cos(t)"});
    Thread.sleep(10000);
    Mgplot.quit();
  }
}
