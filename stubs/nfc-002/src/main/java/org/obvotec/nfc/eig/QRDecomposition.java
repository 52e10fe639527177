/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.eig;

/**
 * A Q R decomposition A = Q R, Q orthogonal and R upper triangular.
 * 
 * @param <S> scalar
 * @param <M> matrix
 */
public class QRDecomposition<S, M> {

	private final M q;
	private final M r;

	/**
	 * @param q the orthogonal factor
	 * @param r the upper triangular factor
	 */
	public QRDecomposition(M q, M r) {
		this.q = q;
		this.r = r;
	}

	/** @return the orthogonal factor */
	public M getQ() {
		return this.q;
	}

	/** @return the upper triangular factor */
	public M getR() {
		return this.r;
	}
}
