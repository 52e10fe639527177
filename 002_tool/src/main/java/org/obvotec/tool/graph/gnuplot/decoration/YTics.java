package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Tic marks of the y-axis.
 */
public class YTics extends Tics implements Cloneable{

  /**
   * Constructor of the Y tic mark. The value which was sent as the parameter is used by Gnuplot.
   * @param start the number from which the tick mark starts.
   * @param increase the width of the tick
   * @param end the number after which tick mark is auto scaled
   */
  public YTics(double start, double increase, double end){
    super(start,increase,end);
  }

  /**
   * Create a command to set the Y tic mark by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Start, increment and end are emitted in that order, e.g. 0, 1, 5 gives "set ytics 0.0, 1.0,
    // 5.0".
    return "set ytics "+getStart()+", "+getIncrease()+ ", "+getEnd();
  }
  
  /**
   * Return clone object of Y tic mark
   */
  @Override
  public Object clone() {
    // Builds a new instance from the three values instead of calling super.clone.
    YTics inst = new YTics(getStart(),getIncrease(),getEnd());
    return inst;
  }
}
