/*
 * Plots one sine curve, then adds grid lines, axis labels, a title and a free text item to the
 * same canvas.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * タイトル、グリッド、ラベル表示のデモ
 */
public class TitleGridLabel {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    DoubleMatrix t = DoubleMatrix.series(0, 4 * Math.PI, 0.05);
    DoubleMatrix s = t.sinElementWise();

    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    canvas.plot(t, s, new String[] {"sin(t)"});
    canvas.setGridVisible(true);
    canvas.setXLabel("time [s]");
    canvas.setYLabel("y");
    canvas.setTitle("Sinusoidal Wave");
    // If 7 and 0.1 are plot coordinates, they fall inside the drawn area, because t runs from 0 to
    // about 12.57 and sin stays between -1 and 1.
    canvas.setText("Sample for text()", 7, 0.1);
    Pause.pause();
    gnuplot.close();
  }
}
