package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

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
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM makecolv(RM x) {
		final int n = x.getRowSize() * x.getColumnSize();
		final RM v = x.createZero(n, 1);
		for (int k = 1; k <= n; k++) {
			v.setElement(k, 1, x.getElement(k));
		}
		return v;
	}
}
