/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * A matrix of integers, used above all for index lists.
 */
public class IntMatrix extends GridMatrix {

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public IntMatrix(int[] elements) {
		super(new double[1][elements.length], null);
		for (int j = 0; j < elements.length; j++) {
			this.re[0][j] = elements[j];
		}
	}

	/**
	 * @param matrix a real matrix whose elements are whole numbers
	 */
	public IntMatrix(Matrix matrix) {
		this(grid(matrix).re);
	}

	IntMatrix(double[][] elements) {
		super(copy(elements), null);
		for (double[] row : this.re) {
			for (int j = 0; j < row.length; j++) {
				row[j] = Math.rint(row[j]);
			}
		}
	}

	@Override
	GridMatrix like(double[][] realPart, double[][] imaginaryPart) {
		return imaginaryPart == null ? new IntMatrix(realPart) : new DoubleComplexMatrix(realPart, imaginaryPart);
	}

	@Override
	String text(int row, int column) {
		return Long.toString((long)this.re[row - 1][column - 1]);
	}

	/** @param start first value @param end last value @return start, start+1, ..., end; start, start-1, ..., end when end is less */
	public static IntMatrix series(int start, int end) {
		return series(start, end, end < start ? -1 : 1);
	}

	/**
	 * @param start first value
	 * @param end bound
	 * @param step step, positive or negative
	 * @return start, start+step, ... as far as end
	 */
	public static IntMatrix series(int start, int end, int step) {
		final int size = Math.max(0, Math.floorDiv(end - start, step) + 1);
		final int[] series = new int[size];
		for (int k = 0; k < size; k++) {
			series[k] = start + k * step;
		}
		return new IntMatrix(series);
	}

	/** @param index index down the columns @return the element */
	public int getElement(int index) {
		return (int)this.re[row(index) - 1][column(index) - 1];
	}

	/** @param row row @param column column @return the element */
	public int getElement(int row, int column) {
		return (int)this.re[row - 1][column - 1];
	}

	/** @return the elements down the columns */
	int[] indices() {
		final int[] indices = new int[getRowSize() * getColumnSize()];
		for (int k = 1; k <= indices.length; k++) {
			indices[k - 1] = getElement(k);
		}
		return indices;
	}

	@Override
	public DoubleMatrix multiply(double value) {
		return (DoubleMatrix)super.multiply(value);
	}

	/** @param row row @param column column @return the element */
	public int getIntElement(int row, int column) {
		return getElement(row, column);
	}

	/** @param row row @param value the new row */
	public void setRowVector(int row, IntMatrix value) {
		setSubMatrix(row, row, 1, getColumnSize(), value);
	}

	/** @return the sum of the elements */
	public int intSum() {
		int sum = 0;
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			sum += getElement(k);
		}
		return sum;
	}

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public IntMatrix(int rowSize, int columnSize) {
		super(zeros(rowSize, columnSize), null);
	}

	/** @param row row @param column column @param value the new element */
	public void setElement(int row, int column, int value) {
		this.re[row - 1][column - 1] = value;
	}

	/** @return the columns in reverse order */
	public IntMatrix flipLeftRight() {
		return (IntMatrix)select(range(1, getRowSize()), series(getColumnSize(), 1, -1).indices());
	}
}
