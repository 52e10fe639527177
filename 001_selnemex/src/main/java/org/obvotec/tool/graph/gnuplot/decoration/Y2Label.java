package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Y2ラベル
 *
 */
public class Y2Label extends Label {
  /**
   * 空のY2ラベルを作成します．
   */
  public Y2Label() {
    // Empty text rather than null, so getCommand() prints '' instead of 'null'.
    this("");
  }

  /**
   * Y2ラベルを設定します。
   * 
   * @param text ラベルの文字列
   */
  public Y2Label(String text) {
    setText(text);
  }

  /**
   * Y2ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置(マージンからの位置)
   * @param yOffset Y軸からの位置(マージンからの位置)
   */
  public Y2Label(String text, double xOffset, double yOffset) {
    setLabel(text, xOffset, yOffset);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Offsets are doubles defaulting to 0.0, e.g. "set y2label 'a' offset 0.0,0.0".
    return "set y2label '" + getQuotedText() + "' offset " + getXOffset() + "," + getYOffset();
  }
}
