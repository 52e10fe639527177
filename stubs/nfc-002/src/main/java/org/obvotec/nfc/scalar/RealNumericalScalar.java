/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;

/**
 * A real number of one kind, tied to its matrix and complex types.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface RealNumericalScalar<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends NumericalScalar {

	/**
	 * @param value the value compared with
	 * @return whether this is greater than value
	 */
	boolean isGreaterThan(RS value);

	// Members called by the block-diagram framework (org.obvotec.tool.control.system); the
	// defaults compute through toDouble and create.

	/** @return the value as a double */
	double toDouble();

	/** @param value a value @return that value as this kind of number */
	RS create(double value);

	/** @param rowSize rows @param columnSize columns @return a zero matrix */
	RM createZeroGrid(int rowSize, int columnSize);

	/** @return 1 */
	default RS createUnit() {
		return create(1);
	}

	/** @return NaN */
	default RS getNaN() {
		return create(Double.NaN);
	}

	/** @param size size @return the identity matrix */
	default RM createUnitGrid(int size) {
		final RM unit = createZeroGrid(size, size);
		for (int k = 1; k <= size; k++) {
			unit.setElement(k, k, 1);
		}
		return unit;
	}

	/** @param value addend @return this + value */
	default RS add(RS value) {
		return create(toDouble() + value.toDouble());
	}

	/** @param value subtrahend @return this - value */
	default RS subtract(RS value) {
		return create(toDouble() - value.toDouble());
	}

	/** @param value factor @return this * value */
	default RS multiply(RS value) {
		return create(toDouble() * value.toDouble());
	}

	/** @param value divisor @return this / value */
	default RS divide(RS value) {
		return create(toDouble() / value.toDouble());
	}

	/** @param value divisor @return this / value */
	default RS divide(double value) {
		return create(toDouble() / value);
	}

	/** @return -this */
	default RS unaryMinus() {
		return create(-toDouble());
	}

	/** @return the largest integer not above this */
	default RS floor() {
		return create(Math.floor(toDouble()));
	}

	/** @return the smallest integer not below this */
	default RS ceil() {
		return create(Math.ceil(toDouble()));
	}

	/** @return whether this is zero */
	default boolean isZero() {
		return toDouble() == 0;
	}

	/** @param value the value compared with @return whether this is less than value */
	default boolean isLessThan(RS value) {
		return toDouble() < value.toDouble();
	}

	/** @param value the value compared with @return whether this is less than value */
	default boolean isLessThan(double value) {
		return toDouble() < value;
	}

	/** @param value the value compared with @return whether this is greater than value */
	default boolean isGreaterThan(double value) {
		return toDouble() > value;
	}

	// Members called by the control tools (org.obvotec.tool.control); the defaults compute through
	// toDouble and create.

	/** @return this number as a complex one */
	CS toComplex();

	/** @param size length @return an array of this kind of number */
	RS[] createArray(int size);

	/** @param rowSize rows @param columnSize columns @return a two-dimensional array of this kind of number */
	RS[][] createArray(int rowSize, int columnSize);

	/** @return 0 */
	default RS createZero() {
		return create(0);
	}

	/** @return the machine epsilon of this kind of number */
	default RS getMachineEpsilon() {
		return create(Math.ulp(1.0));
	}

	/** @return |this| */
	default RS abs() {
		return create(Math.abs(toDouble()));
	}

	/** @return the square root */
	default RS sqrt() {
		return create(Math.sqrt(toDouble()));
	}

	/** @return 1 / this */
	default RS inverse() {
		return create(1 / toDouble());
	}

	/** @param exponent exponent @return this to that power */
	default RS power(int exponent) {
		return create(Math.pow(toDouble(), exponent));
	}

	/** @param value addend @return this + value */
	default RS add(double value) {
		return create(toDouble() + value);
	}

	/** @param tolerance the size up to which a number counts as zero @return whether |this| is at most tolerance */
	default boolean isZero(RS tolerance) {
		return Math.abs(toDouble()) <= tolerance.toDouble();
	}

	/** @param rowSize rows @param columnSize columns @return the matrix with ones on the diagonal */
	default RM createUnitGrid(int rowSize, int columnSize) {
		final RM unit = createZeroGrid(rowSize, columnSize);
		for (int k = 1; k <= Math.min(rowSize, columnSize); k++) {
			unit.setElement(k, k, 1);
		}
		return unit;
	}

	/** @param rowSize rows @param columnSize columns @param elements the rows @return the matrix of the elements */
	default RM createGrid(int rowSize, int columnSize, RS[][] elements) {
		final RM grid = createZeroGrid(rowSize, columnSize);
		for (int i = 1; i <= rowSize; i++) {
			for (int j = 1; j <= columnSize; j++) {
				grid.setElement(i, j, elements[i - 1][j - 1]);
			}
		}
		return grid;
	}

	// Members called by the generic block systems (org.obvotec.tool.control.system).

	/** @param elements the rows @return the matrix of the elements */
	default RM createGrid(RS[][] elements) {
		return createGrid(elements.length, elements.length == 0 ? 0 : elements[0].length, elements);
	}

	/** @param value another value @return the larger of this and value */
	default RS max(double value) {
		return create(Math.max(toDouble(), value));
	}

	// Members called by the signal functions (org.obvotec.tool.signal).

	/** @param value the value compared with @return whether this is at most value */
	default boolean isLessThanOrEquals(RS value) {
		return toDouble() <= value.toDouble();
	}

	// Members called by the sources, sinks and discontinuous blocks (org.obvotec.tool.control.system).

	/** @param elements elements @return the row vector of the elements */
	default RM createGrid(RS[] elements) {
		final RM grid = createZeroGrid(1, elements.length);
		for (int k = 1; k <= elements.length; k++) {
			grid.setElement(1, k, elements[k - 1]);
		}
		return grid;
	}

	/** @return positive infinity */
	default RS getInfinity() {
		return create(Double.POSITIVE_INFINITY);
	}

	/** @param value the value compared with @return whether this is at least value */
	default boolean isGreaterThanOrEquals(double value) {
		return toDouble() >= value;
	}

	/** @return a generator of numbers of this kind, uniformly distributed in [0, 1) */
	@SuppressWarnings("unchecked")
	default org.obvotec.nfc.random.UniformRandom<RS, RM> createUniformRandomGenerator() {
		return new org.obvotec.nfc.random.UniformRandom<>((RS)this);
	}
}
