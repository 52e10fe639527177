/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * An element that a {@link FundamentalArray} can hold: it creates its own zero, arrays and grids.
 * 
 * @param <E> the element type
 * @param <M> the grid (matrix) type built from elements
 */
public interface ArrayElement<E extends ArrayElement<E, M>, M> {

	/** @param elements rows of elements @return the grid of the elements */
	M createGrid(E[][] elements);

	/** @param elements a vector of elements @return the grid of the elements */
	M createGrid(E[] elements);

	/** @return the zero element */
	E createZero();

	/** @param operator a comparison operator such as ".==" @param element the other element @return the comparison */
	boolean compare(String operator, E element);

	/** @param size length @return an array of elements */
	E[] createArray(int size);

	/** @param rowSize rows @param columnSize columns @return a two-dimensional array of elements */
	E[][] createArray(int rowSize, int columnSize);
}
