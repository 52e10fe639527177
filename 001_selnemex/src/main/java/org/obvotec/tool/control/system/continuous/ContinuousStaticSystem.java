package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.ode.ContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.StaticSystem;

/**
 * 連続時間静的システムのインタフェースです。
 */
public interface ContinuousStaticSystem extends StaticSystem, ContinuousAlgebraicSystem {
	// NOP
}
