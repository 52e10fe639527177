package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 対数的に等間隔なベクトルを求めます。
 */
public class Logspace {

	/**
	 * @param start the first value, positive
	 * @param end the last value, positive
	 * @param size the number of values
	 * @return the row vector of size values from start to end, evenly spaced on a logarithmic scale
	 */
	public static DoubleMatrix logspace(double start, double end, int size) {
		final double[] values = new double[size];
		for (int k = 0; k < size; k++) {
			values[k] = size == 1 ? end : Math.pow(10, Math.log10(start) + (Math.log10(end) - Math.log10(start)) * k / (size - 1));
		}
		return new DoubleMatrix(values);
	}
}
