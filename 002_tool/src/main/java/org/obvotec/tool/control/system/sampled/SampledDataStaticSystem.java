package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 離散時間/連続時間静的システムのインターフェースです。
 * 
 * @param <RS> 実数スカラー
 * @param <RM> 実数行列
 * @param <CS> 複素スカラー
 * @param <CM> 複素行列
 */
public interface SampledDataStaticSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

  /**
   * このシステムの出力値を計算する出力式です。
   * 
   * @param t 時刻
   * @return 出力値
   * @throws SolverStopException ソルバの動作が止まった場合
   */
  public RM outputEquation(RS t) throws SolverStopException;

  /**
   * このシステムの出力値を計算する出力式です。
   * 
   * @param t 時刻
   * @param u 入力値
   * @return 出力値
   * @throws SolverStopException ソルバの動作が止まった場合
   */
  public RM outputEquation(RS t, RM u) throws SolverStopException;
}
