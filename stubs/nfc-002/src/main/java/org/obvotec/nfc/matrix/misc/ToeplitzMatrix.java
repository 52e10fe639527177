/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Builds Toeplitz matrices, constant along each diagonal.
 */
public class ToeplitzMatrix {

	private ToeplitzMatrix() {
	}

	/**
	 * @param x the first row and first column
	 * @return the symmetric Toeplitz matrix
	 */
	public static DoubleMatrix create(DoubleMatrix x) {
		return create(x, x);
	}

	/**
	 * @param x the first row
	 * @param y the first column; its first element gives way to x's
	 * @return the Toeplitz matrix
	 */
	public static DoubleMatrix create(DoubleMatrix x, DoubleMatrix y) {
		final int rowSize = y.length();
		final int columnSize = x.length();
		final DoubleMatrix toeplitz = new DoubleMatrix(rowSize, columnSize);
		for (int i = 1; i <= rowSize; i++) {
			for (int j = 1; j <= columnSize; j++) {
				toeplitz.setElement(i, j, j >= i ? x.getDoubleElement(j - i + 1) : y.getDoubleElement(i - j + 1));
			}
		}
		return toeplitz;
	}
}
