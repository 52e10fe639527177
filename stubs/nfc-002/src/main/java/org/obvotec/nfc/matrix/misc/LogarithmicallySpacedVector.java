/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Builds vectors of logarithmically spaced values.
 */
public class LogarithmicallySpacedVector {

	private LogarithmicallySpacedVector() {
	}

	/**
	 * @param startExponent first value is 10 to this power
	 * @param endExponent last value is 10 to this power
	 * @return the row vector of 50 values from 10^startExponent to 10^endExponent
	 */
	public static DoubleMatrix create(double startExponent, double endExponent) {
		return create(startExponent, endExponent, 50);
	}

	/**
	 * @param startExponent first value is 10 to this power
	 * @param endExponent last value is 10 to this power
	 * @param size number of values
	 * @return the row vector of size values from 10^startExponent to 10^endExponent, evenly spaced on a log scale
	 */
	public static DoubleMatrix create(double startExponent, double endExponent, int size) {
		final DoubleMatrix exponents = LinearlySpacedVector.create(startExponent, endExponent, size);
		final double[] values = new double[size];
		for (int k = 0; k < size; k++) {
			values[k] = Math.pow(10, exponents.getDoubleElement(k + 1));
		}
		return new DoubleMatrix(values);
	}
}
