package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 連続時間で陽的な状態方程式 M dx/dt = f(t, x, u) にしたがうシステムのインタフェースです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public interface ContinuousExplicitDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousDynamicSystem<RS, RM, CS, CM> {

	/**
	 * @param t 時刻
	 * @param x 状態
	 * @param u 入力
	 * @return f(t, x, u)
	 * @throws SolverStopException 計算できない場合
	 */
	RM stateEquation(RS t, RM x, RM u) throws SolverStopException;

	/**
	 * @param t 時刻
	 * @param x 状態
	 * @param inputOutput 入力と出力を縦に並べたもの
	 * @return f(t, x, u)
	 * @throws SolverStopException 計算できない場合
	 */
	RM differentialEquation(RS t, RM x, RM inputOutput) throws SolverStopException;

	/**
	 * @return 左辺の係数行列M
	 * @throws SolverStopException 計算できない場合
	 */
	RM matrixM() throws SolverStopException;

	/** @return 左辺の係数行列M */
	RM getMatrixM();

	/** @param t 時刻 @param x 状態 @param u 入力 @return fの状態についてのヤコビアン */
	RM getJacobianMatrix(RS t, RM x, RM u);

	/** @return 微分代数システムならtrue */
	boolean isDifferentialAlgebraicSystem();

	/** @return ヤコビアンを与えるならtrue */
	boolean hasJacobianMatrix();

	/** @return 初期値が無矛盾ならtrue */
	boolean hasConsistentInitialValue();
}
