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

	/**
	 * @param first one operand
	 * @param second the other operand
	 * @param message what did not fit
	 */
	public MatrixSizeException(Object first, Object second, String message) {
		super(message + " (" + first.getClass().getSimpleName() + ", " + second.getClass().getSimpleName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
