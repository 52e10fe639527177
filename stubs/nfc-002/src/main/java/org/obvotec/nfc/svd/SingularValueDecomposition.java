/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.svd;

/**
 * A singular value decomposition A = U D V'.
 * 
 * @param <S> scalar
 * @param <M> matrix
 */
public class SingularValueDecomposition<S, M> {

	private final M u;
	private final M d;
	private final M v;

	/**
	 * @param u left singular vectors
	 * @param d singular values on the diagonal
	 * @param v right singular vectors
	 */
	public SingularValueDecomposition(M u, M d, M v) {
		this.u = u;
		this.d = d;
		this.v = v;
	}

	/** @return left singular vectors */
	public M getU() {
		return this.u;
	}

	/** @return singular values on the diagonal */
	public M getD() {
		return this.d;
	}

	/** @return right singular vectors */
	public M getV() {
		return this.v;
	}
}
