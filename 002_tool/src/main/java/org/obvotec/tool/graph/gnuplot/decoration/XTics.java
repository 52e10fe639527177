package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Tic marks of the x-axis.
 */
public class XTics extends Tics implements Cloneable {

  /**
   * 
   * @param start the number from which the tick mark starts.
   * @param increase the width of the tick
   * @param end the number after which tick mark is auto scaled
   */
  public XTics(double start, double increase, double end) {
    super(start, increase, end);
  }

  /**
   * Create a command to set the X tic mark by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Start, increment and end are emitted in that order, e.g. 0, 1, 5 gives "set xtics 0.0, 1.0,
    // 5.0".
    return "set xtics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * Return clone object of X tic mark
   */
  @Override
  public Object clone() {
    // Builds a new instance from the three values instead of calling super.clone.
    XTics inst = new XTics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
