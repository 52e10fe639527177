/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.eig;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A QZ decomposition of a pencil (A, B): Q# A Z = AA and Q# B Z = BB, with the generalized
 * eigenvectors X.
 * 
 * @param <T> the kind of matrix
 */
public class QZDecomposition<T extends Matrix> {

	private final T aa;
	private final T bb;
	private final T q;
	private final T z;
	private final T x;

	/**
	 * @param aa Q# A Z
	 * @param bb Q# B Z
	 * @param q Q
	 * @param z Z
	 * @param x the generalized eigenvectors, as columns in the order of the diagonals
	 */
	public QZDecomposition(T aa, T bb, T q, T z, T x) {
		this.aa = aa;
		this.bb = bb;
		this.q = q;
		this.z = z;
		this.x = x;
	}

	/** @return Q# A Z */
	public T getAA() {
		return this.aa;
	}

	/** @return Q# B Z */
	public T getBB() {
		return this.bb;
	}

	/** @return Q */
	public T getQ() {
		return this.q;
	}

	/** @return Z */
	public T getZ() {
		return this.z;
	}

	/** @return the generalized eigenvectors, as columns in the order of the diagonals */
	public T getX() {
		return this.x;
	}
}
