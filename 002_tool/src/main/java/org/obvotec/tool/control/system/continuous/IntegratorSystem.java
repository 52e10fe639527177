/*
 * Builds a continuous linear state-space block from square matrices passed in the order zero,
 * unit, unit, zero, which for the block named integrator makes each output the integral of the
 * matching input, starting from the initial state. Input, output and state sizes are kept equal:
 * changing any one of them resizes the others and rebuilds the matrices.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.LinearSystemFactory;

/**
 * 積分器ブロックです。
 * 
 * @param <RS> 実部の型
 * @param <RM> 実部の行列の型
 * @param <CS> 虚部の型
 * @param <CM> 虚部の行列の型
 */
public class IntegratorSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends ContinuousLinearDynamicSystem<RS, RM, CS, CM> {

	/**
	 * {@link IntegratorSystem}を作成します。
	 * @param size システムサイズ
	 * @param sunit スカラーの単位
	 */
	public IntegratorSystem(int size, RS sunit) {
		super(
				LinearSystemFactory.createLinearSystem(sunit.createZeroGrid(size, size), sunit.createUnitGrid(size, size), sunit.createUnitGrid(size, size), sunit.createZeroGrid(size, size)),
				sunit);
	}

	/**
	 * {@link IntegratorSystem}を作成します。
	 * @param sunit スカラーの単位
	 */
	public IntegratorSystem(RS sunit) {
		// Auto sizing is switched off here, so the width is set through setInputSize,
		// setOutputSize or setInitialState.
		super(sunit);
		this.setAutoSize(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInputSize(int size) {
		// A negative size is ignored and leaves every size unchanged.
		if(size < 0) {
			return;
		}
		// Input and output are always set together, because the identity matrices need both to
		// equal the state size.
		super.setInputSize(size);
		super.setOutputSize(size);
		// Only a real change of size resets the initial state to a zero column and rebuilds the
		// matrices, so repeating the current size keeps a user-set initial state. Example: going
		// from 2 to 3 gives a 3x1 zero state and 3x3 matrices.
		if(this.getStateSize() != size) {
			setStateSize(size);
			super.setInitialState(sunit.createZeroGrid(size, 1));
			this.setLinearSystem(LinearSystemFactory.createLinearSystem(sunit.createZeroGrid(size, size), sunit.createUnitGrid(size, size), sunit.createUnitGrid(size, size), sunit.createZeroGrid(size, size)));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOutputSize(int size) {
		if(size < 0) {
			return;
		}
		// Mirrors setInputSize, so setting either size sets both sizes and the state size.
		super.setInputSize(size);
		super.setOutputSize(size);
		if(this.getStateSize() != size) {
			setStateSize(size);
			super.setInitialState(sunit.createZeroGrid(size, 1));
			this.setLinearSystem(LinearSystemFactory.createLinearSystem(sunit.createZeroGrid(size, size), sunit.createUnitGrid(size, size), sunit.createUnitGrid(size, size), sunit.createZeroGrid(size, size)));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInitialState(RM initialState) {
		super.setInitialState(initialState);
		int size = initialState.length();
		// The state size is updated before the size calls below, so their size check already
		// matches and they do not overwrite the given initial state with zeros.
		if(this.getStateSize() != size) {
			setStateSize(size);
			this.setLinearSystem(LinearSystemFactory.createLinearSystem(sunit.createZeroGrid(size, size), sunit.createUnitGrid(size, size), sunit.createUnitGrid(size, size), sunit.createZeroGrid(size, size)));
		}
		this.setInputSize(initialState.length());
		this.setOutputSize(initialState.length());
	}
}
