package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Key (legend) of the graph.
 */
public class Key extends Switchable{
  
  /**
   * 
   */
  public Key(){
    // The key is hidden by default.
    this(false);
  }
  
  /**
   * 
   * @param visible whether the key is visible or not.
   */
  public Key(boolean visible){
    setOn(visible);
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    if(isOn()){
      return "set key default";
    }
    // Off removes the key rather than leaving an earlier key setting in place.
    return "unset key";
  }
}
