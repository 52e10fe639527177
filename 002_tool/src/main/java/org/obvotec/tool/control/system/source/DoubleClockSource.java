/*
 * A one-output continuous source whose output at time t is the single value t, so at t = 2.5 it
 * yields [2.5].
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * シミュレーション時間を出力する連続時間ソースブロック．
 */
public class DoubleClockSource extends DoubleContinuousSource {

	/**
	 * コンストラクタ
	 */
	public DoubleClockSource() {
		super(1);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public DoubleMatrix outputEquation(double t) {
		return new DoubleMatrix(new double[] { t });
	}

}
