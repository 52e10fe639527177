package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Margin of the graph.
 */
public abstract class Margin implements GnuplotComponent {
  
  /**
   * Zero until setMargin is called.
   */
  private int margin;

  /**
   * 
   * @param margin
   */
  public void setMargin(int margin){
    this.margin = margin;
  }
  
  /**
   * 
   * @return margin
   */
  public int getMargin(){
    return margin;
  }
}
