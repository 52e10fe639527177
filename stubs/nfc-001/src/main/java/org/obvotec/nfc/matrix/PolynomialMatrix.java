/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.function.BiFunction;

import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.TextGrid;

/**
 * A matrix of polynomials.
 */
public class PolynomialMatrix implements Matrix {

	private final Polynomial[][] elements;

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public PolynomialMatrix(int rowSize, int columnSize) {
		this(new Polynomial[rowSize][columnSize]);
		for (Polynomial[] row : this.elements) {
			java.util.Arrays.fill(row, new Polynomial(0));
		}
	}

	/**
	 * @param matrix a matrix of numbers, taken as constant polynomials
	 */
	public PolynomialMatrix(Matrix matrix) {
		this(new Polynomial[matrix.getRowSize()][matrix.getColumnSize()]);
		for (int i = 0; i < this.elements.length; i++) {
			for (int j = 0; j < this.elements[i].length; j++) {
				this.elements[i][j] = new Polynomial(matrix.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
			}
		}
	}

	private PolynomialMatrix(Polynomial[][] elements) {
		this.elements = elements;
	}

	/** @param rowSize rows @param columnSize columns @return the matrix of ones */
	public static PolynomialMatrix ones(int rowSize, int columnSize) {
		return new PolynomialMatrix(DoubleMatrix.ones(rowSize, columnSize));
	}

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	public static PolynomialMatrix unit(int rowSize, int columnSize) {
		return new PolynomialMatrix(DoubleMatrix.unit(rowSize, columnSize));
	}

	private static PolynomialMatrix of(Matrix value) {
		return value instanceof PolynomialMatrix ? (PolynomialMatrix)value : new PolynomialMatrix(value);
	}

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	private PolynomialMatrix map(int rowSize, int columnSize, BiFunction<Integer, Integer, Polynomial> f) {
		final Polynomial[][] result = new Polynomial[rowSize][columnSize];
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				result[i][j] = f.apply(i, j);
			}
		}
		return new PolynomialMatrix(result);
	}

	@Override
	public PolynomialMatrix clone() {
		return map(getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j]);
	}

	@Override
	public PolynomialMatrix transpose() {
		return map(getColumnSize(), getRowSize(), (i, j) -> this.elements[j][i]);
	}

	@Override
	public PolynomialMatrix add(Matrix value) {
		final PolynomialMatrix b = of(value);
		if (b.getRowSize() != getRowSize() || b.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("add"); //$NON-NLS-1$
		}
		return map(getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j].add(b.elements[i][j]));
	}

	@Override
	public PolynomialMatrix subtract(Matrix value) {
		return add(of(value).multiply(new Polynomial(-1)));
	}

	@Override
	public PolynomialMatrix multiply(Scalar value) {
		return map(getRowSize(), getColumnSize(), (i, j) -> value instanceof Polynomial ? this.elements[i][j].multiply((Polynomial)value) : this.elements[i][j].multiply((NumericalScalar<?>)value));
	}

	@Override
	public PolynomialMatrix multiply(Matrix value) {
		final PolynomialMatrix b = of(value);
		if (getColumnSize() != b.getRowSize()) {
			throw new MatrixSizeException("multiply"); //$NON-NLS-1$
		}
		return map(getRowSize(), b.getColumnSize(), (i, j) -> {
			Polynomial sum = new Polynomial(0);
			for (int k = 0; k < getColumnSize(); k++) {
				sum = sum.add(this.elements[i][k].multiply(b.elements[k][j]));
			}
			return sum;
		});
	}

	/** @return the determinant, by expansion along the first row */
	public Polynomial determinant() {
		final int n = getRowSize();
		if (n != getColumnSize()) {
			throw new MatrixSizeException("not square"); //$NON-NLS-1$
		}
		if (n == 0) {
			return new Polynomial(1);
		}
		Polynomial det = new Polynomial(0);
		for (int j = 0; j < n; j++) {
			final int skip = j;
			final PolynomialMatrix minor = map(n - 1, n - 1, (r, c) -> this.elements[r + 1][c < skip ? c : c + 1]);
			final Polynomial term = this.elements[0][j].multiply(n == 1 ? new Polynomial(1) : minor.determinant());
			det = j % 2 == 0 ? det.add(term) : det.subtract(term);
		}
		return det;
	}

	@Override
	public void print(String name) {
		final String[][] text = new String[getRowSize()][getColumnSize()];
		for (int i = 0; i < text.length; i++) {
			for (int j = 0; j < text[i].length; j++) {
				text[i][j] = this.elements[i][j].toString();
			}
		}
		System.out.print(TextGrid.layout(name, text));
	}
}
