/*
 * Outputs the current simulation time as a one-element vector, with no inputs and an output size
 * fixed at 1.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * シミュレータタイムを出力する{@link ISISO}です．
 * 
 * 
 */
public class ClockSource extends ContinuousSource {

	/**
	 * インスタンスを生成します．
	 */
	public ClockSource() {
		super(1);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Matrix outputEquation(double time) {
		return new DoubleMatrix(new double[] {time});
	}
}
