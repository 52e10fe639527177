/*
 * Sends a raw gnuplot command to Mgplot plot 1 through static calls and waits ten seconds before
 * quitting.
 */
package selnemex.chap12old;

import org.obvotec.tool.graph.mgplot.Mgplot;

/**
 * Mgplotでコマンド入力を扱うデモ
 */
public class Command {

  /**
   * デモ用main
   * @param args
   * @throws InterruptedException
   */
  public static void main(String[] args) throws InterruptedException {
    Mgplot.command(1, "plot sin(x)");
    Thread.sleep(10000);
    Mgplot.quit();
  }
}
