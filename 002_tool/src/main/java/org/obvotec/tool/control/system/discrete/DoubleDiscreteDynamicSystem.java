package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.ode.DoubleDifferenceSystem;
import org.obvotec.tool.control.system.DoubleDynamicSystem;

/**
 * 離散時間の動的システムのインタフェースです。状態は差分方程式にしたがってサンプリング点ごとに更新されます。
 */
public interface DoubleDiscreteDynamicSystem extends DoubleDynamicSystem, DoubleDifferenceSystem {
    /** @return サンプリング点ならtrue */
    boolean isAtSamplingPoint();

    /** @param samplingPoint サンプリング点ならtrue */
    void setAtSamplingPoint(boolean samplingPoint);
}
