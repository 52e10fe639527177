package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Type of line.
 */
public class LineType implements GnuplotComponent {

  private int lineType = 0;
  
  /**
   * 
   * @param lineType
   */
  public LineType(int lineType){
    this.lineType = lineType;
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Yields an empty command; the line type is only exposed through getLineType.
    return "";
  }
  
  /**
   * 
   * @param lineType
   */
  public void setLineType(int lineType){
    this.lineType = lineType;
  }
  
  /**
   * 
   * @return Type of line
   */
  public int getLineType(){
    return lineType;  
  }
}
