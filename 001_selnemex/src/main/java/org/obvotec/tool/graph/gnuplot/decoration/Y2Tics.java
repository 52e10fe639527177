package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * y2目盛
 *
 */
public class Y2Tics extends Tics implements Cloneable {
  /**
   * y2目盛を作成します．
   * 
   * @param start 開始座標
   * @param increment 設定間隔
   * @param end 終了座標
   */
  public Y2Tics(double start, double increment, double end) {
    super(start, increment, end);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Start, increment and end are printed in that order, separated by ", ".
    return "set y2tics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // A new Y2Tics is built from the current values rather than by super.clone().
    Y2Tics inst = new Y2Tics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
