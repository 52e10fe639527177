package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Grid of the graph.
 */
public class Grid extends Switchable {

  /**
   * 
   */
  public Grid(){
    // The grid is hidden unless it is requested.
    this(false);
  }
  
  /**
   * 
   * @param visible whether the grid is visible or not.
   */
  public Grid(boolean visible){
    setOn(visible);
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    if(isOn()){
      // When on, grid lines follow both major and minor tics on x and y.
      return "set grid xtics ytics mxtics mytics";
    }
    return "set nogrid";
  }

}
