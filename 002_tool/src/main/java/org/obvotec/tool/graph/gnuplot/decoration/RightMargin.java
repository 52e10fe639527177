package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Right margin of the graph.
 */
public class RightMargin extends Margin{

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    return "set rmargin "+getMargin();
  }

}
