package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleDifferentialDifferenceSystem;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * このインターフェースは、離散時間/連続時間動的システム を実装するときに実装対象になります。 すべての離散 時間/連続 時間動的システム のクラス`は、このインタフェースを実装します。
 * 
 */
public interface DoubleSampledDataDynamicSystem extends DoubleDifferentialDifferenceSystem {

  /**
   * 連続量状態の初期値を設定します。
   * 
   * @param continuousInitialState
   *          連続量状態の初期値
   */
  public void setContinuousInitialState(DoubleMatrix continuousInitialState);

  /**
   * 離散量状態の初期値を設定します。
   * 
   * @param discreteInitialState
   *          離散量状態の初期値
   */
  public void setDiscreteInitialState(DoubleMatrix discreteInitialState);

  /**
   * 連続量状態の初期値を取得します。
   * 
   * @return 連続量状態の初期値
   */
  public DoubleMatrix getContinuousInitialState();

  /**
   * 離散量状態の初期値を取得します。
   * 
   * @return 離散量状態の初期値
   */
  public DoubleMatrix getDiscreteInitialState();

  /**
   * 連続量状態を取得します。
   * 
   * @return 連続量状態を戻します。
   */
  public DoubleMatrix getContinuousState();

  /**
   * 離散量状態を取得します。
   * 
   * @return 離散量状態を戻します。
   */
  public DoubleMatrix getDiscreteState();

  /**
   * 連続量状態を設定します。
   * 
   * @param continuousState
   *          連続量状態
   */
  public void setContinuousState(final DoubleMatrix continuousState);

  /**
   * 離散量状態を設定します。
   * 
   * @param discreteState
   *          離散量状態
   */
  public void setDiscreteState(final DoubleMatrix discreteState);

  /**
   * このシステム の出力値を計算する出力式です。
   * 
   * @param t
   *          時刻
   * @param continuousState
   *          連続量状態
   * @param discreteState
   *          離散量状態
   * @param u
   *          入力値
   * 
   * @return 出力値
   * @throws SolverStopException
   *           ソルバの動作が止まった場合
   */
  public DoubleMatrix outputEquation(double t, DoubleMatrix continuousState, DoubleMatrix discreteState, DoubleMatrix u) throws SolverStopException;

  /**
   * このシステム の出力値を計算する出力式です。
   * 
   * @param t
   *          時刻
   * @param x
   *          状態
   * @param u
   *          入力値
   * @return 出力値
   * @throws SolverStopException
   *           ソルバの動作が止まった場合
   */
  public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException;

  /**
   * このシステム の連続量状態の状態を計算する状態方程式です。
   * 
   * @param t
   *          時刻
   * @param continuousState
   *          連続量状態
   * @param discreteState
   *          離散量状態
   * @param u
   *          入力値
   * @return 状態の時間増加分
   * @throws SolverStopException
   *           ソルバの動作が止まった場合
   */
  public DoubleMatrix continuousStateEquation(double t, DoubleMatrix continuousState, DoubleMatrix discreteState, DoubleMatrix u) throws SolverStopException;

  /**
   * このシステム の離散量状態の状態を計算する状態方程式です。
   * 
   * @param t
   *          時刻
   * @param continuousState
   *          連続量状態
   * @param discreteState
   *          離散量状態
   * @param u
   *          入力値
   * @return 状態の時間増加分
   * @throws SolverStopException
   *           ソルバの動作が止まった場合
   */
  public DoubleMatrix discreteStateEquation(double t, DoubleMatrix continuousState, DoubleMatrix discreteState, DoubleMatrix u) throws SolverStopException;

  /**
   * @return 連続量状態の大きさを返します。
   */
  public int getContinuousStateSize();

  /**
   * @return 離散量状態の大きさを返します。
   */
  public int getDiscreteStateSize();

}
