package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Label of the x2-axis.
 */
public class X2Label extends Label{

  /**
   * 
   */
  public X2Label(){
    // Starts with empty text and zero offsets.
    this("");
  }
  
  /**
   * 
   * @param label 
   */
  public X2Label(String label){
    super(label);
  }
    
  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset
   */
  public X2Label(String text, double xOffset, double yOffset){
    super(text,xOffset,yOffset);
  }

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The text goes inside single quotes, e.g. "t" with offsets 0, 0 gives "set x2label 't' offset
    // 0.0,0.0".
    return "set x2label '"+getQuotedText()+"' offset "+getXOffset()+","+getYOffset();
  }
}
