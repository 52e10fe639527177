/*
 * Keeps a y-axis plot range in the Range base and writes it as a gnuplot "set yrange [min:max]"
 * command.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Y軸プロット範囲
 *
 */
public class YRange extends Range implements Cloneable {
  /**
   * 上下限を指定してプロット範囲を作成します。
   * 
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public YRange(double minimum, double maximum) {
    setMinimum(minimum);
    setMaximum(maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    return "set yrange [" + getMinimum() + ":" + getMaximum() + "]";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // Copies by building a new YRange from the current bounds, not through super.clone.
    YRange inst = new YRange(getMinimum(), getMaximum());
    return inst;
  }
}
