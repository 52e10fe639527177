/*
 * Keeps an x-axis plot range in the Range base and writes it as a gnuplot "set xrange [min:max]"
 * command.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * X軸プロット範囲
 *
 */
public class XRange extends Range implements Cloneable {
  /**
   * 上下限を指定してプロット範囲を作成します。
   * 
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public XRange(double minimum, double maximum) {
    setMinimum(minimum);
    setMaximum(maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    return "set xrange [" + getMinimum() + ":" + getMaximum() + "]";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // Copies by building a new XRange from the current bounds, not through super.clone.
    XRange inst = new XRange(getMinimum(), getMaximum());
    return inst;
  }
}
