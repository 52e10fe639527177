package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 動的システムのモデル<br>
 * 
 * システムの出力方程式を表す<br>
 * 
 */
public interface DoubleDynamicSystem {
	
	/**
	 * 
	 *  出力方程式 <br>
	 * y(t) = g(x(t), u(t), t) <br>
	 * 
	 * @param t 時刻tを与える
	 * @param x 状態x(t)を与える
	 * @param u 入力u(t)を与える
	 * @return 出力y(t)
	 * @throws SolverStopException
	 */
	public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException;
	
	/**
	 *  出力方程式 <br>
	 * 
	 * @param t 時刻tを与える
	 * @param u 入力u(t)を与える
	 * @return 出力y(t)
	 * @throws SolverStopException
	 */
	public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException;
	
	/**
	 * 初期値を設定する
	 * 
	 * @param initialState 初期値
	 */
	public void setInitialState(DoubleMatrix initialState);
	
	/**
	 * 初期値を取得する
	 * 
	 * @return 初期値
	 */
	public DoubleMatrix getInitialState();
	
	/**
	 * 状態を取得する<br>
	 * 
	 * @return 状態
	 */
	public DoubleMatrix getState();
	
	/**
	 * stateを更新する<br>
	 * 
	 * @param state 状態
	 */
	public void setState(DoubleMatrix state);
	
	/**
	 * 状態変数の数を取得する
	 * 
	 * @return 状態変数の数
	 */
	public int getStateNumber();
	
	/**
	 * 状態変数の数を設定する
	 * 
	 * @param stateNumber 状態変数の数
	 */
	public void setStateNumber(int stateNumber);
}
