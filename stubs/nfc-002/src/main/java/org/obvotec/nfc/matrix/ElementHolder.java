/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.matrix;

/**
 * An element of a matrix together with where it stands, e.g. the smallest one.
 * 
 * @param <T> the kind of element
 */
public class ElementHolder<T> {

	private final T element;
	private final int row;
	private final int column;

	/**
	 * @param element the element
	 * @param row its row, from 1
	 * @param column its column, from 1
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

	/** @return its row, from 1 */
	public int getRow() {
		return this.row;
	}

	/** @return its column, from 1 */
	public int getColumn() {
		return this.column;
	}
}
