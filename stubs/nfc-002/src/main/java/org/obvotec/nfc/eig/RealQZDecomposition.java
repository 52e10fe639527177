/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.eig;

/**
 * The real QZ decomposition of a pencil (A, B): Q' A Z = AA quasi upper triangular, Q' B Z = BB
 * upper triangular, Q and Z orthogonal.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public class RealQZDecomposition<RS, RM, CS, CM> {

	private final RM aa;
	private final RM bb;
	private final RM q;
	private final RM z;

	/**
	 * @param aa Q' A Z
	 * @param bb Q' B Z
	 * @param q the left orthogonal factor
	 * @param z the right orthogonal factor
	 */
	public RealQZDecomposition(RM aa, RM bb, RM q, RM z) {
		this.aa = aa;
		this.bb = bb;
		this.q = q;
		this.z = z;
	}

	/** @return Q' A Z */
	public RM getAA() {
		return this.aa;
	}

	/** @return Q' B Z */
	public RM getBB() {
		return this.bb;
	}

	/** @return the left orthogonal factor Q */
	public RM getQ() {
		return this.q;
	}

	/** @return the right orthogonal factor Z */
	public RM getZ() {
		return this.z;
	}
}
