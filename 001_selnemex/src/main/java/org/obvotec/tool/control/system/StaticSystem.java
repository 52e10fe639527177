package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 状態を持たないシステムです。出力は時刻と入力から決まります。
 */
public interface StaticSystem {

	/**
	 * @param t 時刻
	 * @param u 入力
	 * @return 直達項をもつ出力
	 * @throws SolverStopException ソルバを止める場合
	 */
	public Matrix outputEquation(double t, Matrix u) throws SolverStopException;

	/**
	 * @param t 時刻
	 * @return 直達項をもたない出力
	 * @throws SolverStopException ソルバを止める場合
	 */
	public Matrix outputEquation(double t) throws SolverStopException;
}
