package org.obvotec.tool.matrix;

import org.apache.commons.math3.special.Gamma;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 正則化された不完全ガンマ関数を求めます。
 */
public class Gammaf {

	/**
	 * The regularized lower incomplete gamma function P(a, x), element by element.
	 * 
	 * @param a parameter: one element for all of x, or one for each element of x
	 * @param x upper limits of the integral, non-negative
	 * @return P(a, x) for each element of x
	 */
	public static DoubleMatrix gammaf(DoubleMatrix a, DoubleMatrix x) {
		final DoubleMatrix p = x.createZero(x.getRowSize(), x.getColumnSize());
		for (int i = 1; i <= x.getRowSize(); i++) {
			for (int j = 1; j <= x.getColumnSize(); j++) {
				final double ai = a.length() == 1 ? a.getDoubleElement(1) : a.getDoubleElement(i, j);
				p.setElement(i, j, Gamma.regularizedGammaP(ai, x.getDoubleElement(i, j)));
			}
		}
		return p;
	}
}
