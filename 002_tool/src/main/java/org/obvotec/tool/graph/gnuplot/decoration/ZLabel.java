package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Label of the z-axis.
 */
public class ZLabel extends Label{

  /**
   * 
   */
  public ZLabel(){
    // Starts with empty text and zero offsets.
    this("");
  }
  
  /**
   * 
   * @param label
   */
  public ZLabel(String label){
    super(label);
  }
  
  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset
   */
  public ZLabel(String text,double xOffset, double yOffset){
    super(text, xOffset ,yOffset);
  }

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The text goes inside single quotes, e.g. "t" with offsets 0, 0 gives "set zlabel 't' offset
    // 0.0,0.0".
    return "set zlabel '"+getQuotedText()+"' offset "+getXOffset()+","+getYOffset();
  }
}
