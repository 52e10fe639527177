/*
 * Sets the X11 geometry option for plot 1 before any command reaches that plot, then plots sin(x)
 * and waits ten seconds.
 */
package selnemex.chap12old;

import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * Mgplotのオプション指定のデモ
 */
public class Options {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    Mgplot.options(1, "-geometry 400x400");
    Mgplot.command(1, "plot sin(x)");
    Thread.sleep(10000);
    Mgplot.quit();
  }
}
