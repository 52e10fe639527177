package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 行列の要素を並べた列ベクトルを求めます。
 */
public class Makecolv {

	/**
	 * Makes a column vector of the elements of x, taken down its columns.
	 * 
	 * @param x a vector or a matrix
	 * @return the column vector
	 */
	public static Matrix makecolv(Matrix x) {
		return x.reshape(x.getRowSize() * x.getColumnSize(), 1);
	}
}
