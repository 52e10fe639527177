/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import java.util.Arrays;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * A polynomial in one variable with real or complex coefficients.
 */
public class Polynomial implements Scalar {

	/** real parts of the coefficients, ascending powers, no trailing zeros */
	private final double[] re;
	/** imaginary parts, or null for real coefficients */
	private final double[] im;
	private final String variable;

	/**
	 * The polynomial that is its variable alone, e.g. s.
	 * 
	 * @param variable the variable's name
	 */
	public Polynomial(String variable) {
		this(new double[] {0, 1}, null, variable);
	}

	/**
	 * @param coefficients the coefficients in descending powers, as a vector
	 */
	public Polynomial(Matrix coefficients) {
		this(descending(coefficients, false), descending(coefficients, true), "s"); //$NON-NLS-1$
	}

	/**
	 * A constant.
	 * 
	 * @param value the constant
	 */
	public Polynomial(double value) {
		this(new double[] {value}, null, "s"); //$NON-NLS-1$
	}

	private Polynomial(double[] re, double[] im, String variable) {
		int length = re.length;
		while (length > 0 && re[length - 1] == 0 && (im == null || im[length - 1] == 0)) {
			length--;
		}
		boolean complex = false;
		for (int k = 0; im != null && k < length; k++) {
			complex |= im[k] != 0;
		}
		this.re = Arrays.copyOf(re, length);
		this.im = complex ? Arrays.copyOf(im, length) : null;
		this.variable = variable;
	}

	private static double[] descending(Matrix coefficients, boolean imaginary) {
		final NumericalMatrix<?> vector = (NumericalMatrix<?>)coefficients;
		final int n = vector.length();
		final double[] ascending = new double[n];
		for (int k = 1; k <= n; k++) {
			final NumericalScalar<?> c = vector.getElement(k);
			ascending[n - k] = ((DoubleNumber)(imaginary ? c.getImaginaryPart() : c.getRealPart())).doubleValue();
		}
		return ascending;
	}

	private double[] imaginary() {
		return this.im != null ? this.im : new double[this.re.length];
	}

	private String variableWith(Polynomial other) {
		return this.re.length > 1 || other.re.length <= 1 ? this.variable : other.variable;
	}

	/** @return the degree; 0 for a constant */
	public int getDegree() {
		return Math.max(0, this.re.length - 1);
	}

	/** @return the coefficients in descending powers, as a row vector */
	public Matrix getCoefficients() {
		final double[] r = new double[this.re.length];
		final double[] i = new double[this.re.length];
		for (int k = 0; k < r.length; k++) {
			r[k] = this.re[r.length - 1 - k];
			i[k] = imaginary()[r.length - 1 - k];
		}
		return this.im == null ? new DoubleMatrix(r) : new DoubleComplexMatrix(new DoubleMatrix(r), new DoubleMatrix(i));
	}

	/** @param value addend @return this + value */
	public Polynomial add(Polynomial value) {
		final int n = Math.max(this.re.length, value.re.length);
		final double[] r = new double[n];
		final double[] i = new double[n];
		for (int k = 0; k < n; k++) {
			r[k] = (k < this.re.length ? this.re[k] : 0) + (k < value.re.length ? value.re[k] : 0);
			i[k] = (k < this.re.length ? imaginary()[k] : 0) + (k < value.re.length ? value.imaginary()[k] : 0);
		}
		return new Polynomial(r, i, variableWith(value));
	}

	/** @param value addend @return this + value */
	public Polynomial add(double value) {
		return add(new Polynomial(value));
	}

	/** @param value addend @return this + value */
	public Polynomial add(NumericalScalar<?> value) {
		return add(constant(value));
	}

	/** @param value subtrahend @return this - value */
	public Polynomial subtract(Polynomial value) {
		return add(value.multiply(-1));
	}

	/** @param value factor @return this * value */
	public Polynomial multiply(Polynomial value) {
		if (this.re.length == 0 || value.re.length == 0) {
			return new Polynomial(0);
		}
		final int n = this.re.length + value.re.length - 1;
		final double[] r = new double[n];
		final double[] i = new double[n];
		for (int a = 0; a < this.re.length; a++) {
			for (int b = 0; b < value.re.length; b++) {
				r[a + b] += this.re[a] * value.re[b] - imaginary()[a] * value.imaginary()[b];
				i[a + b] += this.re[a] * value.imaginary()[b] + imaginary()[a] * value.re[b];
			}
		}
		return new Polynomial(r, i, variableWith(value));
	}

	/** @param value factor @return this * value */
	public Polynomial multiply(double value) {
		return multiply(new Polynomial(value));
	}

	/** @param value factor @return this * value */
	public Polynomial multiply(NumericalScalar<?> value) {
		return multiply(constant(value));
	}

	private static Polynomial constant(NumericalScalar<?> value) {
		final DoubleComplexNumber c = (DoubleComplexNumber)value.toComplex();
		return new Polynomial(new double[] {c.getRealPart().doubleValue()}, new double[] {c.getImaginaryPart().doubleValue()}, "s"); //$NON-NLS-1$
	}

	/** @param exponent a non-negative exponent @return this to the power exponent */
	public Polynomial power(int exponent) {
		Polynomial p = new Polynomial(1);
		for (int k = 0; k < exponent; k++) {
			p = p.multiply(this);
		}
		return p;
	}

	/** @param denominator the denominator @return this / denominator */
	public RationalPolynomial divide(Polynomial denominator) {
		return new RationalPolynomial(this, denominator);
	}

	/** @return the roots, as a column vector: the eigenvalues of the companion matrix */
	public Matrix getRoots() {
		final int n = getDegree();
		final double[][] re = new double[n][n];
		final double[][] im = new double[n][n];
		final DoubleComplexNumber lead = new DoubleComplexNumber(this.re[n], imaginary()[n]);
		for (int j = 0; j < n; j++) {
			final DoubleComplexNumber c = new DoubleComplexNumber(-this.re[n - 1 - j], -imaginary()[n - 1 - j]).divide(lead);
			re[0][j] = c.getRealPart().doubleValue();
			im[0][j] = c.getImaginaryPart().doubleValue();
			if (j > 0) {
				re[j][j - 1] = 1;
			}
		}
		return this.im == null ? new DoubleMatrix(re).eigenValue() : new DoubleComplexMatrix(new DoubleMatrix(re), new DoubleMatrix(im)).eigenValue();
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + this); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return TextGrid.polynomial(this.variable, this.re, this.im);
	}

	/**
	 * @param x the points
	 * @return the value of this polynomial at each element of x, in x's shape
	 */
	public Matrix evaluate(Matrix x) {
		Matrix value = x.createZero();
		for (int k = this.re.length - 1; k >= 0; k--) {
			value = value.multiplyElementWise(x).addElementWise(this.im == null ? new DoubleNumber(this.re[k]) : new DoubleComplexNumber(this.re[k], this.im[k]));
		}
		return value;
	}
}
