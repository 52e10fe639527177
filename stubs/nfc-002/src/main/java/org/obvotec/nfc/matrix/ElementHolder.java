/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * An element of a matrix together with its position (indices start at 1).
 * 
 * @param <T> the element type
 */
public class ElementHolder<T> {

	private final T element;
	private final int row;
	private final int column;

	/**
	 * @param element the element
	 * @param row its row
	 * @param column its column
	 */
	public ElementHolder(T element, int row, int column) {
		this.element = element;
		this.row = row;
		this.column = column;
	}

	/** @return the element */
	public T getElement() {
		return this.element;
	}

	/** @return its row */
	public int getRow() {
		return this.row;
	}

	/** @return its column */
	public int getColumn() {
		return this.column;
	}
}
