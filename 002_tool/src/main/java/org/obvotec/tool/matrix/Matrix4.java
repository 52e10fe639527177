package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 4つの行列から区分行列を作ります。
 */
public class Matrix4 {

	/**
	 * @param upperLeft upper left block
	 * @param upperRight upper right block, as many rows as upperLeft
	 * @param lowerLeft lower left block, as many columns as upperLeft
	 * @param lowerRight lower right block
	 * @return [[upperLeft upperRight][lowerLeft lowerRight]]
	 */
	public static DoubleMatrix matrix4(DoubleMatrix upperLeft, DoubleMatrix upperRight, DoubleMatrix lowerLeft, DoubleMatrix lowerRight) {
		return upperLeft.appendRight(upperRight).appendDown(lowerLeft.appendRight(lowerRight));
	}
}
