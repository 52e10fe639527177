/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * The kinds of matrix norm.
 */
public enum NormType {
	/** the largest absolute column sum */
	ONE,
	/** the largest singular value (the Euclidean norm of a vector) */
	TWO,
	/** the largest absolute row sum */
	INFINITY,
	/** the Frobenius norm */
	FROBENIUS
}
