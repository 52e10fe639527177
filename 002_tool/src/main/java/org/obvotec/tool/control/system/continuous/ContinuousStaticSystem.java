package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 連続時間の静的システムのインタフェースです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public interface ContinuousStaticSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

	/**
	 * 出力方程式 y(t) = g(u(t), t)
	 * 
	 * @param t 時刻
	 * @param u 入力
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	RM outputEquation(RS t, RM u) throws SolverStopException;

	/**
	 * 出力方程式 y(t) = g(t)
	 * 
	 * @param t 時刻
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	RM outputEquation(RS t) throws SolverStopException;
}
