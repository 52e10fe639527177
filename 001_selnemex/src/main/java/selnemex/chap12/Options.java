/*
 * Opens a Gnuplot session with a command-line option string, here gnuplot's X11 geometry option
 * asking for a 400 by 400 window, then plots sin(x) in that session.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * Gnuplotのオプション指定のデモ
 */
public class Options {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    Gnuplot gnuplot = new Gnuplot("-geometry 400x400");
    gnuplot.doCommand("plot sin(x)");
    Pause.pause();
    gnuplot.close();
  }
}
