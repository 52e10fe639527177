/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * A polynomial with complex coefficients in one variable. A coefficient vector lists the
 * coefficients in ascending powers.
 */
public class DoubleComplexPolynomial implements Scalar {

	/** Real and imaginary parts of the coefficients in ascending powers, without trailing zeros. */
	private final double[] re;
	private final double[] im;
	private final String variable;

	private DoubleComplexPolynomial(double[] re, double[] im, String variable) {
		int length = re.length;
		while (length > 0 && re[length - 1] == 0 && im[length - 1] == 0) {
			length--;
		}
		this.re = java.util.Arrays.copyOf(re, length);
		this.im = java.util.Arrays.copyOf(im, length);
		this.variable = variable;
	}

	/** @param polynomial a polynomial with real coefficients */
	public DoubleComplexPolynomial(DoublePolynomial polynomial) {
		this(DoublePolynomial.values(polynomial.getCoefficients()), new double[polynomial.getDegree() + 1], polynomial.getVariable());
	}

	/** @param coefficients real coefficients in ascending powers, read down the columns */
	public DoubleComplexPolynomial(DoubleMatrix coefficients) {
		this(new DoublePolynomial(coefficients));
	}

	/** @param value a constant */
	public DoubleComplexPolynomial(DoubleComplexNumber value) {
		this(new double[] {value.getRealPartValue()}, new double[] {value.getImaginaryPartValue()}, "s"); //$NON-NLS-1$
	}

	/** @param value factor @return this * value */
	public DoubleComplexPolynomial multiply(DoubleComplexPolynomial value) {
		final int length = this.re.length + value.re.length - 1;
		final double[] r = new double[Math.max(0, length)];
		final double[] i = new double[r.length];
		for (int p = 0; p < this.re.length; p++) {
			for (int q = 0; q < value.re.length; q++) {
				r[p + q] += this.re[p] * value.re[q] - this.im[p] * value.im[q];
				i[p + q] += this.re[p] * value.im[q] + this.im[p] * value.re[q];
			}
		}
		return new DoubleComplexPolynomial(r, i, this.re.length > 1 || value.re.length <= 1 ? this.variable : value.variable);
	}

	private DoubleComplexPolynomial add(DoubleComplexPolynomial value) {
		final double[] r = java.util.Arrays.copyOf(this.re, Math.max(this.re.length, value.re.length));
		final double[] i = java.util.Arrays.copyOf(this.im, r.length);
		for (int k = 0; k < value.re.length; k++) {
			r[k] += value.re[k];
			i[k] += value.im[k];
		}
		return new DoubleComplexPolynomial(r, i, this.re.length > 1 || value.re.length <= 1 ? this.variable : value.variable);
	}

	/**
	 * @param x a polynomial
	 * @return this polynomial with x put in for its variable, by Horner's rule
	 */
	public DoubleComplexPolynomial evaluate(DoubleComplexPolynomial x) {
		DoubleComplexPolynomial value = new DoubleComplexPolynomial(new double[0], new double[0], x.variable);
		for (int k = this.re.length - 1; k >= 0; k--) {
			value = value.multiply(x).add(new DoubleComplexPolynomial(new DoubleComplexNumber(this.re[k], this.im[k])));
		}
		return value;
	}

	/** @param x a value of the variable @return the value of this polynomial there */
	public DoubleComplexNumber evaluate(DoubleComplexNumber x) {
		DoubleComplexNumber value = new DoubleComplexNumber(0, 0);
		for (int k = this.re.length - 1; k >= 0; k--) {
			value = value.multiply(x).add(new DoubleComplexNumber(this.re[k], this.im[k]));
		}
		return value;
	}

	/** @param x values of the variable @return the values of this polynomial there, element by element */
	public DoubleComplexMatrix evaluate(DoubleComplexMatrix x) {
		final DoubleComplexMatrix value = new DoubleComplexMatrix(x.getRowSize(), x.getColumnSize());
		for (int i = 1; i <= x.getRowSize(); i++) {
			for (int j = 1; j <= x.getColumnSize(); j++) {
				value.setElement(i, j, evaluate(x.getElement(i, j)));
			}
		}
		return value;
	}

	/** @return the polynomial of the real parts of the coefficients */
	public DoublePolynomial getRealPart() {
		final DoublePolynomial p = new DoublePolynomial(this.re);
		p.setVariable(this.variable);
		return p;
	}

	/** @return the polynomial of the imaginary parts of the coefficients */
	public DoublePolynomial getImaginaryPart() {
		final DoublePolynomial p = new DoublePolynomial(this.im);
		p.setVariable(this.variable);
		return p;
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + this); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return TextGrid.polynomial(this.variable, this.re, this.im);
	}
}
