/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.leq;

import org.obvotec.nfc.matrix.Matrix;

/**
 * An LU decomposition P A = L U.
 * 
 * @param <T> the kind of matrix
 */
public class LUDecomposition<T extends Matrix> {

	private final T l;
	private final T u;
	private final T p;

	/**
	 * @param l the lower triangular factor (rows permuted when p is the identity)
	 * @param u the upper triangular factor
	 * @param p the permutation
	 */
	public LUDecomposition(T l, T u, T p) {
		this.l = l;
		this.u = u;
		this.p = p;
	}

	/** @return the lower triangular factor (rows permuted when P is the identity) */
	public T getL() {
		return this.l;
	}

	/** @return the upper triangular factor */
	public T getU() {
		return this.u;
	}

	/** @return the permutation */
	public T getP() {
		return this.p;
	}
}
