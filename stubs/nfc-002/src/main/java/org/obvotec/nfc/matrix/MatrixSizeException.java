/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * Thrown when the sizes of matrices do not fit an operation.
 */
public class MatrixSizeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what did not fit
	 */
	public MatrixSizeException(String message) {
		super(message);
	}
}
