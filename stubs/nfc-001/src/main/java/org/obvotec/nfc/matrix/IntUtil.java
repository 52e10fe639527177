/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * Helps with integers.
 */
public class IntUtil {

	private IntUtil() {
	}

	/**
	 * @param value an integer
	 * @param width the width
	 * @return the integer right-aligned in the width
	 */
	public static String format(int value, int width) {
		return String.format("%" + width + "d", Integer.valueOf(value)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
