/*
 * Sends one raw gnuplot command through a new Gnuplot session instead of passing Java data, then
 * closes the session once Pause.pause returns.
 */
package selnemex.chap12;

import java.io.IOException;

import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * Gnuplotでコマンド入力を扱うデモ
 */
public class Command {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    Gnuplot gnuplot = new Gnuplot();
    // The string is gnuplot's own syntax, so x is gnuplot's variable rather than a Java value.
    gnuplot.doCommand("plot sin(x)");
    Pause.pause();
    gnuplot.close();
  }
}
