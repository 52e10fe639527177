/*
 * Wraps a constant matrix as a stateless, linear static system whose output is the gain times the
 * input.
 */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 定数ゲイン y = K u の静的システムです。ブロックが線形動的システムから分けた直達項D、
 * 隣接文字列行列の単位エッジ(P, N)やマルチプレクサ(M)・デマルチプレクサ(D)のエッジを表します。
 */
class DoubleGainSystem extends DoubleSystemOperator implements DoubleStaticSystem {

	private final DoubleMatrix gain;

	/**
	 * @param gain ゲイン
	 */
	DoubleGainSystem(DoubleMatrix gain) {
		this.gain = gain;
		// A 2x3 gain takes 3 inputs and gives 2 outputs.
		setInputSize(gain.getColumnSize());
		setOutputSize(gain.getRowSize());
		setLinear(true);
	}

	@Override
	public void initialize() {
		// 状態を持たない
	}

	@Override
	public DoubleMatrix outputEquation(double t, DoubleMatrix u) {
		return this.gain.multiply(u);
	}

	@Override
	public DoubleMatrix outputEquation(double t) {
		// Without an input, the output is a zero vector with the gain's row count.
		return new DoubleMatrix(this.gain.getRowSize(), 1);
	}
}
