/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A ratio of two polynomials.
 */
public class RationalPolynomial implements Scalar {

	private final Polynomial numerator;
	private final Polynomial denominator;

	/**
	 * @param numerator the numerator
	 * @param denominator the denominator
	 */
	public RationalPolynomial(Polynomial numerator, Polynomial denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + System.lineSeparator() + this); //$NON-NLS-1$
	}

	/** The numerator over a rule over the denominator, each centred. */
	@Override
	public String toString() {
		final String top = this.numerator.toString();
		final String bottom = this.denominator.toString();
		final int width = Math.max(top.length(), bottom.length()) + 2;
		final String nl = System.lineSeparator();
		return centre(top, width) + nl + "-".repeat(width) + nl + centre(bottom, width); //$NON-NLS-1$
	}

	private static String centre(String text, int width) {
		return " ".repeat((width - text.length()) / 2) + text; //$NON-NLS-1$
	}
}
