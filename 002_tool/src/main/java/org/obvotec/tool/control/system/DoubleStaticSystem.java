package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 静的システムのモデル<br>
 * 動的システム状態方程式のxフィールドを持たないインターフェース<br>
 * 
 * 
 */
public interface DoubleStaticSystem {
	/**
	 * 出力方程式 <br>
	 * y(t) = g( u(t), t) <br>
	 * 
	 * @param t 時刻tを定義<br>
	 * @param u 入力uを定義<br>
	 * @return 出力yを返す<br>
	 * @throws SolverStopException
	 */
	public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException;
	
	/**
	 * 出力方程式 <br>
	 * y(t) = g(t) <br>
	 * 
	 * @param t 時刻tを定義<br>
	 * @return 出力yを返す<br>
	 * @throws SolverStopException
	 */
	public DoubleMatrix outputEquation(double t) throws SolverStopException;
}
