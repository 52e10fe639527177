/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A scalar that is a number or a function of one, such as a real or complex number or a rational
 * polynomial.
 */
public interface NumericalScalar extends Scalar {
	// a marker: callers only cast to it
}
