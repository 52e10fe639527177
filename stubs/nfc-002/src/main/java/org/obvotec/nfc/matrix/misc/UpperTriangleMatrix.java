/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Keeps the elements on and above the diagonal and sets the others to 0.
 */
public class UpperTriangleMatrix {

	private UpperTriangleMatrix() {
	}

	/**
	 * @param x a matrix
	 * @return x with the elements below the diagonal set to 0
	 */
	public static DoubleMatrix create(DoubleMatrix x) {
		return create(x, 0);
	}

	/**
	 * @param x a matrix
	 * @param distance the diagonal that bounds the kept part: 0 the main one, k &gt; 0 the k-th above, k &lt; 0 the k-th below
	 * @return x with the elements below that diagonal set to 0
	 */
	public static DoubleMatrix create(DoubleMatrix x, int distance) {
		return LowerTriangleMatrix.create(x.transpose(), -distance).transpose();
	}
}
