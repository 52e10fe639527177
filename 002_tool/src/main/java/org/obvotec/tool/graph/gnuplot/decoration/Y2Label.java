package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Label of the y2-axis.
 */
public class Y2Label extends Label{

  /**
   * 
   */
  public Y2Label(){
    // Starts with empty text and zero offsets.
    this("");
  }
  
  /**
   * 
   * @param label
   */
  public Y2Label(String label){
    super(label);
  }
  
  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset
   */
  public Y2Label(String text, double xOffset, double yOffset){
    super(text, xOffset, yOffset);
  }

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The text goes inside single quotes, e.g. "t" with offsets 0, 0 gives "set y2label 't' offset
    // 0.0,0.0".
    return "set y2label '"+getQuotedText()+"' offset "+getXOffset()+","+getYOffset();
  }
}
