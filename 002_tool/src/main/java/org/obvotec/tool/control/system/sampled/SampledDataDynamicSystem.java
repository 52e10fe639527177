package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.DifferentialDifferenceSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * このインターフェースは、離散時間/連続時間動的システム を実装するときに実装対象になります。 すべての離散 時間/連続 時間動的システム のクラス`は、このインタフェースを実装します。
 * 
 * @param <RS>
 *          実数スカラー型
 * @param <RM>
 *          実数行列型
 * @param <CS>
 *          複素数スカラー型
 * @param <CM>
 *          複素数型
 */
public interface SampledDataDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends
    DifferentialDifferenceSystem<RS, RM, CS, CM> {

  /**
   * 連続量状態の初期値を設定します。
   * 
   * @param continuousInitialState
   *          連続量状態の初期値
   */
  public void setContinuousInitialState(RM continuousInitialState);

  /**
   * 離散量状態の初期値を設定します。
   * 
   * @param discreteInitialState
   *          離散量状態の初期値
   */
  public void setDiscreteInitialState(RM discreteInitialState);

  /**
   * 連続量状態の初期値を取得します。
   * 
   * @return 連続量状態の初期値
   */
  public RM getContinuousInitialState();

  /**
   * 離散量状態の初期値を取得します。
   * 
   * @return 離散量状態の初期値
   */
  public RM getDiscreteInitialState();

  /**
   * 連続量状態を取得します。
   * 
   * @return 連続量状態を戻します。
   */
  public RM getContinuousState();

  /**
   * 離散量状態を取得します。
   * 
   * @return 離散量状態を戻します。
   */
  public RM getDiscreteState();

  /**
   * 連続量状態を設定します。
   * 
   * @param continuousState
   *          連続量状態
   */
  public void setContinuousState(final RM continuousState);

  /**
   * 離散量状態を設定します。
   * 
   * @param discreteState
   *          離散量状態
   */
  public void setDiscreteState(final RM discreteState);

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
  public RM outputEquation(RS t, RM continuousState, RM discreteState, RM u) throws SolverStopException;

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
  public RM outputEquation(RS t, RM x, RM u) throws SolverStopException;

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
  public RM continuousStateEquation(RS t, RM continuousState, RM discreteState, RM u) throws SolverStopException;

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
  public RM discreteStateEquation(RS t, RM continuousState, RM discreteState, RM u) throws SolverStopException;

  /**
   * @return 連続量状態の大きさを返します。
   */
  public int getContinuousStateSize();

  /**
   * @return 離散量状態の大きさを返します。
   */
  public int getDiscreteStateSize();

}
