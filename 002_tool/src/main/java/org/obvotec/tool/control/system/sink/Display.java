package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * {@link DisplaySink}が使用する表示に関するクラスです。
 * 
 * @param <RS> 実数型数値スカラー
 * @param <RM> 実数型数値行列
 * @param <CS> 複素数型数値スカラー
 * @param <CM> 複素数型数値行列
 */
public interface Display<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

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
  public void display(RS t, RM inputValue);

  /**
   * 表示リソースを閉じます。
   */
  public void close();
}
