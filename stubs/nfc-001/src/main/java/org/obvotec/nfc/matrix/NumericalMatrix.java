/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * A matrix of numbers of one kind.
 * 
 * @param <T> the kind of number
 */
public interface NumericalMatrix<T extends NumericalScalar<T>> extends Matrix {

	/** @param row row @param column column @return the element */
	T getElement(int row, int column);

	/** @param index index down the columns @return the element */
	T getElement(int index);

	/** @param index index down the columns @param value the new value */
	void setElement(int index, NumericalScalar<?> value);
}
