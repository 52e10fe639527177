package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * X軸目盛
 *
 */
public class XTics extends Tics implements Cloneable {
  /**
   * x軸目盛を作成します．
   * 
   * @param start 開始座標
   * @param increment 設定間隔
   * @param end 終了座標
   */
  public XTics(double start, double increment, double end) {
    super(start, increment, end);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Start, increment and end are printed in that order, separated by ", ".
    return "set xtics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // A new XTics is built from the current values rather than by super.clone().
    XTics inst = new XTics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
