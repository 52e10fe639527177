/*
 * Plots one vector of seven values, with no x values, on plot 1; the values are sin at 0, 0.5,
 * ..., 3 rounded to two places.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * Plot関数の基本（縦ベクトルの場合）
 */
public class PlotSample {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    DoubleMatrix y = new DoubleMatrix(new double[] {0, 0.48, 0.84, 1.0, 0.91, 0.6, 0.14});
    Mgplot.plot(1, y);
    Thread.sleep(10000);
    Mgplot.quit();
  }
}
