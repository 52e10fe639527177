/*
 * Same flow as the fig export, but the format name is "ps" and the output is sin_cos.ps; the
 * export comes after the plot call that draws both curves.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * PlotをPSとしてエクスポートする
 */
public class ExportPS {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    DoubleMatrix t = DoubleMatrix.series(0, 2 * Math.PI, 0.1);
    DoubleMatrix s = t.sinElementWise();
    DoubleMatrix c = t.cosElementWise();

    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    // appendDown stacks the cos samples under the sin samples, and the label array names them in
    // that same order, so sin(t) pairs with the first block.
    canvas.plot(t, s.appendDown(c), new String[] {"sin(t)", "cos(t)"});
    gnuplot.export("sin_cos.ps", "ps");
    Pause.pause();
    gnuplot.close();
  }
}
