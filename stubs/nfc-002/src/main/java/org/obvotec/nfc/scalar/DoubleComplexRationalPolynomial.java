/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A ratio of two polynomials with complex coefficients.
 */
public class DoubleComplexRationalPolynomial implements NumericalScalar {

	private final DoubleComplexPolynomial numerator;
	private final DoubleComplexPolynomial denominator;

	/** @param g a rational polynomial with real coefficients */
	public DoubleComplexRationalPolynomial(DoubleRationalPolynomial g) {
		this.numerator = new DoubleComplexPolynomial(g.getNumerator());
		this.denominator = new DoubleComplexPolynomial(g.getDenominator());
	}

	/**
	 * @param x a real or complex value of the variable
	 * @return the complex value there
	 */
	public NumericalScalar evaluate(NumericalScalar x) {
		final DoubleComplexNumber z = x instanceof DoubleNumber ? new DoubleComplexNumber((DoubleNumber)x) : (DoubleComplexNumber)x;
		return this.numerator.evaluate(z).divide(this.denominator.evaluate(z));
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = (" + this.numerator + ")/(" + this.denominator + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
