/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.util.TextGrid;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * A matrix of polynomials with real coefficients.
 */
public class DoublePolynomialMatrix implements Matrix {

	private final DoublePolynomial[][] elements;

	/**
	 * @param matrix a real matrix, taken as constant polynomials
	 */
	public DoublePolynomialMatrix(DoubleMatrix matrix) {
		this.elements = new DoublePolynomial[matrix.getRowSize()][matrix.getColumnSize()];
		for (int i = 0; i < this.elements.length; i++) {
			for (int j = 0; j < this.elements[i].length; j++) {
				this.elements[i][j] = new DoublePolynomial(matrix.getDoubleElement(i + 1, j + 1));
			}
		}
	}

	private DoublePolynomialMatrix(DoublePolynomial[][] elements) {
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

	private DoublePolynomialMatrix map(java.util.function.BiFunction<Integer, Integer, DoublePolynomial> f) {
		final DoublePolynomial[][] result = new DoublePolynomial[getRowSize()][getColumnSize()];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = f.apply(i, j);
			}
		}
		return new DoublePolynomialMatrix(result);
	}

	/**
	 * @param value a polynomial or a real number
	 * @return each element times value
	 */
	public DoublePolynomialMatrix multiply(Scalar value) {
		final DoublePolynomial factor = value instanceof DoubleNumber ? new DoublePolynomial(((DoubleNumber)value).doubleValue()) : (DoublePolynomial)value;
		return map((i, j) -> this.elements[i][j].multiply(factor));
	}

	/** @param value subtrahend, of the same size @return this - value */
	public DoublePolynomialMatrix subtract(DoublePolynomialMatrix value) {
		if (value.getRowSize() != getRowSize() || value.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("subtract"); //$NON-NLS-1$
		}
		return map((i, j) -> this.elements[i][j].subtract(value.elements[i][j]));
	}

	/** @return the determinant, by expansion along the first row */
	public DoublePolynomial determinant() {
		if (getRowSize() != getColumnSize()) {
			throw new MatrixSizeException("not square"); //$NON-NLS-1$
		}
		final int n = getRowSize();
		if (n == 0) {
			return new DoublePolynomial(1);
		}
		if (n == 1) {
			return this.elements[0][0];
		}
		DoublePolynomial det = new DoublePolynomial(0);
		for (int j = 0; j < n; j++) {
			final int skip = j;
			final DoublePolynomial[][] minor = new DoublePolynomial[n - 1][n - 1];
			for (int i = 1; i < n; i++) {
				for (int k = 0, c = 0; k < n; k++) {
					if (k != skip) {
						minor[i - 1][c++] = this.elements[i][k];
					}
				}
			}
			final DoublePolynomial term = this.elements[0][j].multiply(new DoublePolynomialMatrix(minor).determinant());
			det = j % 2 == 0 ? det.add(term) : det.subtract(term);
		}
		return det;
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j].toString()));
	}

	// Members called by the control tools (org.obvotec.tool.control).

	/** @param rowSize rows @param columnSize columns; a matrix of zero polynomials */
	public DoublePolynomialMatrix(int rowSize, int columnSize) {
		this(new DoubleMatrix(rowSize, columnSize));
	}

	/** @param row row @param column column @return the element */
	public DoublePolynomial getElement(int row, int column) {
		return this.elements[row - 1][column - 1];
	}

	/** @param row row @param column column @param value the new element */
	public void setElement(int row, int column, DoublePolynomial value) {
		this.elements[row - 1][column - 1] = value;
	}

	/** @return the matrix of this size whose elements are the constant 1 */
	public DoublePolynomialMatrix createOnes() {
		return new DoublePolynomialMatrix(DoubleMatrix.ones(getRowSize(), getColumnSize()));
	}

	/** @param elements the elements of a row vector */
	public DoublePolynomialMatrix(DoublePolynomial[] elements) {
		this(new DoublePolynomial[][] {elements.clone()});
	}
}
