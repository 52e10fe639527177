/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.svd;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A singular value decomposition A = U D V'.
 * 
 * @param <T> the kind of matrix
 */
public class SingularValueDecomposition<T extends Matrix> {

	private final T u;
	private final T d;
	private final T v;

	/**
	 * @param u left singular vectors
	 * @param d singular values on the diagonal
	 * @param v right singular vectors
	 */
	public SingularValueDecomposition(T u, T d, T v) {
		this.u = u;
		this.d = d;
		this.v = v;
	}

	/** @return left singular vectors */
	public T getU() {
		return this.u;
	}

	/** @return singular values on the diagonal */
	public T getD() {
		return this.d;
	}

	/** @return right singular vectors */
	public T getV() {
		return this.v;
	}
}
