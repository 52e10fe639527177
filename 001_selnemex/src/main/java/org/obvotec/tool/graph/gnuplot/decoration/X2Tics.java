package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * x2目盛
 *
 */
public class X2Tics extends Tics implements Cloneable {
  /**
   * x2目盛を作成します．
   * 
   * @param start 開始座標
   * @param increment 設定間隔
   * @param end 終了座標
   */
  public X2Tics(double start, double increment, double end) {
    super(start, increment, end);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Start, increment and end are printed in that order, separated by ", ".
    return "set x2tics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // A new X2Tics is built from the current values rather than by super.clone().
    X2Tics inst = new X2Tics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
