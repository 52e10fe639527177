package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Component which can be switched on and off.
 */
public abstract class Switchable implements GnuplotComponent {

  /**
   * Every switchable component is off until setOn(true) is called.
   */
  private boolean onOff = false;

  /**
   * 
   * @param onOff
   */
  public void setOn(boolean onOff) {
    this.onOff = onOff;
  }

  /**
   * 
   * @return true when it is on.
   */
  public boolean isOn() {
    return onOff;
  }

}
