/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;

/**
 * A complex number of one kind, tied to its real and matrix types.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface ComplexNumericalScalar<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends NumericalScalar {

	/** @return |this| as a complex number with zero imaginary part */
	CS abs();

	/** @return the real part */
	RS getRealPart();

	/** @param value factor @return this * value */
	CS multiply(CS value);

	/** @param value divisor @return this / value */
	CS divide(CS value);

	/** @param value subtrahend @return this - value */
	CS subtract(CS value);

	/** @return the complex conjugate */
	CS conjugate();

	/** @return -this */
	CS unaryMinus();

	/** @return the machine epsilon of this kind of number */
	CS getMachineEpsilon();

	/** @param size length @return an array of this kind of number */
	CS[] createArray(int size);

	/** @param rowSize rows @param columnSize columns @return a two-dimensional array */
	CS[][] createArray(int rowSize, int columnSize);

	/** @param elements elements @return the row vector of the elements */
	CM createGrid(CS[] elements);

	/** @param rowSize rows @param columnSize columns @param elements elements @return the matrix */
	CM createGrid(int rowSize, int columnSize, CS[][] elements);

	// Members called by the control tools (org.obvotec.tool.control).

	/** @return the imaginary part */
	RS getImaginaryPart();

	/** @param value addend @return this + value */
	CS add(CS value);

	/** @param realPart real part @param imaginaryPart imaginary part @return that complex number */
	CS create(RS realPart, RS imaginaryPart);
}
