/*
 * Outputs a fresh getOutputSize()-by-1 matrix at every time; autoSize is switched back on after
 * the fixed-size constructor so input and output sizes stay linked.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 常に0を出力する連続時間ソースブロック．
 */
public class DoubleGround extends DoubleContinuousSource {

	/**
	 * コンストラクタ
	 */
	public DoubleGround() {
		super(-1);
		setAutoSize(true);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public DoubleMatrix outputEquation(double t) {
		return new DoubleMatrix(getOutputSize(), 1);
	}
}
