package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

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
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM makerowv(RM x) {
		final int n = x.getRowSize() * x.getColumnSize();
		final RM v = x.createZero(1, n);
		for (int k = 1; k <= n; k++) {
			v.setElement(1, k, x.getElement(k));
		}
		return v;
	}
}
