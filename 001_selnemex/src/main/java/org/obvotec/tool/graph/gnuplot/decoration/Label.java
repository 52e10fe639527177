package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * ラベル
 *
 */
public abstract class Label implements GnuplotComponent {
  /** ラベル文字列 */
  private String text;

  /** ラベル x座標 */
  private double xOffset;

  /** ラベル y座標 */
  private double yOffset;

  /**
   * ラベルを設定します。
   * 
   * @param text ラベルの文字列
   * @param xOffset X軸からの位置
   * @param yOffset Y軸からの位置
   */
  public void setLabel(String text, double xOffset, double yOffset) {
    // Sets text and both offsets at once; subclasses read them back through the protected getters.
    this.text = text;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
  }

  /**
   * ラベルの文字列を設定します。
   * 
   * @param text ラベルの文字列
   */
  public void setText(String text) {
    // The offsets keep their earlier values, 0.0 if never set, and are still printed.
    this.text = text;
  }

  /**
   * X軸からのオフセットを返します。
   * 
   * @return x軸からのオフセット
   */
  protected double getXOffset() {
    return this.xOffset;
  }

  /**
   * Y軸からのオフセットを返します。
   * 
   * @return y軸からのオフセット
   */
  protected double getYOffset() {
    return this.yOffset;
  }

  /**
   * ラベルとして指定された文字列を返します。
   * 
   * @return ラベルとして指定された文字列
   */
  public String getText() {
    return this.text;
  }

  /**
   * @return the text as gnuplot's single-quoted strings take it, each ' doubled ("null" for no text)
   */
  protected String getQuotedText() {
    return String.valueOf(getText()).replace("'", "''");
  }
}
