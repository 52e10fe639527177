/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A rational polynomial: the quotient of two real polynomials.
 */
public class DoubleRationalPolynomial {

	private final DoublePolynomial numerator;
	private final DoublePolynomial denominator;

	/**
	 * @param numerator numerator
	 * @param denominator denominator
	 */
	public DoubleRationalPolynomial(DoublePolynomial numerator, DoublePolynomial denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/** @param x the value of the variable @return the value of the quotient there */
	public DoubleNumber evaluate(DoubleNumber x) {
		return new DoubleNumber(this.numerator.evaluate(x).doubleValue() / this.denominator.evaluate(x).doubleValue());
	}
}
