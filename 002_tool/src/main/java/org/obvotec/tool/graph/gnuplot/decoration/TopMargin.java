package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Top margin of the graph.
 */
public class TopMargin extends Margin{

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // For example, a margin of 2 gives "set tmargin 2".
    return "set tmargin "+getMargin();
  }

}
