/*
 * Base for double-precision continuous sources, which are never forced systems and pick one of two
 * sizing modes: sizes at -1 linked by autoSize with direct feedthrough, or a fixed output size
 * with 0 inputs, no link and no direct feedthrough. Inputs, when present, pass to the output
 * unchanged by default.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.continuous.DoubleBaseContinuousStaticSystem;

/**
 * 連続時間ソースを表す抽象クラス．<br>
 */
public abstract class DoubleContinuousSource extends DoubleBaseContinuousStaticSystem {

	/**
	 * コンストラクタ<br>
	 * このソースの入力サイズと出力サイズは-1に設定される．
	 */
	public DoubleContinuousSource() {
		super(-1, -1);
		setAutoSize(true);
		setForcedSystem(false);
		setHasDirectFeedthrough(true);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param outputSize 出力サイズ
	 */
	public DoubleContinuousSource(int outputSize) {
		// Input size 0 and autoSize off, so setOutputSize then leaves the input size alone.
		super(0, outputSize);
		setAutoSize(false);
		setForcedSystem(false);
		setHasDirectFeedthrough(false);
	}

	/**
	 * 入力を出力に素通しする．
	 * 
	 * @see org.obvotec.tool.control.system.continuous.DoubleContinuousStaticSystem#outputEquation(double, org.obvotec.nfc.matrix.DoubleMatrix)
	 */
	@Override
	public DoubleMatrix outputEquation(double t, DoubleMatrix u) {
		return (DoubleMatrix) u.createClone();
	}

	/**
	 * autoSizeがtrueのとき，このソースの出力サイズを入力のサイズと同じにする．
	 * 
	 * @see org.obvotec.tool.control.system.continuous.DoubleContinuousStaticSystem#setInputSize(int)
	 */
	@Override
	public void setInputSize(int inputSize) {
		super.setInputSize(inputSize);
		if (isAutoSize()) {
			// Goes through the superclass setter so the two overrides do not recurse; with
			// autoSize, setInputSize(3) makes the output size 3 too.
			super.setOutputSize(inputSize);
		}
	}

	/**
	 * autoSizeがtrueのとき，このソースの入力サイズを出力のサイズと同じにする．
	 * 
	 * @see org.obvotec.tool.control.system.continuous.DoubleContinuousStaticSystem#setOutputSize(int)
	 */
	@Override
	public void setOutputSize(int outputSize) {
		super.setOutputSize(outputSize);
		if (isAutoSize()) {
			super.setInputSize(outputSize);
		}
	}

}
