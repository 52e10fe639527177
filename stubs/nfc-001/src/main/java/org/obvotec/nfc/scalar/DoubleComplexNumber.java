/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import java.util.function.BinaryOperator;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * A complex number in double precision.
 */
public class DoubleComplexNumber implements ComplexScalar<DoubleComplexNumber> {

	private final double re;
	private final double im;

	/**
	 * @param re real part
	 * @param im imaginary part
	 */
	public DoubleComplexNumber(double re, double im) {
		this.re = re;
		this.im = im;
	}

	/** @return the real and imaginary parts of a real or complex number */
	static double[] parts(NumericalScalar<?> value) {
		if (value instanceof DoubleNumber) {
			return new double[] {((DoubleNumber)value).doubleValue(), 0};
		}
		final DoubleComplexNumber c = (DoubleComplexNumber)value;
		return new double[] {c.re, c.im};
	}

	/** Applies a complex operation; the result is real when both operands are. */
	static NumericalScalar<?> combine(NumericalScalar<?> a, NumericalScalar<?> b, BinaryOperator<DoubleComplexNumber> operation) {
		final double[] x = parts(a);
		final double[] y = parts(b);
		final DoubleComplexNumber result = operation.apply(new DoubleComplexNumber(x[0], x[1]), new DoubleComplexNumber(y[0], y[1]));
		if (a instanceof DoubleNumber && b instanceof DoubleNumber) {
			return new DoubleNumber(result.re);
		}
		return result;
	}

	@Override
	public DoubleNumber getRealPart() {
		return new DoubleNumber(this.re);
	}

	@Override
	public DoubleNumber getImaginaryPart() {
		return new DoubleNumber(this.im);
	}

	@Override
	public NumericalScalar<?> add(NumericalScalar<?> v) {
		return combine(this, v, DoubleComplexNumber::add);
	}

	@Override
	public NumericalScalar<?> subtract(NumericalScalar<?> v) {
		return combine(this, v, DoubleComplexNumber::subtract);
	}

	@Override
	public NumericalScalar<?> multiply(NumericalScalar<?> v) {
		return combine(this, v, DoubleComplexNumber::multiply);
	}

	@Override
	public NumericalScalar<?> divide(NumericalScalar<?> v) {
		return combine(this, v, DoubleComplexNumber::divide);
	}

	/** @param v addend @return this + v */
	public DoubleComplexNumber add(DoubleComplexNumber v) {
		return new DoubleComplexNumber(this.re + v.re, this.im + v.im);
	}

	/** @param v subtrahend @return this - v */
	public DoubleComplexNumber subtract(DoubleComplexNumber v) {
		return new DoubleComplexNumber(this.re - v.re, this.im - v.im);
	}

	/** @param v factor @return this * v */
	public DoubleComplexNumber multiply(DoubleComplexNumber v) {
		return new DoubleComplexNumber(this.re * v.re - this.im * v.im, this.re * v.im + this.im * v.re);
	}

	/** @param v divisor @return this / v */
	public DoubleComplexNumber divide(DoubleComplexNumber v) {
		final double d = v.re * v.re + v.im * v.im;
		return new DoubleComplexNumber((this.re * v.re + this.im * v.im) / d, (this.im * v.re - this.re * v.im) / d);
	}

	/** @param v addend @return this + v */
	public DoubleComplexNumber add(double v) {
		return new DoubleComplexNumber(this.re + v, this.im);
	}

	/** @param v factor @return this * v */
	public DoubleComplexNumber multiply(double v) {
		return new DoubleComplexNumber(this.re * v, this.im * v);
	}

	@Override
	public DoubleComplexNumber multiply(int v) {
		return multiply((double)v);
	}

	@Override
	public DoubleComplexNumber divide(int v) {
		return new DoubleComplexNumber(this.re / v, this.im / v);
	}

	@Override
	public DoubleComplexNumber unaryMinus() {
		return new DoubleComplexNumber(-this.re, -this.im);
	}

	@Override
	public DoubleComplexNumber conjugate() {
		return new DoubleComplexNumber(this.re, -this.im);
	}

	@Override
	public DoubleComplexNumber abs() {
		return new DoubleComplexNumber(Math.hypot(this.re, this.im), 0);
	}

	@Override
	public DoubleComplexNumber createUnit() {
		return new DoubleComplexNumber(1, 0);
	}

	@Override
	public DoubleComplexNumber getMachineEpsilon() {
		return new DoubleComplexNumber(Math.ulp(1.0), 0);
	}

	@Override
	public DoubleComplexNumber toComplex() {
		return this;
	}

	@Override
	public DoubleComplexNumber createImagUnit() {
		return new DoubleComplexNumber(0, 1);
	}

	@Override
	public DoubleComplexNumber inverse() {
		return createUnit().divide(this);
	}

	@Override
	public boolean isLessThanOrEquals(NumericalScalar<?> v) {
		return this.re <= parts(v)[0];
	}

	@Override
	public boolean isZero() {
		return this.re == 0 && this.im == 0;
	}

	@Override
	public boolean isGreaterThan(NumericalScalar<?> v) {
		return this.re > parts(v)[0];
	}

	@Override
	public Matrix createGrid(NumericalScalar<?>... elements) {
		final DoubleComplexNumber[][] row = new DoubleComplexNumber[1][elements.length];
		for (int k = 0; k < elements.length; k++) {
			final double[] p = parts(elements[k]);
			row[0][k] = new DoubleComplexNumber(p[0], p[1]);
		}
		return new DoubleComplexMatrix(row);
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + this); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return TextGrid.format(this.re, this.im);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DoubleComplexNumber && Double.compare(((DoubleComplexNumber)o).re, this.re) == 0 && Double.compare(((DoubleComplexNumber)o).im, this.im) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(this.re) * 31 + Double.hashCode(this.im);
	}

	@Override
	public DoubleComplexNumber createPI() {
		return new DoubleComplexNumber(Math.PI, 0);
	}

	@Override
	public boolean isLessThan(double v) {
		return this.re < v;
	}

	@Override
	public DoubleComplexNumber power(int exponent) {
		DoubleComplexNumber p = createUnit();
		for (int k = 0; k < exponent; k++) {
			p = p.multiply(this);
		}
		return p;
	}

	@Override
	public DoubleComplexNumber sqrt() {
		final double r = Math.sqrt(Math.hypot(this.re, this.im));
		final double half = Math.atan2(this.im, this.re) / 2;
		return new DoubleComplexNumber(r * Math.cos(half), r * Math.sin(half));
	}
}
