package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 伝達関数の簡約化を行います。
 * make simplified transfer System: the common factors of numerator and denominator cancel.
 */
public class Simplify {

	/** A coefficient below this share of the largest one of its polynomial counts as zero. */
	private static final double TOLERANCE = 1e-8;

	/**
	 * 伝達関数の簡約化をします。
	 * @param g original system, real or complex
	 * @return g with the greatest common divisor of numerator and denominator divided out; g itself
	 *         when they have none
	 */
	public static RationalPolynomial simplify(RationalPolynomial g) {
		final Polynomial n = g.getNumerator();
		final Polynomial d = g.getDenominator();
		final Polynomial common = gcd(n, d);
		if (common.getDegree() == 0) {
			return g;
		}
		return new RationalPolynomial(divide(n, common)[0], divide(d, common)[0]);
	}

	/**
	 * 伝達行列の簡約化をします。
	 * @param G original system matrix
	 * @return each element simplified
	 */
	public static RationalPolynomialMatrix simplify(RationalPolynomialMatrix G) {
		final RationalPolynomial[][] simple = new RationalPolynomial[G.getRowSize()][G.getColumnSize()];
		for (int i = 1; i <= G.getRowSize(); i++) {
			for (int j = 1; j <= G.getColumnSize(); j++) {
				simple[i - 1][j - 1] = simplify(G.getElement(i, j));
			}
		}
		return new RationalPolynomialMatrix(simple);
	}

	/** The greatest common divisor, with leading coefficient 1, by Euclid's algorithm. */
	private static Polynomial gcd(Polynomial a, Polynomial b) {
		while (!isZero(b)) {
			final Polynomial remainder = divide(a, b)[1];
			a = b;
			b = remainder;
		}
		return a.multiply(a.getCoefficient(a.getDegree()).inverse());
	}

	/**
	 * Long division. A leading coefficient of the remainder below TOLERANCE times the largest
	 * coefficient of a is taken as zero.
	 * 
	 * @return the quotient and the remainder of a / b
	 */
	private static Polynomial[] divide(Polynomial a, Polynomial b) {
		final double bound = TOLERANCE * largest(a);
		final NumericalScalar<?> lead = b.getCoefficient(b.getDegree());
		// a - a: zero, in a's variable
		final Polynomial quotient = a.subtract(a);
		Polynomial remainder = a;
		while (!isZero(remainder) && remainder.getDegree() >= b.getDegree()) {
			final int degree = remainder.getDegree();
			final NumericalScalar<?> coefficient = remainder.getCoefficient(degree).divide(lead);
			quotient.setCoefficient(degree - b.getDegree(), coefficient);
			remainder = remainder.subtract(b.shiftHigher(degree - b.getDegree()).multiply(coefficient));
			remainder.setCoefficient(degree, 0);
			while (!isZero(remainder) && size(remainder.getCoefficient(remainder.getDegree())) <= bound) {
				remainder.setCoefficient(remainder.getDegree(), 0);
			}
		}
		return new Polynomial[] {quotient, remainder};
	}

	private static double largest(Polynomial p) {
		double largest = 0;
		for (int k = 0; k <= p.getDegree(); k++) {
			largest = Math.max(largest, size(p.getCoefficient(k)));
		}
		return largest;
	}

	private static double size(NumericalScalar<?> value) {
		return ((DoubleNumber)value.abs().getRealPart()).doubleValue();
	}

	private static boolean isZero(Polynomial p) {
		return p.getDegree() == 0 && p.getCoefficient(0).isZero();
	}
}
