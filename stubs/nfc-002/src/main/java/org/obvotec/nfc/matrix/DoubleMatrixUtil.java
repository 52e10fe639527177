/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * Arrays that DoubleMatrix is built from.
 */
public class DoubleMatrixUtil {

	private DoubleMatrixUtil() {
	}

	/**
	 * @param rowSize rows
	 * @param columnSize columns
	 * @return the rows of the matrix with ones on the diagonal
	 */
	public static double[][] createUnit(int rowSize, int columnSize) {
		return DoubleMatrix.unit(rowSize, columnSize).elements;
	}
}
