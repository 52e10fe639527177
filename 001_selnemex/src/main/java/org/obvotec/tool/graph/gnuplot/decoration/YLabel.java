package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Y軸上のラベル
 *
 */
public class YLabel extends Label {
  /**
   * 空の y軸上のラベルを作成します．
   */
  public YLabel() {
    // Empty text rather than null, so getCommand() prints '' instead of 'null'.
    this("");
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   */
  public YLabel(String text) {
    setText(text);
  }

  /**
   * Y軸ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置(マージンからの位置)
   * @param yOffset Y軸からの位置(マージンからの位置)
   */
  public YLabel(String text, double xOffset, double yOffset) {
    setLabel(text, xOffset, yOffset);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Offsets are doubles defaulting to 0.0, e.g. "set ylabel 'a' offset 0.0,0.0".
    return "set ylabel '" + getQuotedText() + "' offset " + getXOffset() + "," + getYOffset();
  }
}
