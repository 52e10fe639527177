/*
 * Builds the gnuplot left-margin command: "set lmargin " followed by the value from the Margin
 * base.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 左マージン
 *
 */
public class LeftMargin extends Margin {
  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder command = new StringBuilder();

    command.append("set lmargin ");
    command.append(getMargin());
    return command.toString();
  }
}
