package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleExplicitDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 連続系の時間領域で陽な形の状態方程式にしたがってシミュレーションされるシステムのインタフェースです。<br>
 * 
 */
public interface DoubleContinuousExplicitDynamicSystem extends DoubleContinuousDynamicSystem, DoubleExplicitDifferentialSystem {

    /**
     * 状態方程式です。<br>
     * 
     * @param t 時刻
     * @param x 状態変数
     * @param u 入力
     * @return 状態変数の導関数
     * @throws SolverStopException
     */
    DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException;

    /**
     * 左辺の係数行列を取得します。
     * 
     * @return 係数行列
     * @throws SolverStopException
     */
    DoubleMatrix matrixM() throws SolverStopException;
}
