/*
 * Outputs a zero column whose length is the current output size; auto-size keeps that length equal
 * to the input size.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 0を出力し続ける{@link ISISO}です．
 * 
 * 
 */
public class Ground extends ContinuousSource {
	
	/**
	 * インスタンスを生成します．
	 */
	public Ground() {
		super(-1);
		setAutoSize(true);
	}
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Matrix outputEquation(double time) {
		return new DoubleMatrix(getOutputSize(), 1);
	}
}
