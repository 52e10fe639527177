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
		// The mean is removed first (of each column, of a row as one series), so this is the
		// correlation of the centred signal.
		final DoubleMatrix c = Xcorr.xcorr(Detrend.detrendColumnWise(x, 0));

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
		// Each signal is centred on its own mean before the cross term.
		final DoubleMatrix c = Xcorr.xcorr(Detrend.detrendColumnWise(x, 0), Detrend.detrendColumnWise(y, 0));

		return c;
	}

}
