package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Z軸上のラベル
 *
 */
public class ZLabel extends Label {
  /**
   * 空の z軸上のラベルを作成します．
   */
  public ZLabel() {
    // Empty text rather than null, so getCommand() prints '' instead of 'null'.
    this("");
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   */
  public ZLabel(String text) {
    setText(text);
  }

  /**
   * 指定された座標にZ軸ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置(マージンからの位置)
   * @param yOffset Y軸からの位置(マージンからの位置)
   */
  public ZLabel(String text, double xOffset, double yOffset) {
    setLabel(text, xOffset, yOffset);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Offsets are doubles defaulting to 0.0, e.g. "set zlabel 'a' offset 0.0,0.0".
    return "set zlabel '" + getQuotedText() + "' offset " + getXOffset() + "," + getYOffset();
  }
}
