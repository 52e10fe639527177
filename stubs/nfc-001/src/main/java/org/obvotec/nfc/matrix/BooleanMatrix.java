/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * A matrix of truth values.
 */
public class BooleanMatrix extends GridMatrix {

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public BooleanMatrix(boolean[] elements) {
		super(new double[1][elements.length], null);
		for (int j = 0; j < elements.length; j++) {
			this.re[0][j] = elements[j] ? 1 : 0;
		}
	}

	BooleanMatrix(double[][] elements) {
		super(copy(elements), null);
	}

	@Override
	GridMatrix like(double[][] realPart, double[][] imaginaryPart) {
		return imaginaryPart == null ? new BooleanMatrix(realPart) : new DoubleComplexMatrix(realPart, imaginaryPart);
	}

	@Override
	String text(int row, int column) {
		return Boolean.toString(this.re[row - 1][column - 1] != 0);
	}

	/** @param value a truth value @return each element and value */
	public BooleanMatrix andElementWise(boolean value) {
		return andElementWise(new BooleanMatrix(new boolean[] {value}));
	}

	/** @param value truth values of the same size, or one @return the element-wise and */
	public BooleanMatrix andElementWise(BooleanMatrix value) {
		return new BooleanMatrix(grid(multiplyElementWise(value)).re);
	}

	/** @return whether any element is true */
	public boolean anyTrue() {
		return find().length() > 0;
	}

	/** @return the indices (down the columns) of the true elements, as a row vector */
	public IntMatrix find() {
		final int size = getRowSize() * getColumnSize();
		final int[] found = new int[size];
		int count = 0;
		for (int k = 1; k <= size; k++) {
			if (this.re[row(k) - 1][column(k) - 1] != 0) {
				found[count++] = k;
			}
		}
		return new IntMatrix(java.util.Arrays.copyOf(found, count));
	}

	/** @return the negation of each element */
	public BooleanMatrix notElementWise() {
		return new BooleanMatrix(map(this.re, v -> v == 0 ? 1 : 0));
	}

	/** @param value truth values of the same size, or one @return the element-wise or */
	public BooleanMatrix orElementWise(BooleanMatrix value) {
		return new BooleanMatrix(map(grid(add(value)).re, v -> v != 0 ? 1 : 0));
	}

	/**
	 * A matrix of false.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public BooleanMatrix(int rowSize, int columnSize) {
		super(zeros(rowSize, columnSize), null);
	}

	/** @param rowSize rows @param columnSize columns @return a matrix of true values */
	public static BooleanMatrix ones(int rowSize, int columnSize) {
		return new BooleanMatrix(map(zeros(rowSize, columnSize), v -> 1));
	}

	/** @param index index down the columns @return the element */
	public boolean getElement(int index) {
		return this.re[row(index) - 1][column(index) - 1] != 0;
	}

	/** @param index index down the columns @param value the new value */
	public void setElement(int index, boolean value) {
		set(row(index), column(index), value ? 1 : 0, 0);
	}

	/** @param row row @param column column @return the element */
	public boolean getElement(int row, int column) {
		return this.re[row - 1][column - 1] != 0;
	}

	/** @param row row @param column column @param value the new element */
	public void setElement(int row, int column, boolean value) {
		this.re[row - 1][column - 1] = value ? 1 : 0;
	}

	@Override
	public BooleanMatrix transpose() {
		return (BooleanMatrix)super.transpose();
	}

	/** @return for each column, whether it holds a true element (a row vector) */
	public BooleanMatrix anyTrueColumnWise() {
		return new BooleanMatrix(map(grid(sumColumnWise()).re, v -> v != 0 ? 1 : 0));
	}

	/** @return for each row, whether it holds a true element (a column vector) */
	public BooleanMatrix anyTrueRowWise() {
		return transpose().anyTrueColumnWise().transpose();
	}
}
