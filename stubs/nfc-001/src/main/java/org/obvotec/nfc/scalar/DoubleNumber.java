/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * A real number in double precision.
 */
public class DoubleNumber implements NumericalScalar<DoubleNumber> {

	private final double value;

	/**
	 * @param value the value
	 */
	public DoubleNumber(double value) {
		this.value = value;
	}

	/** @return the value */
	public double doubleValue() {
		return this.value;
	}

	@Override
	public NumericalScalar<?> add(NumericalScalar<?> v) {
		return DoubleComplexNumber.combine(this, v, (a, b) -> a.add(b));
	}

	@Override
	public NumericalScalar<?> subtract(NumericalScalar<?> v) {
		return DoubleComplexNumber.combine(this, v, (a, b) -> a.subtract(b));
	}

	@Override
	public NumericalScalar<?> multiply(NumericalScalar<?> v) {
		return DoubleComplexNumber.combine(this, v, (a, b) -> a.multiply(b));
	}

	@Override
	public NumericalScalar<?> divide(NumericalScalar<?> v) {
		return DoubleComplexNumber.combine(this, v, (a, b) -> a.divide(b));
	}

	/** @param v addend @return this + v */
	public DoubleNumber add(double v) {
		return new DoubleNumber(this.value + v);
	}

	@Override
	public DoubleNumber multiply(int v) {
		return new DoubleNumber(this.value * v);
	}

	/** @param v factor @return this * v */
	public DoubleNumber multiply(double v) {
		return new DoubleNumber(this.value * v);
	}

	@Override
	public DoubleNumber divide(int v) {
		return new DoubleNumber(this.value / v);
	}

	@Override
	public DoubleNumber unaryMinus() {
		return new DoubleNumber(-this.value);
	}

	@Override
	public DoubleNumber conjugate() {
		return this;
	}

	@Override
	public DoubleNumber abs() {
		return new DoubleNumber(Math.abs(this.value));
	}

	@Override
	public DoubleNumber createUnit() {
		return new DoubleNumber(1);
	}

	@Override
	public DoubleNumber getMachineEpsilon() {
		return new DoubleNumber(Math.ulp(1.0));
	}

	@Override
	public DoubleNumber getRealPart() {
		return this;
	}

	@Override
	public DoubleNumber getImaginaryPart() {
		return new DoubleNumber(0);
	}

	@Override
	public DoubleComplexNumber toComplex() {
		return new DoubleComplexNumber(this.value, 0);
	}

	@Override
	public DoubleComplexNumber createImagUnit() {
		return new DoubleComplexNumber(0, 1);
	}

	@Override
	public DoubleNumber inverse() {
		return new DoubleNumber(1 / this.value);
	}

	@Override
	public boolean isLessThanOrEquals(NumericalScalar<?> v) {
		return this.value <= DoubleComplexNumber.parts(v)[0];
	}

	@Override
	public boolean isZero() {
		return this.value == 0;
	}

	@Override
	public boolean isGreaterThan(NumericalScalar<?> v) {
		return this.value > DoubleComplexNumber.parts(v)[0];
	}

	@Override
	public Matrix createGrid(NumericalScalar<?>... elements) {
		for (NumericalScalar<?> element : elements) {
			if (!(element instanceof DoubleNumber)) {
				return new DoubleComplexNumber(0, 0).createGrid(elements);
			}
		}
		final double[] values = new double[elements.length];
		for (int k = 0; k < values.length; k++) {
			values[k] = ((DoubleNumber)elements[k]).value;
		}
		return new DoubleMatrix(values);
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + this); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return TextGrid.format(this.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DoubleNumber && Double.compare(((DoubleNumber)o).value, this.value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(this.value);
	}

	@Override
	public DoubleNumber createPI() {
		return new DoubleNumber(Math.PI);
	}

	@Override
	public boolean isLessThan(double v) {
		return this.value < v;
	}

	@Override
	public DoubleNumber power(int exponent) {
		return new DoubleNumber(Math.pow(this.value, exponent));
	}

	/** @return the square root; NaN for a negative number */
	@Override
	public DoubleNumber sqrt() {
		return new DoubleNumber(Math.sqrt(this.value));
	}

	@Override
	public String toString(String format) {
		return format == null ? toString() : String.format(format, Double.valueOf(this.value));
	}

	/** @param value a number @param format its format, or null for the usual form @return its text */
	public static String toString(double value, String format) {
		return new DoubleNumber(value).toString(format);
	}
}
