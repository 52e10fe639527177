/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.util.TextGrid;

/**
 * A matrix of integers, used above all for index lists. Indices start at 1.
 */
public class IntMatrix implements Matrix {

	private final int[][] elements;

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public IntMatrix(int rowSize, int columnSize) {
		this.elements = new int[rowSize][columnSize];
	}

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public IntMatrix(int[] elements) {
		this(1, elements.length);
		System.arraycopy(elements, 0, this.elements[0], 0, elements.length);
	}

	/**
	 * @param start first value
	 * @param end last value
	 * @return the row vector start, start+1, ..., end; start, start-1, ..., end when end is less
	 */
	public static IntMatrix series(int start, int end) {
		return series(start, end, end < start ? -1 : 1);
	}

	/**
	 * @param start first value
	 * @param end bound
	 * @param step step, positive or negative
	 * @return the row vector start, start+step, ... as far as end
	 */
	public static IntMatrix series(int start, int end, int step) {
		final IntMatrix series = new IntMatrix(1, Math.max(0, Math.floorDiv(end - start, step) + 1));
		for (int k = 0; k < series.getColumnSize(); k++) {
			series.elements[0][k] = start + k * step;
		}
		return series;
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
	public int getIntElement(int row, int column) {
		return this.elements[row - 1][column - 1];
	}

	/** @param index index down the columns @return the element */
	public int getIntElement(int index) {
		return this.elements[(index - 1) % getRowSize()][(index - 1) / getRowSize()];
	}

	/** @param row row @param column column @param value the new value */
	public void setElement(int row, int column, int value) {
		this.elements[row - 1][column - 1] = value;
	}

	/** @return the elements down the columns */
	int[] toIndices() {
		final int[] indices = new int[getRowSize() * getColumnSize()];
		for (int k = 1; k <= indices.length; k++) {
			indices[k - 1] = getIntElement(k);
		}
		return indices;
	}

	// Members called by the block-diagram framework (org.obvotec.tool.control.system).

	/** @return a copy */
	public IntMatrix createClone() {
		final IntMatrix clone = new IntMatrix(getRowSize(), getColumnSize());
		for (int i = 0; i < getRowSize(); i++) {
			clone.elements[i] = this.elements[i].clone();
		}
		return clone;
	}

	/** @param down the matrix put below @return [this; down] */
	public IntMatrix appendDown(IntMatrix down) {
		final IntMatrix joined = new IntMatrix(getRowSize() + down.getRowSize(), Math.max(getColumnSize(), down.getColumnSize()));
		for (int i = 0; i < getRowSize(); i++) {
			joined.elements[i] = this.elements[i].clone();
		}
		for (int i = 0; i < down.getRowSize(); i++) {
			joined.elements[getRowSize() + i] = down.elements[i].clone();
		}
		return joined;
	}

	/** @param from first index @param to last index @return the elements from..to, shaped as this vector */
	public IntMatrix getSubVector(int from, int to) {
		final int size = Math.max(0, to - from + 1);
		final IntMatrix part = getRowSize() == 1 ? new IntMatrix(1, size) : new IntMatrix(size, 1);
		for (int k = 0; k < size; k++) {
			part.elements[getRowSize() == 1 ? 0 : k][getRowSize() == 1 ? k : 0] = getIntElement(from + k);
		}
		return part;
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> Integer.toString(this.elements[i][j])));
	}

	/** @param row row @return the row */
	public IntMatrix getRowVector(int row) {
		return new IntMatrix(this.elements[row - 1]);
	}

	/** @param row row @param value the new row */
	public void setRowVector(int row, IntMatrix value) {
		System.arraycopy(value.elements[0], 0, this.elements[row - 1], 0, getColumnSize());
	}

	/** @return the sum of the elements */
	public int intSum() {
		int sum = 0;
		for (int[] row : this.elements) {
			for (int v : row) {
				sum += v;
			}
		}
		return sum;
	}
}
