/*
 * Runs three stages on plot 1, each followed by a three-second sleep: the sine without labels, the
 * sine again with a label, then key(1, false) to hide the key. Mgplot quits after the last stage.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * plot_sample2
 */
public class PlotSample2 {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    DoubleMatrix t = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix s = t.sinElementWise();
    Mgplot.plot(1, t, s);
    Thread.sleep(3000);
    Mgplot.plot(1, t, s, new String[] {"sin(t)"});
    Thread.sleep(3000);
    Mgplot.key(1, false);
    Thread.sleep(3000);
    Mgplot.quit();
  }
}
