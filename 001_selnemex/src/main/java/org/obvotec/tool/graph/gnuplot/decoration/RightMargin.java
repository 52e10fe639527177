/*
 * Builds the gnuplot right-margin command: "set rmargin " followed by the value from the Margin
 * base.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 右マージン
 *
 */
public class RightMargin extends Margin {
  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder command = new StringBuilder();
    command.append("set rmargin ");
    command.append(getMargin());
    return command.toString();
  }
}
