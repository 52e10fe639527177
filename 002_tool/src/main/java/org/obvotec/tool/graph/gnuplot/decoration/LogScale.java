package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Log scale of the axes.
 */
public class LogScale implements GnuplotComponent {

  /**
   * No logScale
   */
  public static final int LOG_SCALE_NO = 0;

  /**
   * LogScale-X
   */
  public static final int LOG_SCALE_X = 1;

  /**
   * LogScale-Y
   */
  public static final int LOG_SCALE_Y = 2;

  /**
   * LogScale-Z
   */
  public static final int LOG_SCALE_Z = 3;

  /**
   * LogScale-XY
   */
  public static final int LOG_SCALE_XY = 4;

  /**
   * LogScale-XZ
   */
  public static final int LOG_SCALE_XZ = 5;

  /**
   * LogScale-YZ
   */
  public static final int LOG_SCALE_YZ = 6;

  /**
   * LogScale-XYZ
   */
  public static final int LOG_SCALE_XYZ = 7;

  /**
   * Starts with no log scale, so the default command clears log scaling on all three axes.
   */
  private int scale = LOG_SCALE_NO;

  /**
   * Set the scale.
   * @param scale
   */
  public void setScale(int scale) {
    this.scale = scale;
  }

  /**
   * 
   * @return scale which was set.
   */
  public int getScale() {
    return scale;
  }

  /**
   * Create a command to generate the graph to which log scale was set by Gnuplot.
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    String logScaleCommand;
    // Each case turns on the chosen axes and explicitly turns off the rest, so no axis keeps a log
    // scale from an earlier command.
    switch (scale) {
    case LOG_SCALE_NO:
      logScaleCommand = "unset logscale xyz";
      break;
    case LOG_SCALE_X:
      logScaleCommand = "set logscale x; unset logscale yz";
      break;
    case LOG_SCALE_Y:
      logScaleCommand = "set logscale y; unset logscale xz";
      break;
    case LOG_SCALE_Z:
      logScaleCommand = "set logscale z; unset logscale xy";
      break;
    case LOG_SCALE_XY:
      logScaleCommand = "set logscale xy; unset logscale z";
      break;
    case LOG_SCALE_XZ:
      logScaleCommand = "set logscale xz; unset logscale y";
      break;
    case LOG_SCALE_YZ:
      logScaleCommand = "set logscale yz; unset logscale x";
      break;
    case LOG_SCALE_XYZ:
      logScaleCommand = "set logscale xyz";
      break;
    default:
      // setScale accepts any int; values outside 0 to 7 are only rejected here, when the command
      // is built.
      throw new RuntimeException("Incorrect log mode");
    }
    return logScaleCommand;
  }

}
