/*
 * Builds up plot 1 from three calls. plot draws the fine sine, then two replot calls send cosines
 * sampled at step 0.05 and at step 1 (13 points from 0 to 12). The program sleeps ten seconds
 * before quitting.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * 連続的にPlotするデモ
 */
public class MultiPlot2 {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    DoubleMatrix t1 = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix t2 = DoubleMatrix.series(0, 4 * Math.PI, 1);
    DoubleMatrix s1 = t1.sinElementWise();
    DoubleMatrix c1 = t1.cosElementWise();
    DoubleMatrix c2 = t2.cosElementWise();

    Mgplot.plot(1, t1, s1, new String[] {"sin(t)"});
    Mgplot.replot(1, t1, c1, new String[] {"cos(t) (fine)"});
    Mgplot.replot(1, t2, c2, new String[] {"cos(t) (gross)"});
    Thread.sleep(10000);
    Mgplot.quit();
  }
}
