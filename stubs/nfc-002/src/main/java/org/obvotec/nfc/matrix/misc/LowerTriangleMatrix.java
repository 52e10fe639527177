/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Keeps the elements on and below the diagonal and sets the others to 0.
 */
public class LowerTriangleMatrix {

	private LowerTriangleMatrix() {
	}

	/**
	 * @param x a matrix
	 * @return x with the elements above the diagonal set to 0
	 */
	public static DoubleMatrix create(DoubleMatrix x) {
		return create(x, 0);
	}

	/**
	 * @param x a matrix
	 * @param distance the diagonal that bounds the kept part: 0 the main one, k &gt; 0 the k-th above, k &lt; 0 the k-th below
	 * @return x with the elements above that diagonal set to 0
	 */
	public static DoubleMatrix create(DoubleMatrix x, int distance) {
		final DoubleMatrix triangle = new DoubleMatrix(x.getRowSize(), x.getColumnSize());
		for (int i = 1; i <= x.getRowSize(); i++) {
			for (int j = 1; j <= x.getColumnSize(); j++) {
				if (j - i <= distance) {
					triangle.setElement(i, j, x.getDoubleElement(i, j));
				}
			}
		}
		return triangle;
	}
}
