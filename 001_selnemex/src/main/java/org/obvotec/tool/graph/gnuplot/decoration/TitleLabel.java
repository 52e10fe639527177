package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * タイトルラベル
 *
 */
public class TitleLabel extends Label {
  /**
   *　空のタイトルを作成します．
   */
  public TitleLabel() {
    // Empty text rather than null, so getCommand() prints '' instead of 'null'.
    this("");
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   */
  public TitleLabel(String text) {
    setText(text);
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置(マージンからの位置)
   * @param yOffset Y軸からの位置(マージンからの位置)
   */
  public TitleLabel(String text, int xOffset, int yOffset) {
    // The int offsets widen to double, so 2 prints as 2.0.
    setLabel(text, xOffset, yOffset);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    return "set title '" + getQuotedText() + "' offset " + getXOffset() + "," + getYOffset();
  }
}
