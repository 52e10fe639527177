/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.scalar.Scalar;

/**
 * A complex matrix of one kind of number.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface ComplexNumericalMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseMatrixOperator {

	/** @param row row @param column column @return the element */
	CS getElement(int row, int column);

	/** @param row row @param column column @param value the new value */
	void setElement(int row, int column, double value);

	/** @return the Frobenius norm */
	CS frobNorm();

	/** @param type the kind of norm @return the norm */
	CS norm(NormType type);

	/** @return the eigenvalues as a column vector */
	CM eigenValue();

	/** @param value a scalar @return each element less value */
	CM subtractElementWise(Scalar value);

	/** @param value factor @return the matrix product */
	CM multiply(ComplexNumericalMatrix<?, ?, ?, ?> value);

	/** @return the conjugate transpose */
	CM conjugateTranspose();

	/** @return the rows in reverse order */
	CM flipUpDown();

	/** @param rowFrom first row @param rowTo last row @param columnFrom first column @param columnTo last column @return the part */
	CM getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo);

	/** @param rowFrom first row @param rowTo last row @param columnFrom first column @param columnTo last column @param value the new part */
	void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, Matrix value);

	/** @param from first column @param to last column @return the columns */
	CM getColumnVectors(int from, int to);

	/** @param from first column @param to last column @param value the new columns */
	void setColumnVectors(int from, int to, Matrix value);

	/** @param from first row @param to last row @return the rows */
	CM getRowVectors(int from, int to);

	/** @param from first row @param to last row @param value the new rows */
	void setRowVectors(int from, int to, Matrix value);

	// Members called by the control tools (org.obvotec.tool.control).

	/** @param index index down the columns @return the element */
	CS getElement(int index);

	/** @param index index down the columns @param value the new value */
	void setElement(int index, CS value);

	/** @return a copy */
	CM createClone();

	/** @param rowSize rows @param columnSize columns @return a zero matrix */
	CM createZero(int rowSize, int columnSize);

	/** @return the transpose, without conjugation */
	CM transpose();

	/** @param value addend @return this + value */
	CM add(CM value);

	/** @param value subtrahend @return this - value */
	CM subtract(CM value);

	/** @param value a real or complex number @return this * value */
	CM multiply(Scalar value);

	/** @param b the right-hand sides @return x such that this * x = b */
	CM leftDivide(CM b);

	/** @return whether the rank equals the smaller of the row and column sizes */
	boolean isFullRank();

	/** @return the absolute value of each element */
	CM absElementWise();

	/** @return the real part */
	RM getRealPart();

	/** @return the imaginary part */
	RM getImaginaryPart();

	/** @param indices indices down the columns @return the elements */
	CM getSubVector(IntMatrix indices);

	/** @param operator ".==" or ".!=" @param value a real value @return the element-wise comparison */
	BooleanMatrix compareElementWise(String operator, double value);

	/** @return the elements in increasing order, and where each came from */
	IndexedMatrix<CM> sort();
}
