package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Style used to plot data.
 */
public class DataStyle implements GnuplotComponent {

  /**
   * Default plot style. The string is passed to Gnuplot unchanged, so it must be a valid data
   * style name.
   */
  private String style = "lines";
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // With the default this yields "set style data lines".
    return "set style data "+style;
  }
  
  /**
   * 
   * @param style
   */
  public void setStyle(String style){
    this.style = style;  
  }
  
  /**
   * 
   * @return style
   */
  public String getStyle(){
    return style;
  }
}
