package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Width of line.
 */
public class LineWidth implements GnuplotComponent {

  private int lineWidth = 1;
  
  /**
   * 
   * @param lineWidth
   */
  public LineWidth(int lineWidth){
    this.lineWidth = lineWidth;  
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Yields an empty command; the line width is only exposed through getLineWidth.
    return "";
  }
  
  /**
   * 
   * @param lineWidth
   */
  public void setLineWidth(int lineWidth){
    this.lineWidth = lineWidth;  
  }

  /**
   * 
   * @return width of line
   */
  public int getLineWidth(){
    return lineWidth;  
  }
}
