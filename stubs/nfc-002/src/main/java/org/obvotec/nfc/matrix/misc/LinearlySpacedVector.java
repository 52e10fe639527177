/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Builds vectors of linearly spaced values.
 */
public class LinearlySpacedVector {

	private LinearlySpacedVector() {
	}

	/**
	 * @param start first value
	 * @param end last value
	 * @return the row vector of 100 values from start to end, evenly spaced
	 */
	public static DoubleMatrix create(double start, double end) {
		return create(start, end, 100);
	}

	/**
	 * @param start first value
	 * @param end last value
	 * @param size number of values
	 * @return the row vector of size values from start to end, evenly spaced
	 */
	public static DoubleMatrix create(double start, double end, int size) {
		final double[] values = new double[size];
		for (int k = 0; k < size; k++) {
			values[k] = size == 1 ? end : start + (end - start) * k / (size - 1);
		}
		return new DoubleMatrix(values);
	}
}
