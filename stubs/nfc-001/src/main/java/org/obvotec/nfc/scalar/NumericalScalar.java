/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A number: real or complex. Arithmetic with a number of the other kind gives the wider kind.
 * 
 * @param <T> the kind of number
 */
public interface NumericalScalar<T extends NumericalScalar<T>> extends Scalar {

	/** @param value addend @return this + value */
	NumericalScalar<?> add(NumericalScalar<?> value);

	/** @param value subtrahend @return this - value */
	NumericalScalar<?> subtract(NumericalScalar<?> value);

	/** @param value factor @return this * value */
	NumericalScalar<?> multiply(NumericalScalar<?> value);

	/** @param value divisor @return this / value */
	NumericalScalar<?> divide(NumericalScalar<?> value);

	/** @param value factor @return this * value */
	T multiply(int value);

	/** @param value divisor @return this / value */
	T divide(int value);

	/** @return -this */
	T unaryMinus();

	/** @return the complex conjugate */
	T conjugate();

	/** @return |this| */
	T abs();

	/** @return 1 of this kind */
	T createUnit();

	/** @return the machine epsilon of this kind */
	T getMachineEpsilon();

	/** @return the real part */
	NumericalScalar<?> getRealPart();

	/** @return the imaginary part */
	NumericalScalar<?> getImaginaryPart();

	/** @return this number as a complex one */
	NumericalScalar<?> toComplex();

	/** @return the imaginary unit */
	NumericalScalar<?> createImagUnit();

	/** @return 1 / this */
	T inverse();

	/** @param value the value compared with @return whether the real part of this is at most value's */
	boolean isLessThanOrEquals(NumericalScalar<?> value);

	/** @return whether this is 0 */
	boolean isZero();

	/** @param value the value compared with @return whether the real part of this is greater */
	boolean isGreaterThan(NumericalScalar<?> value);

	/** @param elements elements @return the row vector of the elements */
	Matrix createGrid(NumericalScalar<?>... elements);

	/** @param value factor @return this * value */
	T multiply(double value);

	/** @return pi of this kind */
	T createPI();

	/** @param value the value compared with @return whether the real part of this is less than value */
	boolean isLessThan(double value);

	/** @param exponent a non-negative exponent @return this to the power exponent */
	T power(int exponent);

	/** @param value addend @return this + value */
	T add(double value);

	/** @return the principal square root */
	T sqrt();

	/** @param format a format as String.format takes, or null for the shortest form @return the number as text */
	default String toString(String format) {
		return toString();
	}
}
