package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 線形に等間隔なベクトルを求めます。
 */
public class Linspace {

	/**
	 * @param start the first value
	 * @param end the last value
	 * @return the row vector of 100 values from start to end, evenly spaced
	 */
	public static DoubleMatrix linspace(double start, double end) {
		final double[] values = new double[100];
		for (int k = 0; k < values.length; k++) {
			values[k] = start + (end - start) * k / (values.length - 1);
		}
		return new DoubleMatrix(values);
	}
}
