/*
 * Builds a symmetric triangular window: a rising half followed by that half reversed.
 */
package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

public class Triang {
	/**
	 * 三角信号を算出します.
	 * 
	 * @param length 信号の長さ
	 * @return 三角信号
	 */
	public static DoubleMatrix triang(final int length) {
		DoubleMatrix window;
		if (length % 2 != 0) {
			// Length 5 gives [1,2,3]·2/6 = [1/3,2/3,1], then elements 2 and 1 are appended in
			// reverse, leaving one peak of 1.
			window = new DoubleMatrix(IntMatrix.series(1, (length + 1) / 2)).multiply(2.0 / (length + 1));
			window = window.appendRight(window.getSubVector(IntMatrix.series((length - 1) / 2, 1)));
		} else {
			// Length 4 gives (2·[1,2]−1)/4 = [0.25,0.75], mirrored whole, so the two middle values
			// are 0.75.
			window = new DoubleMatrix(IntMatrix.series(1, (length + 1) / 2)).multiply(2).subtractElementWise(1).divide((double) length);
			window = window.appendRight(window.getSubVector(IntMatrix.series(length / 2, 1)));
		}

		return window;
	}
}
