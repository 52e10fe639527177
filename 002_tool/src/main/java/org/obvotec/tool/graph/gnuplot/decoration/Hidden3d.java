package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Hidden line removal of 3D plots.
 */
public class Hidden3d extends Switchable{

  /**
   * 
   */
  public Hidden3d(){
    // Hidden line removal is off unless it is requested.
    this(false);
  }
  
  /**
   * 
   * @param hidden3d whether hidden line removal is on or not.
   */
  public Hidden3d(boolean hidden3d){
    setOn(hidden3d);
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    if(isOn()){
      // Only affects 3D plots. The off state emits its own command so an earlier setting is
      // cleared.
      return "set hidden3d";
    }
    return "set nohidden3d";
  }
}
