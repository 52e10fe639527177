package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * コンティニュアス陰的システムの基底クラスです。
 */
public abstract class DoubleBaseContinuousImplicitDynamicSystem extends DoubleBaseContinuousDynamicSystem implements
        DoubleContinuousImplicitDynamicSystem {

    /**
     * インスタンスを生成します。
     * 
     * @param inputSize 入力ベクトルの次数
     * @param outputSize 出力ベクトルの次数
     * @param stateSize 状態ベクトルの次数
     */
    public DoubleBaseContinuousImplicitDynamicSystem(int inputSize, int outputSize, int stateSize) {
        super(inputSize, outputSize, stateSize);
    }

    /**
     * 入出力ベクトルから入力を取り出して状態方程式を計算します。
     * 
     * @param t 時刻
     * @param x 状態
     * @param dx 状態の微分
     * @param inputOutput 入力と出力を結合したベクトル
     * @return 状態方程式の値
     * @throws SolverStopException 計算を継続できない場合
     */
    public final DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix inputOutput) throws SolverStopException {
        // Takes the input from the first inputSize rows, as the explicit class does. The method is
        // final, so subclasses only supply the four-argument stateEquation.
        final DoubleMatrix u = (DoubleMatrix) inputOutput.getRowVectors(1, this.getInputSize());
        return stateEquation(t, x, dx, u);
    }
}
