/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * A matrix of any kind of element. Indices start at 1.
 */
public interface Matrix extends java.io.Serializable {

	/** @return the number of rows */
	int getRowSize();

	/** @return the number of columns */
	int getColumnSize();

	/** @return the larger of the row and column sizes, 0 when empty */
	default int length() {
		return getRowSize() == 0 || getColumnSize() == 0 ? 0 : Math.max(getRowSize(), getColumnSize());
	}

	/** @return whether this matrix has no element */
	default boolean isEmpty() {
		return getRowSize() == 0 || getColumnSize() == 0;
	}

	/**
	 * Prints this matrix under the given name.
	 * 
	 * @param name the name shown
	 */
	void print(String name);
}
