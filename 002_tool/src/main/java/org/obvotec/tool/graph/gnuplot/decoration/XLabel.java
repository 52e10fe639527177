package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Label of the x-axis.
 */
public class XLabel extends Label{

  /**
   * 
   */
  public XLabel(){
    // Starts with empty text and zero offsets.
    this("");
  }
  
  /**
   * 
   * @param label
   */
  public XLabel(String label){
    super(label);
  }
  
  /**
   * 
   * @param label
   * @param xOffset
   * @param yOffset
   */
  public XLabel(String label, double xOffset, double yOffset){
    super(label, xOffset, yOffset);
  }

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The text goes inside single quotes, e.g. "t" with offsets 0, 1 gives "set xlabel 't' offset
    // 0.0,1.0".
    return "set xlabel '"+getQuotedText()+"' offset "+getXOffset()+","+getYOffset();
  }  
}
