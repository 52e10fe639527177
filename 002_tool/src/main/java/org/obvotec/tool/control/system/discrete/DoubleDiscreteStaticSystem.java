package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleDiscreteAlgebraicSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleStaticSystem;

/**
 * 離散時間の静的システムのインタフェースです。
 */
public interface DoubleDiscreteStaticSystem extends DoubleStaticSystem, DoubleDiscreteAlgebraicSystem {
    /**
     * 出力方程式 y(k) = g(u(k), k) です。
     * 
     * @param k サンプル番号(時刻をサンプリング周期で割ったもの)
     * @param u 入力
     * @return 出力
     * @throws SolverStopException 計算できない場合
     */
    DoubleMatrix outputEquation(int k, DoubleMatrix u) throws SolverStopException;

    /** @return サンプリング点ならtrue */
    boolean isAtSamplingPoint();

    /** @param samplingPoint サンプリング点ならtrue */
    void setAtSamplingPoint(boolean samplingPoint);
}
