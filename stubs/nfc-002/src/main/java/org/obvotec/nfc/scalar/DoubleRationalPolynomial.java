/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.ArrayElement;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;

/**
 * A ratio of two polynomials with real coefficients, such as a transfer function. It is kept as
 * given: common factors are not cancelled (Simplify does that).
 */
public class DoubleRationalPolynomial implements NumericalScalar, ArrayElement<DoubleRationalPolynomial, DoubleRationalPolynomialMatrix>, Cloneable {

	private DoublePolynomial numerator;
	private DoublePolynomial denominator;

	/**
	 * @param numerator numerator
	 * @param denominator denominator
	 */
	public DoubleRationalPolynomial(DoublePolynomial numerator, DoublePolynomial denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/** @param polynomial a polynomial, over 1 */
	public DoubleRationalPolynomial(DoublePolynomial polynomial) {
		this(polynomial, new DoublePolynomial(1));
	}

	/** @param value a constant */
	public DoubleRationalPolynomial(double value) {
		this(new DoublePolynomial(value));
	}

	/** @return the numerator */
	public DoublePolynomial getNumerator() {
		return this.numerator;
	}

	/** @return the denominator */
	public DoublePolynomial getDenominator() {
		return this.denominator;
	}

	/** @return the degree of the numerator */
	public int getNumeratorDegree() {
		return this.numerator.getDegree();
	}

	/** @return the degree of the denominator */
	public int getDenominatorDegree() {
		return this.denominator.getDegree();
	}

	private static DoubleRationalPolynomial of(Scalar value) {
		if (value instanceof DoubleRationalPolynomial) {
			return (DoubleRationalPolynomial)value;
		}
		if (value instanceof DoublePolynomial) {
			return new DoubleRationalPolynomial((DoublePolynomial)value);
		}
		return new DoubleRationalPolynomial(((DoubleNumber)value).doubleValue());
	}

	/** @param value a real number, polynomial or rational polynomial @return this + value */
	public DoubleRationalPolynomial add(Scalar value) {
		final DoubleRationalPolynomial v = of(value);
		if (v.denominator.equals(this.denominator)) {
			return new DoubleRationalPolynomial(this.numerator.add(v.numerator), this.denominator);
		}
		return new DoubleRationalPolynomial(this.numerator.multiply(v.denominator).add(v.numerator.multiply(this.denominator)), this.denominator.multiply(v.denominator));
	}

	/** @param value a real number, polynomial or rational polynomial @return this - value */
	public DoubleRationalPolynomial subtract(Scalar value) {
		return add(of(value).unaryMinus());
	}

	/** @param value a real number, polynomial or rational polynomial @return this * value */
	public DoubleRationalPolynomial multiply(Scalar value) {
		final DoubleRationalPolynomial v = of(value);
		return new DoubleRationalPolynomial(this.numerator.multiply(v.numerator), this.denominator.multiply(v.denominator));
	}

	/** @param value a real number, polynomial or rational polynomial @return this / value */
	public DoubleRationalPolynomial divide(Scalar value) {
		return multiply(of(value).inverse());
	}

	/** @return -this */
	public DoubleRationalPolynomial unaryMinus() {
		return new DoubleRationalPolynomial(this.numerator.unaryMinus(), this.denominator);
	}

	/** @return 1 / this */
	public DoubleRationalPolynomial inverse() {
		return new DoubleRationalPolynomial(this.denominator, this.numerator);
	}

	/** @param x a value of the variable @return the value there */
	public DoubleNumber evaluate(DoubleNumber x) {
		return new DoubleNumber(this.numerator.evaluate(x).doubleValue() / this.denominator.evaluate(x).doubleValue());
	}

	/** @param name the variable's new name */
	public void setVariable(String name) {
		this.numerator.setVariable(name);
		this.denominator.setVariable(name);
	}

	@Override
	public DoubleRationalPolynomial clone() {
		try {
			final DoubleRationalPolynomial clone = (DoubleRationalPolynomial)super.clone();
			clone.numerator = new DoublePolynomial(this.numerator.getCoefficients());
			clone.denominator = new DoublePolynomial(this.denominator.getCoefficients());
			clone.setVariable(this.numerator.getVariable());
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public DoubleRationalPolynomialMatrix createGrid(DoubleRationalPolynomial[][] elements) {
		return new DoubleRationalPolynomialMatrix(elements);
	}

	@Override
	public DoubleRationalPolynomialMatrix createGrid(DoubleRationalPolynomial[] elements) {
		return new DoubleRationalPolynomialMatrix(elements);
	}

	@Override
	public DoubleRationalPolynomial createZero() {
		return new DoubleRationalPolynomial(0);
	}

	@Override
	public boolean compare(String operator, DoubleRationalPolynomial element) {
		switch (operator) {
			case ".==": return equals(element); //$NON-NLS-1$
			case ".!=": return !equals(element); //$NON-NLS-1$
			default: throw new IllegalArgumentException(operator);
		}
	}

	@Override
	public DoubleRationalPolynomial[] createArray(int size) {
		return new DoubleRationalPolynomial[size];
	}

	@Override
	public DoubleRationalPolynomial[][] createArray(int rowSize, int columnSize) {
		return new DoubleRationalPolynomial[rowSize][columnSize];
	}

	/** Prints this rational polynomial as ans. */
	public void print() {
		print("ans"); //$NON-NLS-1$
	}

	/** Prints the numerator over a line over the denominator, or the numerator alone over 1. */
	@Override
	public void print(String name) {
		final String n = this.numerator.toString();
		final String d = this.denominator.toString();
		if (d.equals("1")) { //$NON-NLS-1$
			System.out.println(name + " = " + n); //$NON-NLS-1$
			return;
		}
		final int width = Math.max(n.length(), d.length()) + 2;
		final String indent = " ".repeat(name.length() + 3); //$NON-NLS-1$
		System.out.println(indent + " ".repeat((width - n.length()) / 2) + n); //$NON-NLS-1$
		System.out.println(name + " = " + "-".repeat(width)); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println(indent + " ".repeat((width - d.length()) / 2) + d); //$NON-NLS-1$
	}

	/** @return numerator/denominator on one line, a term of several parts in parentheses; the numerator alone over 1 */
	@Override
	public String toString() {
		return org.obvotec.nfc.util.TextGrid.quotient(this.numerator.toString(), this.denominator.toString());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DoubleRationalPolynomial && ((DoubleRationalPolynomial)o).numerator.equals(this.numerator) && ((DoubleRationalPolynomial)o).denominator.equals(this.denominator);
	}

	@Override
	public int hashCode() {
		return this.numerator.hashCode() * 31 + this.denominator.hashCode();
	}
}
