/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.eig;

/**
 * A Schur decomposition A = U T U'.
 * 
 * @param <S> scalar
 * @param <M> matrix
 */
public class SchurDecomposition<S, M> {

	private final M u;
	private final M t;

	/**
	 * @param u the unitary factor
	 * @param t the (quasi) upper triangular factor
	 */
	public SchurDecomposition(M u, M t) {
		this.u = u;
		this.t = t;
	}

	/** @return the unitary factor */
	public M getU() {
		return this.u;
	}

	/** @return the (quasi) upper triangular factor */
	public M getT() {
		return this.t;
	}
}
