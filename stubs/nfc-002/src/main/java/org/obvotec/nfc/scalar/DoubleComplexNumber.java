/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.util.TextGrid;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A complex number in double precision.
 */
public class DoubleComplexNumber implements ComplexNumericalScalar<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> {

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

	/** @return the real part as a double */
	public double getRealPartValue() {
		return this.re;
	}

	/** @return the imaginary part as a double */
	public double getImaginaryPartValue() {
		return this.im;
	}

	@Override
	public DoubleNumber getRealPart() {
		return new DoubleNumber(this.re);
	}

	/** @param value addend @return this + value */
	public DoubleComplexNumber add(double value) {
		return new DoubleComplexNumber(this.re + value, this.im);
	}

	/** @param value addend @return this + value */
	public DoubleComplexNumber add(DoubleComplexNumber value) {
		return new DoubleComplexNumber(this.re + value.re, this.im + value.im);
	}

	@Override
	public DoubleComplexNumber subtract(DoubleComplexNumber value) {
		return new DoubleComplexNumber(this.re - value.re, this.im - value.im);
	}

	/** @param value factor @return this * value */
	public DoubleComplexNumber multiply(double value) {
		return new DoubleComplexNumber(this.re * value, this.im * value);
	}

	@Override
	public DoubleComplexNumber multiply(DoubleComplexNumber value) {
		return new DoubleComplexNumber(this.re * value.re - this.im * value.im, this.re * value.im + this.im * value.re);
	}

	@Override
	public DoubleComplexNumber divide(DoubleComplexNumber value) {
		final double d = value.re * value.re + value.im * value.im;
		return new DoubleComplexNumber((this.re * value.re + this.im * value.im) / d, (this.im * value.re - this.re * value.im) / d);
	}

	@Override
	public DoubleComplexNumber conjugate() {
		return new DoubleComplexNumber(this.re, -this.im);
	}

	@Override
	public DoubleComplexNumber unaryMinus() {
		return new DoubleComplexNumber(-this.re, -this.im);
	}

	@Override
	public DoubleComplexNumber abs() {
		return new DoubleComplexNumber(Math.hypot(this.re, this.im), 0);
	}

	/** @return e to the power of this */
	public DoubleComplexNumber exp() {
		final double r = Math.exp(this.re);
		return new DoubleComplexNumber(r * Math.cos(this.im), r * Math.sin(this.im));
	}

	/** @return 1 of this kind */
	public DoubleComplexNumber createUnit() {
		return new DoubleComplexNumber(1, 0);
	}

	@Override
	public DoubleComplexNumber getMachineEpsilon() {
		return new DoubleComplexNumber(Math.ulp(1.0), 0);
	}

	/**
	 * Compares real parts, as for the absolute values that the callers compare.
	 * 
	 * @param value the value compared with
	 * @return whether this is at most value
	 */
	public boolean isLessThanOrEquals(DoubleComplexNumber value) {
		return this.re <= value.re;
	}

	/** @param value the value compared with @return whether the real part is at most value */
	public boolean isLessThanOrEquals(double value) {
		return this.re <= value;
	}

	/** @param value the value compared with @return whether the real part is greater than value */
	public boolean isGreaterThan(DoubleNumber value) {
		return this.re > value.doubleValue();
	}

	/** @param rowSize rows @param columnSize columns @return a zero matrix */
	public DoubleComplexMatrix createZeroGrid(int rowSize, int columnSize) {
		return new DoubleComplexMatrix(rowSize, columnSize);
	}

	@Override
	public DoubleComplexNumber[] createArray(int size) {
		return new DoubleComplexNumber[size];
	}

	@Override
	public DoubleComplexNumber[][] createArray(int rowSize, int columnSize) {
		return new DoubleComplexNumber[rowSize][columnSize];
	}

	@Override
	public DoubleComplexMatrix createGrid(DoubleComplexNumber[] elements) {
		return new DoubleComplexMatrix(new DoubleComplexNumber[][] {elements});
	}

	@Override
	public DoubleComplexMatrix createGrid(int rowSize, int columnSize, DoubleComplexNumber[][] elements) {
		final DoubleComplexMatrix grid = new DoubleComplexMatrix(rowSize, columnSize);
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				grid.setElement(i + 1, j + 1, elements[i][j]);
			}
		}
		return grid;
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

	// Members called by the control tools (org.obvotec.tool.control).

	/** @param value a real number */
	public DoubleComplexNumber(DoubleNumber value) {
		this(value.doubleValue(), 0);
	}

	@Override
	public DoubleNumber getImaginaryPart() {
		return new DoubleNumber(this.im);
	}

	/** @return the argument (angle) in radians, in (-pi, pi] */
	public DoubleNumber arg() {
		return new DoubleNumber(Math.atan2(this.im, this.re));
	}

	@Override
	public DoubleComplexNumber create(DoubleNumber realPart, DoubleNumber imaginaryPart) {
		return new DoubleComplexNumber(realPart.doubleValue(), imaginaryPart.doubleValue());
	}
}
