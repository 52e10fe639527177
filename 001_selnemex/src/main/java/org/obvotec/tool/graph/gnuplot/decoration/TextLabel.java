package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * テキストラベル
 *
 */
public class TextLabel implements GnuplotComponent {
  /** ラベル文字列 */
  private String text;

  /** X座標位置 */
  private double x;

  /** Y座標位置 */
  private double y;

  /** 付加情報 */
  private String attribute;

  /**
   * 空のラベルを作成します。
   */
  public TextLabel() {
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param x X座標位置
   * @param y Y座標位置
   */
  public TextLabel(String text, double x, double y) {
    this.text = text;
    this.x = x;
    this.y = y;
  }

  /**
   * 付加情報付きのラベルを設定します．
   * 
   * @param text ラベルの文字列
   * @param x X座標位置
   * @param y Y座標位置
   * @param attribute ラベルに付加する文字列
   */
  public TextLabel(String text, double x, double y, String attribute) {
    this(text, x, y);
    this.attribute = attribute;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    // Null and empty attributes both give the plain form, with no trailing space, e.g. "set label
    // 'A' at 1.0,2.0".
    if (this.attribute == null || this.attribute.length() == 0) {
      // A label made with the empty constructor prints its text as 'null'.
      return "set label '" + String.valueOf(this.text).replace("'", "''") + "' at " + this.x + "," + this.y;
    }
    return "set label '" + String.valueOf(this.text).replace("'", "''") + "' at " + this.x + "," + this.y + " " + this.attribute;
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param x X座標位置
   * @param y Y座標位置
   */
  public void setLabel(String text, double x, double y) {
    // This overload keeps any attribute set earlier.
    this.text = text;
    this.x = x;
    this.y = y;
  }

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param x X座標位置
   * @param y Y座標位置
   * @param attribute ラベルに付加する文字列
   */
  public void setLabel(String text, double x, double y, String attribute) {
    this.text = text;
    this.x = x;
    this.y = y;
    this.attribute = attribute;
  }
}
