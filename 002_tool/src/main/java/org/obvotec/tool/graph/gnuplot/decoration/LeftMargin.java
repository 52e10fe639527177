package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Left margin of the graph.
 */
public class LeftMargin extends Margin{

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // For example, a margin of 5 gives "set lmargin 5".
    return "set lmargin "+getMargin();
  }

}
