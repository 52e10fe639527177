package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * {@link DoubleDisplaySink}が使用する表示に関するクラスです。
 * 
 */
public interface DoubleDisplay {

  /**
   * 表示リソースを開きます。
   * 
   * @param inputCount 入力数
   */
  public void open(int inputCount);

  /**
   * 値を表示します。
   * 
   * @param t 時刻
   * @param inputValue 入力値
   */
  public void display(double t, DoubleMatrix inputValue);

  /**
   * 表示リソースを閉じます。
   */
  public void close();
}
