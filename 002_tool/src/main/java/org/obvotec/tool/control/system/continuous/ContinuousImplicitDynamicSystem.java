package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 連続時間で陰的な状態方程式 F(t, x, dx/dt, u) = 0 にしたがうシステムのインタフェースです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public interface ContinuousImplicitDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousDynamicSystem<RS, RM, CS, CM> {

	/**
	 * @param t 時刻
	 * @param x 状態
	 * @param dx 状態の導関数
	 * @param u 入力
	 * @return F(t, x, dx, u)
	 * @throws SolverStopException 計算できない場合
	 */
	RM stateEquation(RS t, RM x, RM dx, RM u) throws SolverStopException;
}
