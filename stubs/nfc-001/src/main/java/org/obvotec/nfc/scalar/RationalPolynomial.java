/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.util.TextGrid;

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
		return TextGrid.fraction(this.numerator.toString(), this.denominator.toString());
	}

	// --- parts, arithmetic, evaluation, calculus, shifts and equality ---

	/**
	 * @param numerator the numerator, a constant
	 * @param denominator the denominator
	 */
	public RationalPolynomial(double numerator, Polynomial denominator) {
		this(new Polynomial(numerator), denominator);
	}

	/**
	 * A constant.
	 * 
	 * @param value the constant
	 */
	public RationalPolynomial(double value) {
		this(new Polynomial(value), new Polynomial(1));
	}

	/** @return the numerator */
	public Polynomial getNumerator() {
		return this.numerator;
	}

	/** @return the denominator */
	public Polynomial getDenominator() {
		return this.denominator;
	}

	/** @param variable the variable's new name, in numerator and denominator */
	public void setVariable(String variable) {
		this.numerator.setVariable(variable);
		this.denominator.setVariable(variable);
	}

	/** @param value addend @return this + value; over the one denominator when both have it */
	public RationalPolynomial add(RationalPolynomial value) {
		if (this.denominator.equals(value.denominator)) {
			return new RationalPolynomial(this.numerator.add(value.numerator), this.denominator);
		}
		return new RationalPolynomial(this.numerator.multiply(value.denominator).add(value.numerator.multiply(this.denominator)), this.denominator.multiply(value.denominator));
	}

	/** @param value factor @return this * value */
	public RationalPolynomial multiply(NumericalScalar<?> value) {
		return new RationalPolynomial(this.numerator.multiply(value), this.denominator);
	}

	/** @return this with complex coefficients */
	public RationalPolynomial toComplex() {
		return new RationalPolynomial(this.numerator.toComplex(), this.denominator.toComplex());
	}

	/** @return the real part, over a real denominator */
	public RationalPolynomial getRealPart() {
		return part(true);
	}

	/** @return the imaginary part, over a real denominator */
	public RationalPolynomial getImaginaryPart() {
		return part(false);
	}

	private RationalPolynomial part(boolean real) {
		Polynomial n = this.numerator;
		Polynomial d = this.denominator;
		if (!d.getImaginaryPart().equals(new Polynomial(0))) {
			// a complex denominator times its conjugate is real
			final Polynomial conjugate = d.getRealPart().subtract(d.getImaginaryPart().multiply(new DoubleComplexNumber(0, 1)));
			n = n.multiply(conjugate);
			d = d.multiply(conjugate);
		}
		return new RationalPolynomial(real ? n.getRealPart() : n.getImaginaryPart(), d.getRealPart());
	}

	/** @param x a value @return the value there */
	public NumericalScalar<?> evaluate(double x) {
		return evaluate(new DoubleNumber(x));
	}

	/** @param x a value @return the value there, real when both are real */
	public NumericalScalar<?> evaluate(NumericalScalar<?> x) {
		return this.numerator.evaluate(x).divide(this.denominator.evaluate(x));
	}

	/** @param x a polynomial @return this of x */
	public RationalPolynomial evaluate(Polynomial x) {
		return new RationalPolynomial(this.numerator.evaluate(x), this.denominator.evaluate(x));
	}

	/** @param x a rational polynomial @return this of x, numerator and denominator multiplied by the same power of x's denominator */
	public RationalPolynomial evaluate(RationalPolynomial x) {
		final int degree = Math.max(this.numerator.getDegree(), this.denominator.getDegree());
		return new RationalPolynomial(this.numerator.homogeneous(x.numerator, x.denominator, degree), this.denominator.homogeneous(x.numerator, x.denominator, degree));
	}

	/** @param x points @return the value at each point, in a matrix of x's size */
	public Matrix evaluateElementWise(Matrix x) {
		final NumericalMatrix<?> points = (NumericalMatrix<?>)x;
		final NumericalScalar<?>[] values = new NumericalScalar<?>[x.getRowSize() * x.getColumnSize()];
		for (int k = 0; k < values.length; k++) {
			values[k] = evaluate(points.getElement(k + 1));
		}
		return values[0].createGrid(values).reshape(x.getRowSize(), x.getColumnSize());
	}

	/** @param x a square matrix @return the numerator of x times the inverse of the denominator of x */
	public Matrix evaluate(Matrix x) {
		return this.numerator.evaluate(x).divide(this.denominator.evaluate(x));
	}

	/** @return the derivative */
	public RationalPolynomial derivative() {
		return derivative(1);
	}

	/**
	 * The k-th derivative of n/d is N_k/d^(k+1), with N_0 = n and N_k = N_(k-1)' d - k N_(k-1) d'.
	 * 
	 * @param order how often
	 * @return the derivative
	 */
	public RationalPolynomial derivative(int order) {
		final Polynomial slope = this.denominator.derivative(1);
		Polynomial n = this.numerator;
		for (int k = 1; k <= order; k++) {
			n = n.derivative(1).multiply(this.denominator).subtract(n.multiply(slope).multiply(k));
		}
		return new RationalPolynomial(n, this.denominator.power(order + 1));
	}

	/** @return this times the variable */
	public RationalPolynomial shiftHigher() {
		return shiftHigher(1);
	}

	/** @param power a power @return this times the variable to that power */
	public RationalPolynomial shiftHigher(int power) {
		return new RationalPolynomial(this.numerator.shiftHigher(power), this.denominator);
	}

	/** @return this divided by the variable: the numerator shifted when it has no constant term, else the denominator */
	public RationalPolynomial shiftLower() {
		if (this.numerator.getCoefficient(0).isZero()) {
			return new RationalPolynomial(this.numerator.shiftLower(), this.denominator);
		}
		return new RationalPolynomial(this.numerator, this.denominator.shiftHigher());
	}

	/** @return the roots of the numerator */
	public Matrix getZeros() {
		return this.numerator.getRoots();
	}

	/** @return the roots of the denominator */
	public Matrix getPoles() {
		return this.denominator.getRoots();
	}

	/** @return whether value is the same function: the cross products of numerators and denominators agree */
	@Override
	public boolean equals(Object value) {
		return value instanceof RationalPolynomial && this.numerator.multiply(((RationalPolynomial)value).denominator).equals(((RationalPolynomial)value).numerator.multiply(this.denominator));
	}

	/** One for all: equal functions may be written with scaled numerators and denominators. */
	@Override
	public int hashCode() {
		return 0;
	}

	/** @param value factor @return this * value */
	public RationalPolynomial multiply(RationalPolynomial value) {
		return new RationalPolynomial(this.numerator.multiply(value.numerator), this.denominator.multiply(value.denominator));
	}
}
