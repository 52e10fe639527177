package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Z軸目盛
 *
 */
public class ZTics extends Tics implements Cloneable {
  /**
   * z軸目盛を作成します．
   * 
   * @param start 開始座標
   * @param increment 設定間隔
   * @param end 終了座標
   */
  public ZTics(double start, double increment, double end) {
    super(start, increment, end);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Start, increment and end are printed in that order, separated by ", ".
    return "set ztics " + getStart() + ", " + getIncrease() + ", " + getEnd();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // A new ZTics is built from the current values rather than by super.clone().
    ZTics inst = new ZTics(getStart(), getIncrease(), getEnd());
    return inst;
  }
}
