package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * X2ラベル
 *
 */
public class X2Label extends Label {
  /**
   *　空の X2ラベルを作成します．
   */
  public X2Label() {
    // Empty text rather than null, so getCommand() prints '' instead of 'null'.
    this("");
  }

  /**
   * X2ラベルを設定します。
   * 
   * @param text ラベルの文字列
   */
  public X2Label(String text) {
    setText(text);
  }

  /**
   * X2ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置(マージンからの位置)
   * @param yOffset Y軸からの位置(マージンからの位置)
   */
  public X2Label(String text, double xOffset, double yOffset) {
    setLabel(text, xOffset, yOffset);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Offsets are doubles defaulting to 0.0, e.g. "set x2label 'a' offset 0.0,0.0".
    return "set x2label '" + getQuotedText() + "' offset " + getXOffset() + "," + getYOffset();
  }
}
