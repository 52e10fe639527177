package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Parametric plot mode.
 */
public class Parametric extends Switchable {

  /**
   * 
   */
  public Parametric(){
    // Plots are non-parametric by default.
    this(false);
  }
  
  /**
   * 
   * @param parametric whether the plot type is parametric or not.
   */
  public Parametric(boolean parametric){
    setOn(parametric);
  }
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    if(isOn()){
      return "set parametric";
    }
    // The off state is emitted explicitly so an earlier parametric setting is cleared.
    return "set noparametric";
  }

}
