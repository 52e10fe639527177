/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.eig;

import org.obvotec.nfc.matrix.Matrix;

/**
 * Eigenvalues (on a diagonal) and eigenvectors (as columns).
 * 
 * @param <T> the kind of matrix
 */
public class EigenSolution<T extends Matrix> {

	private final T value;
	private final T vector;

	/**
	 * @param value the eigenvalues, on the diagonal
	 * @param vector the eigenvectors, as columns
	 */
	public EigenSolution(T value, T vector) {
		this.value = value;
		this.vector = vector;
	}

	/** @return the eigenvalues, on the diagonal */
	public T getValue() {
		return this.value;
	}

	/** @return the eigenvectors, as columns */
	public T getVector() {
		return this.vector;
	}
}
