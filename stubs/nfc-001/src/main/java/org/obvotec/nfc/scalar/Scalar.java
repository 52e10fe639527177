/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A scalar: a number or a polynomial.
 */
public interface Scalar {

	/**
	 * Prints this scalar under the given name.
	 * 
	 * @param name the name shown
	 */
	void print(String name);
}
