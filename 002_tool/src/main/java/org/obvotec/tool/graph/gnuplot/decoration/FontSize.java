/*
 * Builds a Gnuplot terminal command that carries a font size. It picks the windows terminal with
 * Arial when the JVM's os.name starts with "Windows", and the x11 terminal with Helvetica
 * otherwise.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Font size of the terminal.
 */
public class FontSize implements GnuplotComponent{
  
  /**
   * Used until setFontSize is called. No range check is made, so zero or negative sizes go into
   * the command as they are.
   */
  private int fontSize = 12;
  
  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    if (isRunningOnWindows()) {
      return "set terminal windows font\"Arial," + fontSize + "\"";
    }
    return "set terminal x11 \"Helvetica," + fontSize + "\"";
  }
  
  private boolean isRunningOnWindows(){
    
    if(System.getProperty("os.name").startsWith("Windows")){
      return true;
    }
    return false;
  }

  /**
   * 
   * @param fontSize
   */
  public void setFontSize(int fontSize){
    this.fontSize = fontSize;
  }
  
  /**
   * 
   * @return fontSize
   */
  public int getFontSize(){
    return fontSize;
  }
}
