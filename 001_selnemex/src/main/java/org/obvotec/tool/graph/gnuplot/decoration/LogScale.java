/*
 * Maps one of eight integer mode constants to a gnuplot command that turns log scaling on for some
 * axes. The mode is kept in one field, which starts at 0 (no log axes). The text is rebuilt on
 * every getCommand call.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 対数表示モード
 *
 */
public class LogScale implements GnuplotComponent {
  /** 対数表示なし */
  public static final int LOG_SCALE_NO = 0;

  /** X軸のみ対数表示 */
  public static final int LOG_SCALE_X = 1;

  /**  Y軸のみ対数表示 */
  public static final int LOG_SCALE_Y = 2;

  /**  Z軸のみ対数表示 */
  public static final int LOG_SCALE_Z = 3;

  /**　X軸・Y軸の対数表示 */
  public static final int LOG_SCALE_XY = 4;

  /**　X軸・Z軸の対数表示 */
  public static final int LOG_SCALE_XZ = 5;

  /**　Y軸・Z軸の対数表示 */
  public static final int LOG_SCALE_YZ = 6;

  /**　X軸・Y軸・Z軸の対数表示 */
  public static final int LOG_SCALE_XYZ = 7;

  /**　現在の対数表示モード */
  private int scale = 0;

  /**
   * 対数表示モードを設定します。LOG_SCALE_ で始まる定数のいずれかを指定します。<br>
   * 
   * @param scale 対数表示モード
   */
  public void setScale(int scale) {
    // Any int is accepted here; a value outside the constants fails only later, when getCommand
    // runs.
    this.scale = scale;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    String logScaleCommand;

    // Each mode sets its chosen axes and unsets the others, so the command replaces whatever log
    // axes were set before. For example, LOG_SCALE_XZ yields "set logscale xz; unset logscale y".
    // NO only unsets and XYZ only sets.
    switch (this.scale) {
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
      // Values outside 0 to 7 raise a RuntimeException at command-building time.
      default:
        throw new RuntimeException("Incorrect log mode");
    }
    return logScaleCommand;
  }
}
