package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Range of the z-axis.
 */
public class ZRange extends Range implements Cloneable{

  /**
   * 
   * @param min
   * @param max
   */
  public ZRange(double min, double max) {
    super(min, max);
  }

  /**
   * Create a command to set the range of z-axis by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The minimum comes first, e.g. -5 and 5 give "set zrange [-5.0:5.0]".
    return "set zrange [" + getMinimum() + ":" + getMaximum() + "]";
  }

  /**
   * Return clone object of z-axis.
   */
  @Override
  public Object clone() {
    // Copies both bounds into a new instance instead of calling super.clone.
    ZRange inst = new ZRange(getMinimum(), getMaximum());
    return inst;
  }

}
