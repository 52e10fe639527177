/*
 * Samples the input when the sampling-point flag is set and returns a copy of the last sample
 * until the next one. Sizes start at -1 with auto-sizing. Setting either the input size or the
 * output size sets both, so the block stays square.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 0次ホールドです。標本点で入力を保持し、次の標本点まで出力します。入力数と出力数は等しく、つないだ信号の大きさで決まります。
 */
public class ZeroOrderHoldSystem extends BaseDiscreteStaticSystem implements HoldSystem {

	/** 最後の標本点の入力 */
	private Matrix held;

	/**
	 * 0次ホールドを生成します。
	 */
	public ZeroOrderHoldSystem() {
		super(-1, -1);
		setAutoSize(true);
		setHasDirectFeedthrough(true);
	}

	@Override
	public void initialize() {
		super.initialize();
		// Dropping the held value makes the next outputEquation call capture its input even off a
		// sampling point.
		this.held = null;
	}

	/**
	 * @param t 時刻
	 * @param u 入力(標本点以外では使わないのでnullでもよい)
	 * @return 最後の標本点の入力(まだ標本化していなければ入力)
	 */
	@Override
	public Matrix outputEquation(double t, Matrix u) {
		if (isAtSamplingPoint() || this.held == null) {
			// On the first call after initialize, u is captured even off a sampling point, so it
			// must not be null then. The clone keeps the held value apart from the caller's
			// matrix.
			this.held = u.clone();
		}
		return this.held.clone();
	}

	@Override
	public void setInputSize(int inputSize) {
		super.setInputSize(inputSize);
		super.setOutputSize(inputSize);
	}

	@Override
	public void setOutputSize(int outputSize) {
		super.setInputSize(outputSize);
		super.setOutputSize(outputSize);
	}
}
