package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Tic marks of the x2-axis.
 */
public class X2Tics extends Tics implements Cloneable {

  /**
   * 
   * @param start the number from which the tick mark starts.
   * @param increase the width of the tick
   * @param end the number after which tick mark is auto scaled
   */
  public X2Tics(double start, double increase, double end) {
    super(start, increase, end);
  }

  /**
   * Create a command to set the X2 tic mark by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Start, increment and end are emitted in that order, e.g. 0, 0.5, 2 gives "set x2tics 0.0,
    // 0.5, 2.0".
    return "set x2tics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * Return clone object of X2 tic mark
   */
  @Override
  public Object clone() {
    // Builds a new instance from the three values instead of calling super.clone.
    X2Tics inst = new X2Tics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
