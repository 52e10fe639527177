/*
 * Builds a unit delay from a linear system with A zero, B and C identity and D zero, all size by
 * size. The next state is u(k), the output is x(k), and there is no direct feedthrough.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.LinearSystemFactory;

/**
 * 単位遅れ x(k+1) = u(k), y(k) = x(k) です。隣接行列では積分器と同じく状態を表します。
 */
public class UnitDelaySystem extends DiscreteLinearDynamicSystem {

	/**
	 * @param size 状態数(入力数、出力数)
	 */
	public UnitDelaySystem(int size) {
		super(LinearSystemFactory.createLinearSystem(new DoubleMatrix(size, size), DoubleMatrix.unit(size), DoubleMatrix.unit(size), new DoubleMatrix(size, size)));
	}
}
