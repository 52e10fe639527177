/*
 * Builds the gnuplot top-margin command: "set tmargin " followed by the value from the Margin
 * base.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 上マージン
 *
 */
public class TopMargin extends Margin {
  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder command = new StringBuilder();
    command.append("set tmargin ");
    command.append(getMargin());
    return command.toString();
  }
}
