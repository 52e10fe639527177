package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.DifferentialDifferenceSystem;

/**
 * 標本値系(連続時間の状態と離散時間の状態を持つシステム)です。{@link org.obvotec.tool.control.system.SystemSolver}はこの種類のシステムを、
 * 初期状態から差分微分方程式として解きます。
 */
public interface SampledDataDynamicSystem extends DifferentialDifferenceSystem {

	/** @return 連続時間の状態の初期値 */
	public Matrix getContinuousInitialState();

	/** @return 離散時間の状態の初期値 */
	public Matrix getDiscreteInitialState();
}
