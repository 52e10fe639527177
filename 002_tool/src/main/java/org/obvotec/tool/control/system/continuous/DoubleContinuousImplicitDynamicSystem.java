package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleImplicitDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * 連続系の時間領域で陰的な形の状態方程式にしたがってシミュレーションされるシステムのインタフェースです。<br>
 * 
 */
public interface DoubleContinuousImplicitDynamicSystem extends DoubleContinuousDynamicSystem, DoubleImplicitDifferentialSystem {

    /**
     * 陰的な状態方程式です。<br>
     * 
     * @param t 時刻
     * @param x 状態変数
     * @param xDot 状態変数の導関数
     * @param u 入力
     * @return 陰的な状態方程式の値
     * @throws SolverStopException 
     */
    DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix xDot, DoubleMatrix u) throws SolverStopException;
}
