package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 行列の要素を並べた行ベクトルを求めます。
 */
public class Makerowv {

	/**
	 * Makes a row vector of the elements of x, taken down its columns.
	 * 
	 * @param x a vector or a matrix
	 * @return the row vector
	 */
	public static Matrix makerowv(Matrix x) {
		return x.reshape(1, x.getRowSize() * x.getColumnSize());
	}
}
