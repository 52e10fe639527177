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
	private double[] re;
	/** imaginary parts, or null for real coefficients */
	private double[] im;
	private String variable;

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

	// --- coefficients, parts, evaluation, calculus, shifts and equality ---

	/** @param power a power of the variable @return its coefficient, complex when this polynomial is */
	public NumericalScalar<?> getCoefficient(int power) {
		final double r = power < this.re.length ? this.re[power] : 0;
		return this.im == null ? new DoubleNumber(r) : new DoubleComplexNumber(r, power < this.re.length ? this.im[power] : 0);
	}

	/** @param power a power of the variable @param value its new coefficient */
	public void setCoefficient(int power, double value) {
		setCoefficient(power, new DoubleNumber(value));
	}

	/** @param power a power of the variable @param value its new coefficient */
	public void setCoefficient(int power, NumericalScalar<?> value) {
		final double[] r = Arrays.copyOf(this.re, Math.max(this.re.length, power + 1));
		final double[] i = Arrays.copyOf(imaginary(), r.length);
		r[power] = ((DoubleNumber)value.getRealPart()).doubleValue();
		i[power] = ((DoubleNumber)value.getImaginaryPart()).doubleValue();
		final Polynomial p = this.im == null ? new Polynomial(r, i, this.variable) : new Polynomial(r, i, this.variable).toComplex();
		this.re = p.re;
		this.im = p.im;
	}

	/** @param variable the variable's new name */
	public void setVariable(String variable) {
		this.variable = variable;
	}

	/** @return this polynomial with complex coefficients */
	public Polynomial toComplex() {
		final Polynomial c = new Polynomial(this.re, null, this.variable);
		c.im = Arrays.copyOf(imaginary(), this.re.length);
		return c;
	}

	/** @return the real parts of the coefficients */
	public Polynomial getRealPart() {
		return new Polynomial(this.re, null, this.variable);
	}

	/** @return the imaginary parts of the coefficients */
	public Polynomial getImaginaryPart() {
		return new Polynomial(imaginary(), null, this.variable);
	}

	/** @param x a value @return this polynomial's value there */
	public NumericalScalar<?> evaluate(double x) {
		return evaluate(new DoubleNumber(x));
	}

	/** @param x a value @return this polynomial's value there, real when both are real */
	public NumericalScalar<?> evaluate(NumericalScalar<?> x) {
		NumericalScalar<?> value = new DoubleNumber(0);
		for (int k = this.re.length - 1; k >= 0; k--) {
			value = value.multiply(x).add(getCoefficient(k));
		}
		return value;
	}

	/** @param x a polynomial @return this polynomial of x */
	public Polynomial evaluate(Polynomial x) {
		return homogeneous(x, new Polynomial(1), getDegree());
	}

	/** @param x a rational polynomial @return this polynomial of x */
	public RationalPolynomial evaluate(RationalPolynomial x) {
		return new RationalPolynomial(homogeneous(x.getNumerator(), x.getDenominator(), getDegree()), x.getDenominator().power(getDegree()));
	}

	/** @param x a square matrix, or a vector of points @return the matrix polynomial (the constant term times the identity), or the value at each point */
	public Matrix evaluate(Matrix x) {
		if (x.getRowSize() != x.getColumnSize()) {
			// a vector of points: the value at each of them
			Matrix value = x.createZero();
			for (int k = this.re.length - 1; k >= 0; k--) {
				value = value.multiplyElementWise(x).addElementWise(this.im == null ? new DoubleNumber(this.re[k]) : new DoubleComplexNumber(this.re[k], this.im[k]));
			}
			return value;
		}
		final Matrix unit = DoubleMatrix.unit(x.getRowSize());
		Matrix value = new DoubleMatrix(x.getRowSize(), x.getColumnSize());
		for (int k = this.re.length - 1; k >= 0; k--) {
			value = value.multiply(x).add(unit.multiply(getCoefficient(k)));
		}
		return value;
	}

	/** @return the sum of c_k a^k b^(degree - k) over the coefficients c_k: b^degree times this polynomial of a/b */
	Polynomial homogeneous(Polynomial a, Polynomial b, int degree) {
		Polynomial sum = new Polynomial(0);
		for (int k = 0; k < this.re.length; k++) {
			sum = sum.add(a.power(k).multiply(b.power(degree - k)).multiply(getCoefficient(k)));
		}
		return sum;
	}

	/** @param order how often @return the derivative */
	public Polynomial derivative(int order) {
		Polynomial p = this;
		for (int n = 0; n < order; n++) {
			p = p.shifted(-1, k -> k);
		}
		return p;
	}

	/** @param order how often @return the integral, with zero constants */
	public Polynomial integral(int order) {
		Polynomial p = this;
		for (int n = 0; n < order; n++) {
			p = p.shifted(1, k -> 1.0 / (k + 1));
		}
		return p;
	}

	/** @return this times the variable */
	public Polynomial shiftHigher() {
		return shiftHigher(1);
	}

	/** @param power a power @return this times the variable to that power */
	public Polynomial shiftHigher(int power) {
		return shifted(power, k -> 1);
	}

	/** @return this divided by the variable, the constant term dropped */
	public Polynomial shiftLower() {
		return shifted(-1, k -> 1);
	}

	/** Moves each coefficient of power k to power k + shift, times factor(k); those below power 0 drop. */
	private Polynomial shifted(int shift, java.util.function.IntToDoubleFunction factor) {
		final double[] r = new double[Math.max(0, this.re.length + shift)];
		final double[] i = new double[r.length];
		for (int k = Math.max(0, -shift); k < this.re.length; k++) {
			r[k + shift] = this.re[k] * factor.applyAsDouble(k);
			i[k + shift] = imaginary()[k] * factor.applyAsDouble(k);
		}
		return new Polynomial(r, i, this.variable);
	}

	/** @return 1 / this */
	public RationalPolynomial inverse() {
		return new RationalPolynomial(new Polynomial(1), this);
	}

	/**
	 * @param tolerance the bound
	 * @return a copy whose real and imaginary parts of coefficients below tolerance times the largest coefficient's size are 0
	 */
	public Polynomial roundToZero(double tolerance) {
		double largest = 0;
		for (int k = 0; k < this.re.length; k++) {
			largest = Math.max(largest, Math.hypot(this.re[k], imaginary()[k]));
		}
		final double bound = tolerance * largest;
		final java.util.function.DoubleUnaryOperator round = v -> Math.abs(v) < bound ? 0 : v;
		final Polynomial p = new Polynomial(Arrays.stream(this.re).map(round).toArray(), Arrays.stream(imaginary()).map(round).toArray(), this.variable);
		return this.im == null ? p : p.toComplex();
	}

	/** @return whether value is a polynomial with the same coefficients */
	@Override
	public boolean equals(Object value) {
		if (!(value instanceof Polynomial) || ((Polynomial)value).re.length != this.re.length) {
			return false;
		}
		final Polynomial p = (Polynomial)value;
		for (int k = 0; k < this.re.length; k++) {
			if (p.re[k] != this.re[k] || p.imaginary()[k] != imaginary()[k]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		return getDegree();
	}

	/**
	 * @param coefficients the coefficients in ascending powers, the constant term first
	 */
	public Polynomial(double[] coefficients) {
		this(coefficients, null, "s"); //$NON-NLS-1$
	}

	/** @return the real parts of the coefficients in ascending powers, the constant term first */
	public double[] getAscendingCoefficients() {
		return this.re.clone();
	}
}
