package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 連続時間の動的システムのインタフェースです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public interface ContinuousDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

	/**
	 * 出力方程式 y(t) = g(x(t), u(t), t)
	 * 
	 * @param t 時刻
	 * @param x 状態
	 * @param u 入力
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	RM outputEquation(RS t, RM x, RM u) throws SolverStopException;

	/**
	 * 出力方程式 y(t) = g(x(t), t)
	 * 
	 * @param t 時刻
	 * @param x 状態
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	RM outputEquation(RS t, RM x) throws SolverStopException;

	/** @return 初期状態 */
	RM getInitialState();

	/** @param initialState 初期状態 */
	void setInitialState(RM initialState);

	/** @return 状態の導関数の初期値 */
	RM getInitialStateDerivative();

	/** @param initialStateDerivative 状態の導関数の初期値 */
	void setInitialStateDerivative(RM initialStateDerivative);

	/** @return 状態 */
	RM getState();

	/** @param state 状態 */
	void setState(RM state);

	/** @return 状態の導関数 */
	RM getStateDerivative();

	/** @param stateDerivative 状態の導関数 */
	void setStateDerivative(RM stateDerivative);

	/** @return 各状態の微分代数変数としての指数 */
	IntMatrix getIndex();

	/** @param index 各状態の微分代数変数としての指数 */
	void setIndex(IntMatrix index);

	/** @return 状態の番号 */
	int getStateNumber();

	/** @param stateNumber 状態の番号 */
	void setStateNumber(int stateNumber);
}
