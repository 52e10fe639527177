/*
 * Runs a console menu of Gnuplot plotting examples. run() shows the menu through Menu.menu, sends
 * the chosen number to one of four example methods, and repeats until the choice is 0 or the last
 * option. Most examples print the code they are about to run and wait on Pause.pause before
 * running it. Each example builds DoubleMatrix data, draws it on a Canvas taken from its own
 * Gnuplot instance, and closes that instance on its way out.
 */
package org.obvotec.tool.graph;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.Menu;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * {@link Gnuplot}使用の例題．
 * 
 */
public class Demo {

  /**
   * @param args 引数
   */
  public static void main(String[] args) {
    new Demo().run();
  }

  /**
   * 使い方を実行する．
   */
  public void run() {
    final String title = Messages.getString("Demo.0"); //$NON-NLS-1$
    final String[] options = {Messages.getString("Demo.1"), Messages.getString("Demo.2"), Messages.getString("Demo.3"), Messages.getString("Demo.4"), Messages.getString("Demo.5")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    final int initialSelection = 1;
    // The last choice is passed back into Menu.menu on every pass, starting from 1.
    int selection = initialSelection;
    do {
      try {
        selection = Menu.menu(title, options, selection);
      } catch (IOException e) {
        // Standard input can't be read, so no choice can come: the error is reported and run()
        // ends.
        System.err.println(e.getMessage());
        return;
      }
      try {
        // Choices 1 to 4 map to examples. 0, 5 and any other value fall to default and do nothing
        // here.
        switch (selection) {
        case 1:
          graph2D();
          break;
        case 2:
          graph3D();
          break;
        case 3:
          simpleGraph();
          break;
        case 4:
          interestGraph();
          break;
        default:
          break;
        }
      } catch (InterruptedException e) {
        // nop
      } catch (IOException e) {
        // nop
      }
    } while ((selection != 0) && (selection != options.length));
  }

  /**
   * Draws a helix as (sin z, cos z, z) for z from 0 to 10π in steps of π/50, then a surface from a
   * 10-sized uniform random matrix on the same canvas.
   */
  private void graph3D() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.7")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.9")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.10")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix z = DoubleMatrix.series(0, 10 * Math.PI, Math.PI / 50);"); //$NON-NLS-1$
    System.out.println("\tMatrix x = z.sinElementWise();"); //$NON-NLS-1$
    System.out.println("\tMatrix y = z.cosElementWise();"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    DoubleMatrix z = DoubleMatrix.series(0, 10 * Math.PI, Math.PI / 50);
    DoubleMatrix x = z.sinElementWise();
    DoubleMatrix y = z.cosElementWise();

    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.17")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out.println("\tgp.plot(x, y, z, new String[]{\"demo\"});"); //$NON-NLS-1$
    Pause.pause();

    final Gnuplot gp = new Gnuplot();
    Canvas canvas = gp.createCanvas();
    canvas.plot(x, y, z, new String[] {"demo"}); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.23")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.24")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tz = DoubleMatrix.randomUniform(10);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    z = DoubleMatrix.uniformRandom(10);
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.29")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tgp.plotSurface(z);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The helix canvas is reused, and reset() comes before the surface, as it does before every
    // new figure in this class.
    canvas.reset();
    canvas.plotSurface(z);

    // The finally block closes gp once the last pause returns or throws, and the exception still
    // propagates.
    try {
      Pause.pause();
    } catch (Exception e) {
      throw e;
    } finally {
      gp.close();
    }
  }

  /**
   * Walks one sine plot through several changes on one canvas: axis ranges, grid, a second curve,
   * title and labels, then a log-x view. It ends with a second Gnuplot window that shows the log-x
   * view beside the linear one.
   */
  private void graph2D() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.34")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.36")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.37")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix x = DoubleMatrix.series(0, 20 * Math.PI, Math.PI / 10);"); //$NON-NLS-1$
    System.out.println("\tMatrix y = x.sinElementWise();"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    DoubleMatrix x = DoubleMatrix.series(0, 20 * Math.PI, Math.PI / 10);
    DoubleMatrix y = x.sinElementWise();

    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.43")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out.println("\tgp.plot(x, y, new String[] { \"sin(x)\" });"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Both handles are declared outside the try and start as null, so the catch block can close
    // only those already created.
    Gnuplot gp = null;
    Gnuplot gp2 = null;
    try {
      gp = new Gnuplot();
      Canvas canvas = gp.createCanvas();

      canvas.plot(x, y, new String[] {"sin(x)"}); //$NON-NLS-1$

      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.50")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set xrange [0:20*pi]\");"); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set yrange [-1:1]\");"); //$NON-NLS-1$
      System.out.println("\tgp.update();"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas.setXRange(0, 20 * Math.PI);
      canvas.setYRange(-1.0, 1.0);
      canvas.redraw();

      System.out.println(Messages.getString("Demo.56")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas.setGridVisible(true);
      canvas.redraw();

      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.61")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tx = DoubleMatrix.series(0, 20 * Math.PI, Math.PI / 10);"); //$NON-NLS-1$
      System.out.println("\ty = x.sinElementWise();"); //$NON-NLS-1$
      System.out.println("\tMatrix y2 = x.multiply(2).sinElementWise().multiply(0.5);"); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set xrange [0:20*pi]\");"); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set yrange [-1:1]\");"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.plot(x, y.appendDown(y2), new String[] { \"sin(x)\", \"0.5*sin(2*x)\" });"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      x = DoubleMatrix.series(0, 20 * Math.PI, Math.PI / 10);
      y = x.sinElementWise();
      // y2 is 0.5·sin(2x). appendDown stacks it under y, and the names array has one entry per
      // stacked series, here two.
      DoubleMatrix y2 = x.multiply(2).sinElementWise().multiply(0.5);

      canvas.reset();
      canvas.doCommand("set xrange [0:20*pi]"); //$NON-NLS-1$
      canvas.doCommand("set yrange [-1:1]"); //$NON-NLS-1$
      canvas.setGridVisible(true);
      // Ranges are given here as raw Gnuplot commands through doCommand, instead of the setXRange
      // and setYRange calls used earlier.
      canvas.plot(x, y.appendDown(y2), new String[] {"sin(x)", "0.5*sin(2*x)"}); //$NON-NLS-1$ //$NON-NLS-2$

      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.76")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Sine Plot\");"); //$NON-NLS-1$
      System.out.println("\tgp.xlabel(\"x value\");"); //$NON-NLS-1$
      System.out.println("\tgp.ylabel(\"y & y2 value\");"); //$NON-NLS-1$
      System.out.println("\tgp.update();"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas.setTitle("Sine Plot"); //$NON-NLS-1$
      canvas.setXLabel("x value"); //$NON-NLS-1$
      canvas.setYLabel("y & y2 value"); //$NON-NLS-1$
      canvas.redraw();

      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.6")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tMatrix x2 = DoubleMatrix.series(Math.PI / 100, 20 * Math.PI, Math.PI / 10);"); //$NON-NLS-1$
      System.out.println("\ty2 = x2.sinElementWise();"); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set xrange [pi/100:20*pi]\");"); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set yrange [-1:1]\");"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.semilogx(x2, y2, new String[] { \"sin(x)\" });"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // x2 starts at π/100 rather than 0 because a logarithmic x axis cannot show 0. The xrange
      // command below uses the same lower bound.
      DoubleMatrix x2 = DoubleMatrix.series(Math.PI / 100, 20 * Math.PI, Math.PI / 10);
      y2 = x2.sinElementWise();
      canvas.reset();
      canvas.doCommand("set xrange [pi/100:20*pi]"); //$NON-NLS-1$
      canvas.doCommand("set yrange [-1:1]"); //$NON-NLS-1$
      canvas.setGridVisible(true);
      canvas.semilogx(x2, y2, new String[] {"sin(x)"}); //$NON-NLS-1$

      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.100")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set xrange [pi/100:20*pi]\");"); //$NON-NLS-1$
      System.out.println("\tgp.command(\"set yrange [-1:1]\");"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.plot(x, y, new String[] { \"sin(x)\" });"); //$NON-NLS-1$
      Pause.pause();

      // The same log-sized xrange is applied to the linear plot of x, which starts at 0, so its
      // first sample falls left of the shown range.
      canvas.reset();
      canvas.doCommand("set xrange [pi/100:20*pi]"); //$NON-NLS-1$
      canvas.doCommand("set yrange [-1:1]"); //$NON-NLS-1$
      canvas.setGridVisible(true);
      canvas.plot(x, y, new String[] {"sin(x)"}); //$NON-NLS-1$

      System.out.println("\tGnuplot gp2 = new Gnuplot();"); //$NON-NLS-1$
      System.out.println("\tgp2.command(\"set xrange [pi/100:20*pi]\");"); //$NON-NLS-1$
      System.out.println("\tgp2.command(\"set yrange [-1:1]\");"); //$NON-NLS-1$
      System.out.println("\tgp2.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp2.semilogx(x2, y2, new String[] { \"sin(x)\" });"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // A second Gnuplot instance opens its own canvas, so the semilog plot can be seen next to
      // the linear one still shown by gp.
      gp2 = new Gnuplot();
      Canvas canvas2 = gp2.createCanvas();
      canvas2.doCommand("set xrange [pi/100:20*pi]"); //$NON-NLS-1$
      canvas2.doCommand("set yrange [-1:1]"); //$NON-NLS-1$
      canvas2.setGridVisible(true);
      canvas2.semilogx(x2, y2, new String[] {"sin(x)"}); //$NON-NLS-1$
      Pause.pause();
    } catch (Exception e) {
      if (gp != null) {
        gp.close();
      }
      if (gp2 != null) {
        gp2.close();
      }
      throw e;
    }
    // On the normal path both handles are non-null, since this point is reached only after gp2 has
    // been created.
    gp.close();
    gp2.close();
  }

  /**
   * Plays a timed slideshow. Pause.pause(1.0) separates the figures, and no prompt is shown until
   * the final plain pause.
   */
  private void simpleGraph() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.119")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.120")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    DoubleMatrix t = DoubleMatrix.series(0, 10, 0.3);
    DoubleMatrix y = t.sinElementWise();

    Gnuplot gp = null;
    try {
      gp = new Gnuplot();

      Canvas canvas = gp.createCanvas();
      canvas.setGridVisible(false);
      canvas.setTitle("A simple X-Y plot"); //$NON-NLS-1$
      canvas.plot(t, y, new String[] {""}); //$NON-NLS-1$

      Pause.pause(1.0);

      canvas.setTitle("Now with a dot, and with grid lines"); //$NON-NLS-1$
      canvas.setGridVisible(true);
      canvas.setXLabel("I do labels too."); //$NON-NLS-1$
      canvas.setYLabel("Hello, World."); //$NON-NLS-1$
      canvas.setHolding(true); // 重ね合わせる．
      canvas.plot(t, y, new String[] {""}, new String[] {"w dots"}); //$NON-NLS-1$ //$NON-NLS-2$
      // Holding is switched off right after the overlay, so later plots replace the figure instead
      // of stacking on it.
      canvas.setHolding(false); // 重ね合わせない．

      Pause.pause(1.0);

      canvas.reset();

      canvas.setTitle("Four different line-types"); //$NON-NLS-1$
      // Four series, y, 2y, 3y and 4y, are stacked as rows with four empty names, one per row.
      canvas.plot(t, y.appendDown(y.multiply(2)).appendDown(y.multiply(3)).appendDown(y.multiply(4)),
          new String[] {"", "", "", ""}); //$NON-NLS-1$

      Pause.pause(1.0);

      t = DoubleMatrix.series(0, 10, 0.5);
      String[] lines = {"w boxes", "w points", "w lines", "w dots", "w linespoints"}; //$NON-NLS-1$
      String[] names = {"", "", "", "", ""}; //$NON-NLS-1$
      // The rows are t, 2t+3, 3t+6, 4t+9 and 5t+12, paired by index with lines and names. At t = 1
      // they give 1, 5, 9, 13 and 17.
      DoubleMatrix data =
          t.appendDown(t.multiply(2).addElementWise(3)).appendDown(t.multiply(3).addElementWise(6))
              .appendDown(t.multiply(4).addElementWise(9)).appendDown(t.multiply(5).addElementWise(12));
      canvas.reset();
      canvas.setTitle("Five different marker-types"); //$NON-NLS-1$
      canvas.plot(t, data, names, lines);

      Pause.pause(1.0);

      // t starts at 0.1, and the plot is exp(t) against exp(t²). On log-log axes, log y = (log
      // x)², a parabola. For example, t = 2 gives the point (e², e⁴).
      t = DoubleMatrix.series(0.1, 3, 0.1);
      canvas.reset();
      canvas.setTitle("i do loglog and semilog plots"); //$NON-NLS-1$
      canvas.loglog(t.expElementWise(), t.multiplyElementWise(t).expElementWise(), new String[] {""}); //$NON-NLS-1$

      Pause.pause(1.0);

      t = DoubleMatrix.series(0, 30, 0.3);
      canvas.reset();
      // createCanvas(2, 2) is called before getCanvas, so indices (0,0) through (1,1) are used as
      // row and column positions of the grid.
      gp.createCanvas(2, 2);
      gp.getCanvas(0, 0).plot(t, t.sinElementWise(), new String[] {"sin(t)"}); //$NON-NLS-1$
      gp.getCanvas(0, 1).plot(t, t.multiplyElementWise(t.sinElementWise()), new String[] {"t*sin(t)"}); //$NON-NLS-1$
      gp.getCanvas(1, 0).plot(t,
          t.multiplyElementWise(t.sinElementWise().powerElementWise(2)),
          new String[] {"t*sin(t)^2"}); //$NON-NLS-1$
      gp.getCanvas(1, 1).plot(
          t,
          t.powerElementWise(2).multiplyElementWise(t.sinElementWise().powerElementWise(2)),
          new String[] {"t^2*sin(t)^2"}); //$NON-NLS-1$
      Pause.pause(1.0);

      // The closing pause waits without a time limit before finally closes gp.
      Pause.pause();
    } finally {
      if (gp != null) {
        gp.close();
      }
    }
  }

  /**
   * t*cos(t) と t*sin(t) のグラフを描画する．
   * 
   * @throws InterruptedException 一時停止中に割り込まれた場合
   * @throws IOException 入出力エラーが発生した場合
   */
  private void interestGraph() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.152")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.153")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix t = DoubleMatrix.series(0,500,0.99*Math.PI/2);"); //$NON-NLS-1$
    System.out.println("\tMatrix x = t.multiplyElementWise(t.cosElementWise());"); //$NON-NLS-1$
    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out
        .println("\tgp.plot(x,t,new String[]{\"t * cos(t)\"},new String[]{\"w points\"});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The step 0.99·π/2 is just under a quarter turn. Every four samples advance the angle by
    // 1.98π, so the phase drifts back 0.02π per cycle.
    DoubleMatrix t = DoubleMatrix.series(0, 500, 0.99 * Math.PI / 2);
    DoubleMatrix x = t.multiplyElementWise(t.cosElementWise());

    Gnuplot gp = null;

    try {
      gp = new Gnuplot();

      Canvas canvas = gp.createCanvas();
      // x = t·cos t goes on the horizontal axis and t on the vertical. It is drawn first with
      // points, then after reset in the default style.
      canvas.plot(x, t, new String[] {"t * cos(t)"}, new String[] {"w points"}); //$NON-NLS-1$ //$NON-NLS-2$
      System.out.println(Messages.getString("Demo.162")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.plot(x,t,new String[]{\"t * cos(t)\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas.reset();
      canvas.plot(x, t, new String[] {"t * cos(t)"}); //$NON-NLS-1$

      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.168")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tMatrix y = t.multiplyElementWise(t.sinElementWise());"); //$NON-NLS-1$
      System.out.println("\tgp.plot(x,y,new String[]{\"t * sin(t)\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // Plotting (t·cos t, t·sin t) puts each sample at radius t and angle t. For example, t = π
      // gives (−π, 0), so the points trace a spiral.
      DoubleMatrix y = t.multiplyElementWise(t.sinElementWise());
      canvas.reset();
      canvas.plot(x, y, new String[] {"t * sin(t)"}); //$NON-NLS-1$
      Pause.pause();
    } catch (Exception e) {
      if (gp != null) {
        gp.close();
      }

      throw e;
    }
    gp.close();
  }
}
