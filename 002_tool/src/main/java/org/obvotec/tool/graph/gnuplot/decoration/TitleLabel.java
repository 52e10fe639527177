package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Title of the graph.
 */
public class TitleLabel extends Label{

  /**
   * 
   */
  public TitleLabel(){
    // Starts with an empty title and zero offsets.
    this("");
  }

  /**
   * 
   * @param title
   */
  public TitleLabel(String title){
    super(title);
  }
  
  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset
   */
  public TitleLabel(String text,int xOffset, int yOffset){
    super(text,xOffset,yOffset);
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // Offsets print as doubles even when passed as ints, e.g. "A" with offsets 1, 2 gives "set
    // title 'A' offset 1.0,2.0".
    return "set title '"+getQuotedText()+"' offset "+getXOffset()+","+getYOffset();
  }
}
