/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A rational polynomial: the quotient of two real polynomials.
 */
public class DoubleRationalPolynomial implements Scalar {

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

	// Members called by the utility demo (org.obvotec.tool.control.util.Demo).

	/** @param numerator the numerator, over 1 */
	public DoubleRationalPolynomial(DoublePolynomial numerator) {
		this(numerator, new DoublePolynomial(1));
	}

	/** @return the numerator */
	public DoublePolynomial getNumerator() {
		return this.numerator;
	}

	/** @return the denominator */
	public DoublePolynomial getDenominator() {
		return this.denominator;
	}

	/** @param value divisor @return this / value, not reduced */
	public DoubleRationalPolynomial divide(DoubleRationalPolynomial value) {
		return new DoubleRationalPolynomial(this.numerator.multiply(value.denominator), this.denominator.multiply(value.numerator));
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + System.lineSeparator() + this); //$NON-NLS-1$
	}

	/** The numerator over a rule over the denominator, each centred. */
	@Override
	public String toString() {
		return org.obvotec.nfc.util.TextGrid.fraction(this.numerator.toString(), this.denominator.toString());
	}
}
