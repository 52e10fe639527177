package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * X軸上のラベル
 *
 */
public class XLabel extends Label {
  /**
   *　空のx軸ラベルを作成します．
   */
  public XLabel() {
    // Empty text rather than null, so getCommand() prints '' instead of 'null'.
    this("");
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   */
  public XLabel(String text) {
    setText(text);
  }

  /**
   * X軸ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置(マージンからの位置)
   * @param yOffset Y軸からの位置(マージンからの位置)
   */
  public XLabel(String text, double xOffset, double yOffset) {
    setLabel(text, xOffset, yOffset);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Offsets are doubles defaulting to 0.0, e.g. "set xlabel 'a' offset 0.0,0.0".
    return "set xlabel '" + getQuotedText() + "' offset " + getXOffset() + "," + getYOffset();
  }
}
