/*
 * A constant block whose gain is the negated identity. With size -1 it auto-sizes, and a size set
 * later through either setter makes the block square and rebuilds the gain. Algebra is simplified
 * by type: negating this block, or multiplying it by another NegativeUnitSystem, gives a
 * UnitSystem, while multiplying by any other system negates that system.
 */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 単位行列の符号を反転したゲインを持つシステムです。大きさが-1のときは結合するノードから自動的に決まります。
 */
public class NegativeUnitSystem extends ConstantSystem {

	/**
	 * @param size 入力数(=出力数)、自動的に決めるときは-1
	 */
	public NegativeUnitSystem(int size) {
		super(size, size);
		if (size != -1) {
			setGain(DoubleMatrix.unit(size).unaryMinus());
		} else {
			setAutoSize(true);
		}
		// The expression is -1 for size 1 and -I otherwise, including the auto-size case. The
		// setters leave it unchanged.
		setExpression(size == 1 ? "-1" : "-I"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setInputSize(int inputSize) {
		// A size of -1 means the size is not yet known, so the call is ignored and no gain is
		// built.
		if (inputSize == -1) {
			return;
		}
		super.setInputSize(inputSize);
		super.setOutputSize(inputSize);
		setGain(DoubleMatrix.unit(inputSize).unaryMinus());
	}

	@Override
	public void setOutputSize(int outputSize) {
		setInputSize(outputSize);
	}

	@Override
	public ConstantSystem multiply(ConstantSystem opponent) {
		// (-I)(-I) = I; (-I)G is -G, obtained through the other operand's unaryMinus.
		return opponent instanceof NegativeUnitSystem ? new UnitSystem(getInputSize()) : opponent.unaryMinus();
	}

	@Override
	public ConstantSystem unaryMinus() {
		return new UnitSystem(getInputSize());
	}

	@Override
	public ConstantSystem invertSign() {
		return unaryMinus();
	}

	@Override
	public boolean isNegativeUnit() {
		return true;
	}

	@Override
	public boolean isNegativeUnitOperand() {
		return true;
	}

	@Override
	public String toString() {
		return "-I"; //$NON-NLS-1$
	}
}
