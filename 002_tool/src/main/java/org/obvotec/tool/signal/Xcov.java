package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 共分散関数の計算を行います.
 * 
 */
public class Xcov {

	/**
	 * 自己共分散を計算します.
	 * 
	 * @param x 行列
	 * @return 自己共分散
	 */
	public static DoubleMatrix xcov(final DoubleMatrix x) {
		final DoubleMatrix ox = x.createOnes(x.getRowSize(), 1);
		// The mean is removed first, so this is the correlation of the centred signal.
		final DoubleMatrix c = Xcorr.xcorr(x.subtract(ox.multiply(x.transpose().meanRowWise())));

		return c;
	}

	/**
	 * 共分散を計算します.
	 * 
	 * @param x 行列
	 * @param y 行列
	 * @return 共分散
	 */
	public static DoubleMatrix xcov(final DoubleMatrix x, final DoubleMatrix y) {
		final DoubleMatrix ox = x.createOnes(x.getRowSize(), 1);
		final DoubleMatrix oy = y.createOnes(y.getRowSize(), 1);
		// Each signal is centred on its own mean before the cross term.
		final DoubleMatrix c = Xcorr.xcorr(x.subtract(ox.multiply(x.transpose().meanRowWise())), y.subtract(oy.multiply(y.transpose().meanRowWise())));

		return c;
	}

}
