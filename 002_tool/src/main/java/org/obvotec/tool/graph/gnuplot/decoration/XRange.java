package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Range of the x-axis.
 */
public class XRange extends Range implements Cloneable{

  /**
   * 
   * @param min
   * @param max
   */
  public XRange(double min, double max) {
    super(min, max);
  }

  /**
   * Create a command to set the range of x-axis by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The minimum comes first, e.g. -1 and 1 give "set xrange [-1.0:1.0]".
    return "set xrange [" + getMinimum() + ":" + getMaximum() + "]";
  }

  /**
   * Return clone object of x-axis.
   */
  @Override
  public Object clone() {
    // Copies both bounds into a new instance instead of calling super.clone.
    XRange inst = new XRange(getMinimum(), getMaximum());
    return inst;
  }

}
