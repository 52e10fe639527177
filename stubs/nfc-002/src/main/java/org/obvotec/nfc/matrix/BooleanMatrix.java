/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.util.TextGrid;
import java.util.Arrays;

/**
 * A matrix of truth values, as used for graphs (connection and reachability). Indices start at 1.
 */
public class BooleanMatrix implements Matrix {

	private final boolean[][] elements;

	/**
	 * A matrix of false values.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public BooleanMatrix(int rowSize, int columnSize) {
		this.elements = new boolean[rowSize][columnSize];
	}

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	/** @param row row @param column column @return the element */
	public boolean getElement(int row, int column) {
		return this.elements[row - 1][column - 1];
	}

	/** @param row row @param column column @param value the new value */
	public void setElement(int row, int column, boolean value) {
		this.elements[row - 1][column - 1] = value;
	}

	/** @return a copy */
	public BooleanMatrix createClone() {
		final BooleanMatrix clone = new BooleanMatrix(getRowSize(), getColumnSize());
		for (int i = 0; i < getRowSize(); i++) {
			clone.elements[i] = this.elements[i].clone();
		}
		return clone;
	}

	/** @return the transpose */
	public BooleanMatrix transpose() {
		final BooleanMatrix t = new BooleanMatrix(getColumnSize(), getRowSize());
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				t.elements[j][i] = this.elements[i][j];
			}
		}
		return t;
	}

	private BooleanMatrix zip(BooleanMatrix other, boolean and) {
		if (other.getRowSize() != getRowSize() || other.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException(getRowSize() + "x" + getColumnSize() + " and " + other.getRowSize() + "x" + other.getColumnSize()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final BooleanMatrix result = new BooleanMatrix(getRowSize(), getColumnSize());
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				result.elements[i][j] = and ? this.elements[i][j] && other.elements[i][j] : this.elements[i][j] || other.elements[i][j];
			}
		}
		return result;
	}

	/** @param value the other matrix @return the element-wise and */
	public BooleanMatrix andElementWise(BooleanMatrix value) {
		return zip(value, true);
	}

	/** @param value the other matrix @return the Boolean sum, the element-wise or */
	public BooleanMatrix add(BooleanMatrix value) {
		return zip(value, false);
	}

	/** @param value factor @return the Boolean product: element (i,j) is true when some k has this(i,k) and value(k,j) */
	public BooleanMatrix multiply(BooleanMatrix value) {
		if (getColumnSize() != value.getRowSize()) {
			throw new MatrixSizeException("multiply"); //$NON-NLS-1$
		}
		final BooleanMatrix product = new BooleanMatrix(getRowSize(), value.getColumnSize());
		for (int i = 0; i < getRowSize(); i++) {
			for (int k = 0; k < getColumnSize(); k++) {
				if (this.elements[i][k]) {
					for (int j = 0; j < value.getColumnSize(); j++) {
						product.elements[i][j] |= value.elements[k][j];
					}
				}
			}
		}
		return product;
	}

	/** @param row row @return the row */
	public BooleanMatrix getRowVector(int row) {
		final BooleanMatrix vector = new BooleanMatrix(1, getColumnSize());
		vector.elements[0] = this.elements[row - 1].clone();
		return vector;
	}

	/** @param row row @param value the new row */
	public void setRowVector(int row, BooleanMatrix value) {
		this.elements[row - 1] = value.elements[0].clone();
	}

	/** @param column column @param value the new column */
	public void setColumnVector(int column, BooleanMatrix value) {
		for (int i = 0; i < getRowSize(); i++) {
			this.elements[i][column - 1] = value.elements[i][0];
		}
	}

	/** @return the indices (down the columns) of the true elements, as a row vector */
	public IntMatrix find() {
		final int[] indices = new int[getRowSize() * getColumnSize()];
		int count = 0;
		for (int j = 0; j < getColumnSize(); j++) {
			for (int i = 0; i < getRowSize(); i++) {
				if (this.elements[i][j]) {
					indices[count++] = i + 1 + j * getRowSize();
				}
			}
		}
		return new IntMatrix(Arrays.copyOf(indices, count));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BooleanMatrix && Arrays.deepEquals(((BooleanMatrix)o).elements, this.elements);
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(this.elements);
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j] ? "1" : "0")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// Members called by the control tools (org.obvotec.tool.control).

	/** @return whether every element is true */
	public boolean allTrue() {
		return find().length() == getRowSize() * getColumnSize();
	}

	/** @param rowSize rows @param columnSize columns @return a matrix of true values */
	public static BooleanMatrix ones(int rowSize, int columnSize) {
		final BooleanMatrix ones = new BooleanMatrix(rowSize, columnSize);
		for (boolean[] row : ones.elements) {
			java.util.Arrays.fill(row, true);
		}
		return ones;
	}

	/** @param index index down the columns @return the element */
	public boolean getElement(int index) {
		return getElement((index - 1) % getRowSize() + 1, (index - 1) / getRowSize() + 1);
	}

	/** @param index index down the columns @param value the new value */
	public void setElement(int index, boolean value) {
		setElement((index - 1) % getRowSize() + 1, (index - 1) / getRowSize() + 1, value);
	}

	// Members called by the signal functions (org.obvotec.tool.signal).

	/** @param value the other matrix @return the element-wise or */
	public BooleanMatrix orElementWise(BooleanMatrix value) {
		return zip(value, false);
	}
}
