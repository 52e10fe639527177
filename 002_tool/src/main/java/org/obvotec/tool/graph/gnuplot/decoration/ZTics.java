package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Tic marks of the z-axis.
 */
public class ZTics extends Tics implements Cloneable{

  
  /**
   * Constructor of the Z tic mark. The value which was sent as the parameter is used by Gnuplot.
   * @param start the number from which the tick mark starts.
   * @param increase the width of the tick
   * @param end the number after which tick mark is auto scaled
   */
  public ZTics(double start, double increase, double end){
    super(start, increase, end);
  }
  
  /**
   * Create a command to set the Z tic mark by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Start, increment and end are emitted in that order, e.g. 0, 2, 10 gives "set ztics 0.0, 2.0,
    // 10.0".
    return "set ztics "+getStart()+", "+getIncrease()+", "+getEnd();
  }
  
  /**
   * Return clone object of z tic mark
   */
  @Override
  public Object clone() {
    // Builds a new instance from the three values instead of calling super.clone.
    ZTics inst = new ZTics(getStart(),getIncrease(),getEnd());
    return inst;
  }
}
