/*
 * Keeps a z-axis plot range in the Range base and writes it as a gnuplot "set zrange [min:max]"
 * command.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Z軸プロット範囲
 *
 */
public class ZRange extends Range implements Cloneable {
  /**
   * 上下限を指定してプロット範囲を作成します。
   * 
   * @param minimum 最小値
   * @param maximum 最大値
   */
  public ZRange(double minimum, double maximum) {
    setMinimum(minimum);
    setMaximum(maximum);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    return "set zrange [" + getMinimum() + ":" + getMaximum() + "]";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object clone() {
    // Copies by building a new ZRange from the current bounds, not through super.clone.
    ZRange inst = new ZRange(getMinimum(), getMaximum());
    return inst;
  }
}
