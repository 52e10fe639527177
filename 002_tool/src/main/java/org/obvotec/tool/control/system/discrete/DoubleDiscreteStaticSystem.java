package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.ode.DoubleDiscreteAlgebraicSystem;
import org.obvotec.tool.control.system.DoubleStaticSystem;

/**
 * 離散時間の静的システムのインタフェースです。
 */
public interface DoubleDiscreteStaticSystem extends DoubleStaticSystem, DoubleDiscreteAlgebraicSystem {
    // NOP
}
