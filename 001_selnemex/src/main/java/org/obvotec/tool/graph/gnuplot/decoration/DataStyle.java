package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * データスタイル
 *
 */
public class DataStyle implements GnuplotComponent {
  /** データスタイル */
  private String style = "lines";

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder command = new StringBuilder();
    // The stored style is written as given; the default produces "set style data lines".
    command.append("set style data ");
    command.append(this.style);
    return command.toString();
  }

  /**
   * データ表示スタイルを設定します。
   * 有効なスタイルは、以下の通りです。<br>
   * <li>dots 点によるプロット</li>
   * <li>impulses 棒グラフ(縦縞) </li>
   * <li>boxes 棒グラフ(四角)</li>
   * <li>lines 線グラフ</li>
   * <li>linespoints 線グラフ(データ点をプロット)</li>
   * <li>points 点グラフ</li>
   * <li>pm3d 面グラフ</li>
   * <li>dots 点グラフ</li>
   * 
   * @param style プロットスタイル
   */
  public void setStyle(String style) {
    // No check is made here; any string, even null, goes verbatim into getCommand().
    this.style = style;
  }

  /**
   * データ表示スタイルを返します。
   * 
   * @return データ表示スタイル
   */
  public String getStyle() {
    return this.style;
  }
}
