/*
 * Integrator block with A zero and B and C the identity, so it has no direct feedthrough. Any
 * change to the input or output size goes through resize, which keeps the input, output and state
 * sizes equal. When the state size changes, resize rebuilds the matrices and sets a zero initial
 * state.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.LinearSystemFactory;

/**
 * 積分器 dx/dt = u, y = x です。状態数・入力数・出力数は等しく、入力数か出力数を決めるとそろいます。
 */
public class IntegratorSystem extends ContinuousLinearDynamicSystem {

	/**
	 * @param size 状態数(入力数、出力数)
	 */
	public IntegratorSystem(int size) {
		super(LinearSystemFactory.createLinearSystem(new DoubleMatrix(size, size), DoubleMatrix.unit(size), DoubleMatrix.unit(size), new DoubleMatrix(size, size)));
	}

	private void resize(int size) {
		// Negative sizes are ignored and change nothing.
		if (size < 0) {
			return;
		}
		// Calling super avoids recursing through the overrides below.
		super.setInputSize(size);
		super.setOutputSize(size);
		// Growing from 2 to 3 builds 3-by-3 matrices and a 3-by-1 zero initial state; the same
		// size keeps the current system and state.
		if (getStateSize() != size) {
			setLinearSystem(LinearSystemFactory.createLinearSystem(new DoubleMatrix(size, size), DoubleMatrix.unit(size), DoubleMatrix.unit(size), new DoubleMatrix(size, size)));
			setInitialState(new DoubleMatrix(size, 1));
		}
	}

	@Override
	public void setInputSize(int size) {
		resize(size);
	}

	@Override
	public void setOutputSize(int size) {
		resize(size);
	}
}
