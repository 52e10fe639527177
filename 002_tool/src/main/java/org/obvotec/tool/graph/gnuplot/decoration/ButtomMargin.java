package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Bottom margin of the graph.
 */
public class ButtomMargin extends Margin{

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Emits the margin as a whole number, e.g. a margin of 3 gives "set bmargin 3".
    return "set bmargin "+getMargin();
  }

}
