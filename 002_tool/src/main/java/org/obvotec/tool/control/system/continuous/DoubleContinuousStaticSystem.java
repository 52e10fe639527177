package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.ode.DoubleContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.DoubleStaticSystem;

/**
 * 静的システムを表すインタフェースです。<br>
 * 
 */
public interface DoubleContinuousStaticSystem extends DoubleStaticSystem, DoubleContinuousAlgebraicSystem {
    // NOP
}
