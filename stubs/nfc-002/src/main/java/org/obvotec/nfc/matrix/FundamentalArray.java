/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.util.TextGrid;

/**
 * A matrix whose elements are objects of one {@link ArrayElement} type. Indices start at 1.
 * 
 * @param <E> the element type
 * @param <M> the matrix type itself
 */
public abstract class FundamentalArray<E extends ArrayElement<E, M>, M extends FundamentalArray<E, M>> implements Matrix {

	/** The rows of elements. */
	protected E[][] elements;

	/**
	 * @param elements the rows of elements, held as given
	 */
	protected FundamentalArray(E[][] elements) {
		this.elements = elements;
	}

	/**
	 * @param elements rows of elements
	 * @return a matrix of this kind holding the elements
	 */
	protected abstract M create(E[][] elements);

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	/** @param row row @param column column @return the element */
	public E getElement(int row, int column) {
		return this.elements[row - 1][column - 1];
	}

	/** @param row row @param column column @param element the new element */
	public void setElement(int row, int column, E element) {
		this.elements[row - 1][column - 1] = element;
	}

	/** @return the rows of elements, as held */
	public E[][] getElements() {
		return this.elements;
	}

	private E[][] newArray(int rowSize, int columnSize) {
		@SuppressWarnings("unchecked")
		final E[][] array = (E[][])java.lang.reflect.Array.newInstance(this.elements.getClass().getComponentType().getComponentType(), rowSize, columnSize);
		return array;
	}

	/**
	 * @param rowFrom first row
	 * @param rowTo last row
	 * @param columnFrom first column
	 * @param columnTo last column
	 * @return the part
	 */
	public M getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		final E[][] part = newArray(Math.max(0, rowTo - rowFrom + 1), Math.max(0, columnTo - columnFrom + 1));
		for (int i = rowFrom; i <= rowTo; i++) {
			for (int j = columnFrom; j <= columnTo; j++) {
				part[i - rowFrom][j - columnFrom] = this.elements[i - 1][j - 1];
			}
		}
		return create(part);
	}

	/** @param right the matrix put on the right @return [this right] */
	public M appendRight(M right) {
		if (right.getRowSize() != getRowSize()) {
			throw new MatrixSizeException("appendRight"); //$NON-NLS-1$
		}
		final E[][] joined = newArray(getRowSize(), getColumnSize() + right.getColumnSize());
		for (int i = 0; i < getRowSize(); i++) {
			System.arraycopy(this.elements[i], 0, joined[i], 0, getColumnSize());
			System.arraycopy(right.elements[i], 0, joined[i], getColumnSize(), right.getColumnSize());
		}
		return create(joined);
	}

	/** @param down the matrix put below @return [this; down] */
	public M appendDown(M down) {
		if (down.getColumnSize() != getColumnSize() && getRowSize() != 0 && down.getRowSize() != 0) {
			throw new MatrixSizeException("appendDown"); //$NON-NLS-1$
		}
		final E[][] joined = newArray(getRowSize() + down.getRowSize(), Math.max(getColumnSize(), down.getColumnSize()));
		for (int i = 0; i < getRowSize(); i++) {
			joined[i] = this.elements[i].clone();
		}
		for (int i = 0; i < down.getRowSize(); i++) {
			joined[getRowSize() + i] = down.elements[i].clone();
		}
		return create(joined);
	}

	/** @return the transpose */
	public M transpose() {
		final E[][] t = newArray(getColumnSize(), getRowSize());
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				t[j][i] = this.elements[i][j];
			}
		}
		return create(t);
	}

	/** Exchanges two rows in place. @param row1 a row @param row2 another row */
	public void exchangeRow(int row1, int row2) {
		final E[] row = this.elements[row1 - 1];
		this.elements[row1 - 1] = this.elements[row2 - 1];
		this.elements[row2 - 1] = row;
	}

	/** Exchanges two columns in place. @param column1 a column @param column2 another column */
	public void exchangeColumn(int column1, int column2) {
		for (E[] row : this.elements) {
			final E element = row[column1 - 1];
			row[column1 - 1] = row[column2 - 1];
			row[column2 - 1] = element;
		}
	}

	/** @param writer where the elements are written, one row a line */
	public void printElements(java.io.Writer writer) {
		printElements(writer, Math.max(1, getColumnSize()));
	}

	/** @param writer where the elements are written @param maxColumnSize the most elements a line */
	public void printElements(java.io.Writer writer, int maxColumnSize) {
		final java.io.PrintWriter out = new java.io.PrintWriter(writer);
		for (E[] row : this.elements) {
			for (int from = 0; from < row.length; from += maxColumnSize) {
				out.println(java.util.Arrays.stream(row, from, Math.min(row.length, from + maxColumnSize)).map(String::valueOf).collect(java.util.stream.Collectors.joining(" "))); //$NON-NLS-1$
			}
		}
		out.flush();
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> String.valueOf(this.elements[i][j])));
	}
}
