package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Label of the y-axis.
 */
public class YLabel extends Label{

  /**
   * 
   */
  public YLabel(){
    // Starts with empty text and zero offsets.
    this("");
  }
  
  /**
   * 
   * @param label
   */
  public YLabel(String label){
    super(label);
  }
  
  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset
   */
  public YLabel(String text, double xOffset, double yOffset){
    super(text,xOffset,yOffset);
  }

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The text goes inside single quotes, e.g. "t" with offsets 1, 0 gives "set ylabel 't' offset
    // 1.0,0.0".
    return "set ylabel '"+getQuotedText()+"' offset "+getXOffset()+","+getYOffset();
  }
  
}
