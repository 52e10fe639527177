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
	private double[] coefficients;
	private String variable;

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

	// Members called by the control tools (org.obvotec.tool.control, Simplify, Eval). A coefficient
	// vector lists the coefficients in ascending powers: its k-th element is that of s^(k-1).

	/** @param coefficients the coefficients in ascending powers, read down the columns */
	public DoublePolynomial(DoubleMatrix coefficients) {
		this(values(coefficients), "s"); //$NON-NLS-1$
	}

	/** @param vector a matrix @return its elements, read down the columns */
	static double[] values(DoubleMatrix vector) {
		final double[] values = new double[vector.getRowSize() * vector.getColumnSize()];
		for (int k = 0; k < values.length; k++) {
			values[k] = vector.getDoubleElement(k + 1);
		}
		return values;
	}

	/** @param coefficients the coefficients in ascending powers */
	public DoublePolynomial(double[] coefficients) {
		this(coefficients, "s"); //$NON-NLS-1$
	}

	/** @return the coefficients in ascending powers, a row vector of degree + 1 elements */
	public DoubleMatrix getCoefficients() {
		return new DoubleMatrix(this.coefficients.length == 0 ? new double[1] : this.coefficients.clone());
	}

	/** @param power a power of the variable @return its coefficient */
	public DoubleNumber getCoefficient(int power) {
		return new DoubleNumber(coefficient(power));
	}

	/** @return the variable's name */
	public String getVariable() {
		return this.variable;
	}

	/** @param name the variable's new name */
	public void setVariable(String name) {
		this.variable = name;
	}

	/** @return whether this is the zero polynomial */
	public boolean isZero() {
		return this.coefficients.length == 0;
	}

	/** @param value addend @return this + value */
	public DoublePolynomial add(double value) {
		return add(new DoublePolynomial(new double[] {value}, this.variable));
	}

	/** @param value subtrahend @return this - value */
	public DoublePolynomial subtract(double value) {
		return add(-value);
	}

	/** @param value factor @return this * value */
	public DoublePolynomial multiply(double value) {
		return multiply(new DoublePolynomial(new double[] {value}, this.variable));
	}

	/** @param value factor @return this * value, with complex coefficients */
	public DoubleComplexPolynomial multiply(DoubleComplexNumber value) {
		return new DoubleComplexPolynomial(this).multiply(new DoubleComplexPolynomial(value));
	}

	/** @return -this */
	public DoublePolynomial unaryMinus() {
		return multiply(-1);
	}

	/** @param exponent a non-negative exponent @return this to that power */
	public DoublePolynomial power(int exponent) {
		DoublePolynomial p = new DoublePolynomial(new double[] {1}, this.variable);
		for (int k = 0; k < exponent; k++) {
			p = p.multiply(this);
		}
		return p;
	}

	/** @param value divisor @return the rational polynomial this / value */
	public DoubleRationalPolynomial divide(DoublePolynomial value) {
		return new DoubleRationalPolynomial(this, value);
	}

	/** @param x a value of the variable @return the value of this polynomial there, by Horner's rule */
	public DoubleNumber evaluate(DoubleNumber x) {
		double value = 0;
		for (int k = this.coefficients.length - 1; k >= 0; k--) {
			value = value * x.doubleValue() + this.coefficients[k];
		}
		return new DoubleNumber(value);
	}

	/**
	 * Sets the coefficients that are at most tolerance in size to zero, in place, dropping the
	 * highest powers that become zero.
	 * 
	 * @param tolerance the size up to which a coefficient counts as zero; a negative one means the
	 *        rounding level of the largest coefficient
	 * @return this polynomial
	 */
	public DoublePolynomial simplify(double tolerance) {
		double largest = 0;
		for (double c : this.coefficients) {
			largest = Math.max(largest, Math.abs(c));
		}
		final double level = tolerance < 0 ? largest * this.coefficients.length * Math.ulp(1.0) : tolerance;
		final double[] kept = this.coefficients.clone();
		for (int k = 0; k < kept.length; k++) {
			kept[k] = Math.abs(kept[k]) <= level ? 0 : kept[k];
		}
		this.coefficients = new DoublePolynomial(kept, this.variable).coefficients;
		return this;
	}

	/** @return this polynomial, with its coefficients at the rounding level set to zero; see {@link #simplify(double)} */
	public DoublePolynomial simplify() {
		return simplify(-1);
	}

	/** Prints this polynomial as ans. */
	public void print() {
		print("ans"); //$NON-NLS-1$
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DoublePolynomial && java.util.Arrays.equals(((DoublePolynomial)o).coefficients, this.coefficients);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(this.coefficients);
	}
}
