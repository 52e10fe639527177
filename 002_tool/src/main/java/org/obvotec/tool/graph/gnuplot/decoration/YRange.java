package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Range of the y-axis.
 */
public class YRange extends Range implements Cloneable {

  /**
   * 
   * @param minimum
   * @param maximum
   */
  public YRange(double minimum, double maximum) {
    super(minimum, maximum);
  }

  /**
   * Create a command to set the range of y-axis by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The minimum comes first, e.g. 0 and 10 give "set yrange [0.0:10.0]".
    return "set yrange [" + getMinimum() + ":" + getMaximum() + "]";
  }
  
  /**
   * Return clone object of y-axis.
   */
  @Override
  public Object clone() {
    // Copies both bounds into a new instance instead of calling super.clone.
    YRange inst = new YRange(getMinimum(), getMaximum());
    return inst;
  }

}
