/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.scalar;

/**
 * Constants of double precision numbers.
 */
public class DoubleNumberUtil {

	/** The machine epsilon: the distance from 1 to the next larger double. */
	public static final double EPS = Math.ulp(1.0);

	private DoubleNumberUtil() {
	}
}
