/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Objects;

/**
 * A matrix whose elements are objects of one {@link ArrayElement} type; a new matrix of the kind
 * is made by an element ({@link ArrayElement#createGrid(ArrayElement[][])}). Indices start at 1.
 * 
 * @param <A> the matrix type itself
 * @param <E> the element type
 */
public abstract class BaseArray<A extends BaseArray<A, E>, E extends ArrayElement<E, A>> implements Cloneable, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** The rows of elements. */
	protected E[][] elements;

	/** A matrix without elements yet. */
	protected BaseArray() {
		this(null);
	}

	/**
	 * @param elements the rows of elements, held as given
	 */
	protected BaseArray(E[][] elements) {
		this.elements = elements;
	}

	/** @return the number of rows */
	public int getRowSize() {
		return this.elements.length;
	}

	/** @return the number of columns */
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

	/** A matrix of this kind, made by one of the elements (of the new ones, else of this). */
	@SuppressWarnings("unchecked")
	private A create(E[][] grid) {
		for (E[][] source : java.util.Arrays.asList(grid, this.elements)) {
			for (E[] row : source) {
				for (E element : row) {
					if (element != null) {
						return element.createGrid(grid);
					}
				}
			}
		}
		final BaseArray<A, E> copy = clone();
		copy.elements = grid;
		return (A)copy;
	}

	private A select(int[] rows, int[] columns) {
		final E[][] part = GridUtil.createArray(rows.length, columns.length, this.elements);
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				part[i][j] = this.elements[rows[i] - 1][columns[j] - 1];
			}
		}
		return create(part);
	}

	/**
	 * @param rowFrom first row
	 * @param rowTo last row
	 * @param columnFrom first column
	 * @param columnTo last column
	 * @return the part
	 */
	public A getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		return select(GridMatrix.range(rowFrom, rowTo), GridMatrix.range(columnFrom, columnTo));
	}

	/** @param rows the rows @param columns the columns @return the elements at them */
	public A getSubMatrix(IntMatrix rows, IntMatrix columns) {
		return select(rows.indices(), columns.indices());
	}

	/** @param column column @return the column */
	public A getColumnVector(int column) {
		return getSubMatrix(1, getRowSize(), column, column);
	}

	/**
	 * Writes a part.
	 * 
	 * @param rowFrom first row
	 * @param rowTo last row
	 * @param columnFrom first column
	 * @param columnTo last column
	 * @param value the elements, of the range's size
	 */
	public void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, BaseArray<?, E> value) {
		GridUtil.setSubMatrix(this.elements, rowFrom - 1, rowTo - 1, columnFrom - 1, columnTo - 1, value.elements);
	}

	/** @return the transpose */
	public A transpose() {
		final E[][] t = GridUtil.createArray(getColumnSize(), getRowSize(), this.elements);
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				t[j][i] = this.elements[i][j];
			}
		}
		return create(t);
	}

	/** @param right the matrix put on the right @return [this right] */
	public A appendRight(A right) {
		final E[][] joined = GridUtil.createArray(getRowSize(), getColumnSize() + right.getColumnSize(), this.elements);
		GridUtil.setSubMatrix(joined, 0, getRowSize() - 1, 0, getColumnSize() - 1, this.elements);
		GridUtil.setSubMatrix(joined, 0, getRowSize() - 1, getColumnSize(), getColumnSize() + right.getColumnSize() - 1, right.elements);
		return create(joined);
	}

	/** @param down the matrix put below @return [this; down] */
	public A appendDown(A down) {
		final E[][] joined = GridUtil.createArray(getRowSize() + down.getRowSize(), Math.max(getColumnSize(), down.getColumnSize()), this.elements);
		GridUtil.setSubMatrix(joined, 0, getRowSize() - 1, 0, getColumnSize() - 1, this.elements);
		GridUtil.setSubMatrix(joined, getRowSize(), getRowSize() + down.getRowSize() - 1, 0, down.getColumnSize() - 1, down.elements);
		return create(joined);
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

	/** @param output where the elements are written, one row a line */
	public void printElements(Writer output) {
		printElements(output, Math.max(1, getColumnSize()));
	}

	/** @param output where the elements are written @param maxColumnSize the most elements a line */
	public void printElements(Writer output, int maxColumnSize) {
		final PrintWriter writer = new PrintWriter(output);
		for (E[] row : this.elements) {
			for (int j = 0; j < row.length; j++) {
				writer.print((j % maxColumnSize == 0 ? "" : " ") + row[j] + ((j + 1) % maxColumnSize == 0 || j == row.length - 1 ? System.lineSeparator() : "")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		writer.flush();
	}

	/** @param name the name printed before the elements */
	public void print(String name) {
		System.out.println(name + " = "); //$NON-NLS-1$
		printElements(new PrintWriter(System.out));
	}

	@Override
	public String toString() {
		final java.io.StringWriter text = new java.io.StringWriter();
		printElements(text);
		return text.toString();
	}

	/** Equal when of the same size with equal elements. */
	@Override
	public boolean equals(Object value) {
		if (!(value instanceof BaseArray) || ((BaseArray<?, ?>)value).getRowSize() != getRowSize() || ((BaseArray<?, ?>)value).getColumnSize() != getColumnSize()) {
			return false;
		}
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				if (!Objects.equals(this.elements[i][j], ((BaseArray<?, ?>)value).elements[i][j])) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.deepHashCode(this.elements);
	}

	/** @return a copy holding new rows of the same elements */
	@SuppressWarnings("unchecked")
	@Override
	public BaseArray<A, E> clone() {
		try {
			final BaseArray<A, E> copy = (BaseArray<A, E>)super.clone();
			copy.elements = GridUtil.createArray(getRowSize(), getColumnSize(), this.elements);
			GridUtil.setSubMatrix(copy.elements, 0, getRowSize() - 1, 0, getColumnSize() - 1, this.elements);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
