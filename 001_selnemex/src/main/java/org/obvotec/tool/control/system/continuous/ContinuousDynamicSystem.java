package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.DifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DynamicSystem;

/**
 * 連続時間動的システムのインタフェースです。状態は状態方程式 dx/dt = f(t, x, u) にしたがいます。
 */
public interface ContinuousDynamicSystem extends DynamicSystem, DifferentialSystem {

	/**
	 * @param t 時刻
	 * @param x 状態
	 * @param u 入力
	 * @return 状態の微分
	 * @throws SolverStopException ソルバを止める場合
	 */
	public Matrix stateEquation(double t, Matrix x, Matrix u) throws SolverStopException;
}
