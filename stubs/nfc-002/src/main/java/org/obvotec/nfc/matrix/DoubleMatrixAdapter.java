/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * Gives direct access to the storage of a {@link DoubleMatrix}.
 */
public class DoubleMatrixAdapter {

	private DoubleMatrixAdapter() {
	}

	/**
	 * @param matrix a matrix
	 * @return its rows, the very arrays the matrix holds: writing to them changes the matrix
	 */
	public static double[][] getElements(DoubleMatrix matrix) {
		return matrix.elements;
	}
}
