package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Y軸目盛
 *
 */
public class YTics extends Tics implements Cloneable {
  /**
   * y軸目盛を作成します．
   * 
   * @param start 開始座標
   * @param increment 設定間隔
   * @param end 終了座標
   */
  public YTics(double start, double increment, double end) {
    super(start, increment, end);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Start, increment and end are printed in that order, separated by ", ".
    return "set ytics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // A new YTics is built from the current values rather than by super.clone().
    YTics inst = new YTics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
