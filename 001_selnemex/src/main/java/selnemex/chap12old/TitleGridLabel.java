/*
 * Plots one sine on plot 1, then adds a grid, axis labels, a title and a text item at 7 and 0.1,
 * all sent to plot 1, and keeps the program alive for ten seconds.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * タイトル、グリッド、ラベル表示のデモ
 */
public class TitleGridLabel {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    DoubleMatrix t = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix s = t.sinElementWise();

    Mgplot.plot(1, t, s, new String[] {"sin(t)"});
    Mgplot.grid(1, true);
    Mgplot.xlabel(1, "time [s]");
    Mgplot.ylabel(1, "y");
    Mgplot.title(1, "Sinusoidal Wave");
    Mgplot.text(1, "Sample for text()", 7, 0.1);

    Thread.sleep(10000);
    Mgplot.quit();
  }
}
