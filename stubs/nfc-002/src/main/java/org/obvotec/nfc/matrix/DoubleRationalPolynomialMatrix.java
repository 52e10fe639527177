/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.TextGrid;

/**
 * A matrix of rational polynomials.
 */
public class DoubleRationalPolynomialMatrix implements Matrix {

	private final DoubleRationalPolynomial[][] elements;

	/** @param matrix a polynomial matrix, each element over 1 */
	public DoubleRationalPolynomialMatrix(DoublePolynomialMatrix matrix) {
		this.elements = new DoubleRationalPolynomial[matrix.getRowSize()][matrix.getColumnSize()];
		for (int i = 0; i < this.elements.length; i++) {
			for (int j = 0; j < this.elements[i].length; j++) {
				this.elements[i][j] = new DoubleRationalPolynomial(matrix.getElement(i + 1, j + 1));
			}
		}
	}

	private DoubleRationalPolynomialMatrix(DoubleRationalPolynomial[][] elements) {
		this.elements = elements;
	}

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	/**
	 * @param value a rational polynomial or a polynomial
	 * @return each element divided by value, not reduced
	 */
	public DoubleRationalPolynomialMatrix divide(Scalar value) {
		final DoubleRationalPolynomial divisor = value instanceof DoublePolynomial ? new DoubleRationalPolynomial((DoublePolynomial)value) : (DoubleRationalPolynomial)value;
		final DoubleRationalPolynomial[][] quotient = new DoubleRationalPolynomial[getRowSize()][getColumnSize()];
		for (int i = 0; i < quotient.length; i++) {
			for (int j = 0; j < quotient[i].length; j++) {
				quotient[i][j] = this.elements[i][j].divide(divisor);
			}
		}
		return new DoubleRationalPolynomialMatrix(quotient);
	}

	/** Prints each element as (numerator)/(denominator), or as the numerator when the denominator is 1. */
	@Override
	public void print(String name) {
		final String[][] text = new String[getRowSize()][getColumnSize()];
		for (int i = 0; i < text.length; i++) {
			for (int j = 0; j < text[i].length; j++) {
				text[i][j] = TextGrid.quotient(this.elements[i][j].getNumerator().toString(), this.elements[i][j].getDenominator().toString());
			}
		}
		System.out.print(TextGrid.layout(name, text));
	}
}
