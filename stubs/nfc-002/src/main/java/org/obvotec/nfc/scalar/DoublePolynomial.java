/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.util.TextGrid;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A polynomial with real coefficients in one variable.
 */
public class DoublePolynomial implements Scalar {

	/** Coefficients in ascending powers, without trailing zeros (the zero polynomial has none). */
	private final double[] coefficients;
	private final String variable;

	/**
	 * The polynomial that is its variable alone, e.g. s.
	 * 
	 * @param variable the variable's name
	 */
	public DoublePolynomial(String variable) {
		this(new double[] {0, 1}, variable);
	}

	/**
	 * A constant.
	 * 
	 * @param value the constant
	 */
	public DoublePolynomial(double value) {
		this(new double[] {value}, "s"); //$NON-NLS-1$
	}

	private DoublePolynomial(double[] ascending, String variable) {
		int length = ascending.length;
		while (length > 0 && ascending[length - 1] == 0) {
			length--;
		}
		this.coefficients = java.util.Arrays.copyOf(ascending, length);
		this.variable = variable;
	}

	/** @return the degree; 0 for a constant, also for 0 */
	public int getDegree() {
		return Math.max(0, this.coefficients.length - 1);
	}

	private double coefficient(int power) {
		return power < this.coefficients.length ? this.coefficients[power] : 0;
	}

	private String variableWith(DoublePolynomial other) {
		return this.coefficients.length > 1 || other.coefficients.length <= 1 ? this.variable : other.variable;
	}

	/** @param value addend @return this + value */
	public DoublePolynomial add(DoublePolynomial value) {
		final double[] sum = new double[Math.max(this.coefficients.length, value.coefficients.length)];
		for (int k = 0; k < sum.length; k++) {
			sum[k] = coefficient(k) + value.coefficient(k);
		}
		return new DoublePolynomial(sum, variableWith(value));
	}

	/** @param value subtrahend @return this - value */
	public DoublePolynomial subtract(DoublePolynomial value) {
		return add(value.multiply(new DoublePolynomial(-1)));
	}

	/** @param value factor @return this * value */
	public DoublePolynomial multiply(DoublePolynomial value) {
		if (this.coefficients.length == 0 || value.coefficients.length == 0) {
			return new DoublePolynomial(new double[0], variableWith(value));
		}
		final double[] product = new double[this.coefficients.length + value.coefficients.length - 1];
		for (int i = 0; i < this.coefficients.length; i++) {
			for (int j = 0; j < value.coefficients.length; j++) {
				product[i + j] += this.coefficients[i] * value.coefficients[j];
			}
		}
		return new DoublePolynomial(product, variableWith(value));
	}

	/** @return the roots, as a column vector: the eigenvalues of the companion matrix */
	public DoubleComplexMatrix getRoots() {
		final int n = getDegree();
		if (n == 0) {
			return new DoubleComplexMatrix(0, 1);
		}
		final DoubleMatrix companion = new DoubleMatrix(n, n);
		for (int j = 1; j <= n; j++) {
			companion.setElement(1, j, -this.coefficients[n - j] / this.coefficients[n]);
		}
		for (int i = 2; i <= n; i++) {
			companion.setElement(i, i - 1, 1);
		}
		return companion.eigenValue();
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + this); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return TextGrid.polynomial(this.variable, this.coefficients, null);
	}

	// Members called by the matrix functions (org.obvotec.tool.matrix.Eval).

	/** @param x the value of the variable @return the value of the polynomial there (Horner's scheme) */
	public DoubleNumber evaluate(DoubleNumber x) {
		double value = 0;
		for (int k = this.coefficients.length - 1; k >= 0; k--) {
			value = value * x.doubleValue() + this.coefficients[k];
		}
		return new DoubleNumber(value);
	}

	// Members called by the utility demo (org.obvotec.tool.control.util.Demo).

	/** @param exponent a natural number @return this to the power exponent */
	public DoublePolynomial power(int exponent) {
		DoublePolynomial power = new DoublePolynomial(new double[] {1}, this.variable);
		for (int k = 0; k < exponent; k++) {
			power = power.multiply(this);
		}
		return power;
	}

	/** @param value factor @return this * value */
	public DoublePolynomial multiply(double value) {
		return multiply(new DoublePolynomial(new double[] {value}, this.variable));
	}

	/** @param value addend @return this + value */
	public DoublePolynomial add(double value) {
		return add(new DoublePolynomial(new double[] {value}, this.variable));
	}

	/** @param value subtrahend @return this - value */
	public DoublePolynomial subtract(double value) {
		return add(-value);
	}

	/** @return -this */
	public DoublePolynomial unaryMinus() {
		return multiply(-1);
	}
}
