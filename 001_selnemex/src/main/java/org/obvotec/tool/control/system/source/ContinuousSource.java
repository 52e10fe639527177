/*
 * Base class for continuous-time sources, with two sizing modes. The no-argument constructor makes
 * an auto-sized system with direct feedthrough, whose input and output sizes are kept equal. The
 * sized constructor fixes zero inputs and the given number of outputs, without feedthrough.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * 連続時間システムにおけるソースを表します．
 * 
 * 
 */
public abstract class ContinuousSource extends BaseContinuousStaticSystem {
	/**
	 * インスタンスを生成します．
	 */
	public ContinuousSource() {
		super(-1, -1);
		setAutoSize(true);
		setForcedSystem(false);
		setHasDirectFeedthrough(true);
	}

	/**
	 * インスタンスを生成します．
	 * 
	 * @param outputSize 出力サイズ
	 */
	public ContinuousSource(int outputSize) {
		super(0, outputSize);
		setAutoSize(false);
		setForcedSystem(false);
		setHasDirectFeedthrough(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix outputEquation(double time, Matrix x) {
		// Returns a clone of x unchanged.
		return (Matrix) x.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInputSize(int inputSize) {
		super.setInputSize(inputSize);
		if (isAutoSize()) {
			// In auto-size mode the two sizes move together. The superclass setter is called so
			// this override does not recurse into setOutputSize.
			super.setOutputSize(inputSize);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOutputSize(int outputSize) {
		super.setOutputSize(outputSize);
		if (isAutoSize()) {
			super.setInputSize(outputSize);
		}
	}
}
