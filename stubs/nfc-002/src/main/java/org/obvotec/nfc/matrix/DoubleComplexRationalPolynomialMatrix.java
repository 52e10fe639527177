/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexRationalPolynomial;

/**
 * A matrix of rational polynomials with complex coefficients.
 */
public class DoubleComplexRationalPolynomialMatrix implements Matrix {

	private final DoubleComplexRationalPolynomial[][] elements;

	/** @param matrix a matrix of rational polynomials with real coefficients */
	public DoubleComplexRationalPolynomialMatrix(DoubleRationalPolynomialMatrix matrix) {
		this.elements = new DoubleComplexRationalPolynomial[matrix.getRowSize()][matrix.getColumnSize()];
		for (int i = 0; i < this.elements.length; i++) {
			for (int j = 0; j < this.elements[i].length; j++) {
				this.elements[i][j] = new DoubleComplexRationalPolynomial(matrix.getElement(i + 1, j + 1));
			}
		}
	}

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	/** @param x a value of the variable @return the matrix of the values there */
	public DoubleComplexMatrix evaluate(DoubleComplexNumber x) {
		final DoubleComplexMatrix value = new DoubleComplexMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				value.setElement(i, j, (DoubleComplexNumber)this.elements[i - 1][j - 1].evaluate(x));
			}
		}
		return value;
	}

	@Override
	public void print(String name) {
		for (int i = 0; i < this.elements.length; i++) {
			for (int j = 0; j < this.elements[i].length; j++) {
				this.elements[i][j].print(name + "(" + (i + 1) + "," + (j + 1) + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}
}
