package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleDifferentialSystem;
import org.obvotec.tool.control.system.DoubleDynamicSystem;

/**
 * 時間領域のシミュレーションで動的な振る舞いを行うシステムのインタフェースです。<br>
 * 
 */
public interface DoubleContinuousDynamicSystem extends DoubleDynamicSystem, DoubleDifferentialSystem {

    /**
     * 内部状態の導関数を取得します。<br>
     * 
     * @return 内部状態の導関数
     */
    DoubleMatrix getStateDerivative();

    /**
     * 内部状態の導関数をセットします。
     * 
     * @param stateDerivative 内部状態の導関数
     */
    void setStateDerivative(DoubleMatrix stateDerivative);
}
