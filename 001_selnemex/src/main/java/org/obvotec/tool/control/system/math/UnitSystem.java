/*
 * A constant block with an identity gain, or a rectangular gain with ones on the diagonal. square
 * records whether the sizes were equal at construction and decides the simplifications. A square
 * unit returns the other operand from multiply and a NegativeUnitSystem from unaryMinus; a
 * rectangular one falls back to ConstantSystem. Setting either size makes the gain a square
 * identity.
 */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 単位行列のゲインを持つシステムです。大きさが-1のときは結合するノードから自動的に決まります。
 */
public class UnitSystem extends ConstantSystem {

	/** 生成時に行数と列数が等しいかどうか */
	final boolean square;

	/**
	 * @param size 入力数(=出力数)、自動的に決めるときは-1
	 */
	public UnitSystem(int size) {
		this(size, size);
	}

	/**
	 * 対角に1を並べた長方形のゲインを持つシステムを生成します。
	 * 
	 * @param rowSize 出力数
	 * @param columnSize 入力数
	 */
	public UnitSystem(int rowSize, int columnSize) {
		// The superclass takes the input size first, so columnSize (inputs) comes before rowSize
		// (outputs).
		super(columnSize, rowSize);
		// Decided once here, so a rectangular unit stays non-square for multiply and unaryMinus
		// even after a size setter gives it a square gain.
		this.square = rowSize == columnSize;
		if (rowSize != -1 && columnSize != -1) {
			setGain(DoubleMatrix.unit(rowSize, columnSize));
		} else {
			setAutoSize(true);
		}
		// The expression is 1 only for a 1 by 1 unit.
		setExpression(rowSize == 1 && columnSize == 1 ? "1" : "I"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setInputSize(int inputSize) {
		if (inputSize == -1) {
			return;
		}
		super.setInputSize(inputSize);
		super.setOutputSize(inputSize);
		setGain(DoubleMatrix.unit(inputSize));
	}

	@Override
	public void setOutputSize(int outputSize) {
		setInputSize(outputSize);
	}

	@Override
	public ConstantSystem multiply(ConstantSystem opponent) {
		if (!this.square) {
			return super.multiply(opponent);
		}
		// I·G = G, so the other operand is returned as it is.
		return opponent;
	}

	@Override
	public ConstantSystem unaryMinus() {
		if (!this.square) {
			return super.unaryMinus();
		}
		return new NegativeUnitSystem(getInputSize());
	}

	@Override
	public ConstantSystem invertSign() {
		return unaryMinus();
	}

	@Override
	public boolean isUnitOperand() {
		return true;
	}

	@Override
	public String toString() {
		return "I"; //$NON-NLS-1$
	}
}
