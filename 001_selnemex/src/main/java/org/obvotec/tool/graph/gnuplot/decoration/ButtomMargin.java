/*
 * Builds the gnuplot bottom-margin command: "set bmargin " followed by the value from the Margin
 * base.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 下マージン
 *
 */
public class ButtomMargin extends Margin {
  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder command = new StringBuilder();

    command.append("set bmargin ");
    command.append(getMargin());
    return command.toString();
  }
}
