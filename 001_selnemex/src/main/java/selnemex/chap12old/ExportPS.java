/*
 * Same steps as the fig export but for PostScript: plot 1 gets both curves, is written to
 * sin_cos.ps with the format "ps", and Mgplot quits right after.
 */
package selnemex.chap12old;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * PlotをPSとしてエクスポートする
 */
public class ExportPS {

  /**
   * デモ用main
   * @param args
   */
  public static void main(String[] args) {
    DoubleMatrix t = DoubleMatrix.series(0, 2 * Math.PI, 0.1);
    DoubleMatrix s = t.sinElementWise();
    DoubleMatrix c = t.cosElementWise();

    Mgplot.plot(1, t, s.appendDown(c), new String[] {"sin(t)", "cos(t)"});
    Mgplot.export(1, "sin_cos.ps", "ps");
    Mgplot.quit();
  }
}
