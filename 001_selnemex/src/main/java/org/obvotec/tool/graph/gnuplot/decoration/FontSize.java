/*
 * Turns the stored font size (default 12) into a gnuplot terminal command. The terminal is chosen
 * by the host OS each time getCommand runs, so the same object gives different text on different
 * platforms.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * フォントサイズ
 *
 */
public class FontSize implements GnuplotComponent {
  /** フォントサイズ */
  private int fontSize = 12;

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder command = new StringBuilder();
    // On Windows the bare size follows the terminal name. Elsewhere it goes into an x11 font
    // string, e.g. size 12 gives set terminal x11 "Helvetica,12".
    if (isRunningOnWindows()) {
      command.append("set terminal windows ");
      command.append(this.fontSize);
    } else {
      command.append("set terminal x11 \"Helvetica,");
      command.append(this.fontSize);
      command.append("\"");
    }
    return command.toString();
  }

  /**
   * 実行しているOSがWindowsかそうでないかを判定し,Windowsの場合はtrueを返します．
   * 
   * @return Windowsの場合true，そうでない場合false
   */
  private boolean isRunningOnWindows() {
    // os.name is the standard JVM property, and the test is only a prefix match on "Windows".
    String os = System.getProperty("os.name");
    if (os.startsWith("Windows")) {
      return true;
    }
    return false;
  }

  /**
   * フォントサイズを設定します。
   * 
   * @param fontSize フォントサイズ
   */
  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  /**
   * フォントサイズを返します。
   * 
   * @return フォントサイズ
   */
  public int getFontSize() {
    return this.fontSize;
  }
}
