/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A polynomial with complex coefficients in one variable.
 */
public class DoubleComplexPolynomial {

	/** Coefficients in ascending powers. */
	private final DoubleComplexNumber[] coefficients;

	/**
	 * @param coefficients the coefficients in ascending powers (the first is the constant term), as
	 *        a vector, as DoublePolynomial takes them
	 */
	public DoubleComplexPolynomial(DoubleMatrix coefficients) {
		this.coefficients = new DoubleComplexNumber[coefficients.length()];
		for (int k = 0; k < this.coefficients.length; k++) {
			this.coefficients[k] = new DoubleComplexNumber(coefficients.getDoubleElement(k + 1), 0);
		}
	}

	/** @param x the value of the variable @return the value of the polynomial there (Horner's scheme) */
	public DoubleComplexNumber evaluate(DoubleComplexNumber x) {
		DoubleComplexNumber value = new DoubleComplexNumber(0, 0);
		for (int k = this.coefficients.length - 1; k >= 0; k--) {
			value = value.multiply(x).add(this.coefficients[k]);
		}
		return value;
	}

	/** @param x values of the variable @return the value of the polynomial at each, of the same size */
	public DoubleComplexMatrix evaluate(DoubleComplexMatrix x) {
		final DoubleComplexMatrix values = new DoubleComplexMatrix(x.getRowSize(), x.getColumnSize());
		for (int i = 1; i <= x.getRowSize(); i++) {
			for (int j = 1; j <= x.getColumnSize(); j++) {
				values.setElement(i, j, evaluate(x.getElement(i, j)));
			}
		}
		return values;
	}
}
