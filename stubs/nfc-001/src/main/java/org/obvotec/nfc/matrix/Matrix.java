/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Scalar;

/**
 * A matrix of any kind of element. Indices start at 1; a single index runs down the columns. An
 * operation that a kind of element does not support throws UnsupportedOperationException.
 */
public interface Matrix {

	/** @return the number of rows */
	int getRowSize();

	/** @return the number of columns */
	int getColumnSize();

	/** @return whether this has no element */
	default boolean isEmpty() {
		return length() == 0;
	}

	/** @return whether no element has an imaginary part */
	default boolean isReal() {
		throw unsupported("isReal"); //$NON-NLS-1$
	}

	/** Prints this matrix under a name. */
	void print(String name);

	/** @return the transpose */
	default Matrix transpose() {
		throw unsupported("transpose"); //$NON-NLS-1$
	}

	/** @return the conjugate transpose */
	default Matrix conjugateTranspose() {
		throw unsupported("conjugateTranspose"); //$NON-NLS-1$
	}

	/** @return the complex conjugate of each element */
	default Matrix conjugate() {
		throw unsupported("conjugate"); //$NON-NLS-1$
	}

	/** @return a copy */
	Matrix clone();

	/** @return the part at the given rows and columns */
	default Matrix getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		throw unsupported("getSubMatrix"); //$NON-NLS-1$
	}

	/** @return the part at the given rows and columns */
	default Matrix getSubMatrix(IntMatrix rows, int columnFrom, int columnTo) {
		throw unsupported("getSubMatrix"); //$NON-NLS-1$
	}

	/** @return a row */
	default Matrix getRowVector(int row) {
		throw unsupported("getRowVector"); //$NON-NLS-1$
	}

	/** @return a column */
	default Matrix getColumnVector(int column) {
		throw unsupported("getColumnVector"); //$NON-NLS-1$
	}

	/** @return the given rows */
	default Matrix getRowVectors(IntMatrix rows) {
		throw unsupported("getRowVectors"); //$NON-NLS-1$
	}

	/** @return the elements at the given indices, shaped as this vector */
	default Matrix getSubVector(IntMatrix indices) {
		throw unsupported("getSubVector"); //$NON-NLS-1$
	}

	/** @return the elements at the given indices, shaped as this vector */
	default Matrix getSubVector(int from, int to) {
		throw unsupported("getSubVector"); //$NON-NLS-1$
	}

	/** @return the elements at the given indices, shaped as this vector */
	default Matrix getSubVector(int from, int to, int step) {
		throw unsupported("getSubVector"); //$NON-NLS-1$
	}

	/** @return the elements, down the columns, in a matrix of the given size */
	default Matrix reshape(int rowSize, int columnSize) {
		throw unsupported("reshape"); //$NON-NLS-1$
	}

	/** @return [this value] */
	default Matrix appendRight(Matrix value) {
		throw unsupported("appendRight"); //$NON-NLS-1$
	}

	/** @return [this; value] */
	default Matrix appendDown(Matrix value) {
		throw unsupported("appendDown"); //$NON-NLS-1$
	}

	/** Sets the part at the given rows and columns. */
	default void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, Matrix value) {
		throw unsupported("setSubMatrix"); //$NON-NLS-1$
	}

	/** Sets a column. */
	default void setColumnVector(int column, Matrix value) {
		throw unsupported("setColumnVector"); //$NON-NLS-1$
	}

	/** Sets the elements at the given indices. */
	default void setSubVector(IntMatrix indices, Matrix value) {
		throw unsupported("setSubVector"); //$NON-NLS-1$
	}

	/** @return this + value */
	default Matrix add(Matrix value) {
		throw unsupported("add"); //$NON-NLS-1$
	}

	/** @return this - value */
	default Matrix subtract(Matrix value) {
		throw unsupported("subtract"); //$NON-NLS-1$
	}

	/** @return -this */
	default Matrix unaryMinus() {
		throw unsupported("unaryMinus"); //$NON-NLS-1$
	}

	/** @return the element-wise product */
	default Matrix multiplyElementWise(Matrix value) {
		throw unsupported("multiplyElementWise"); //$NON-NLS-1$
	}

	/** @return the element-wise quotient */
	default Matrix divideElementWise(Matrix value) {
		throw unsupported("divideElementWise"); //$NON-NLS-1$
	}

	/** @return value added to each element */
	default Matrix addElementWise(NumericalScalar<?> value) {
		throw unsupported("addElementWise"); //$NON-NLS-1$
	}

	/** @return value subtracted from each element */
	default Matrix subtractElementWise(NumericalScalar<?> value) {
		throw unsupported("subtractElementWise"); //$NON-NLS-1$
	}

	/** @return the product */
	default Matrix multiply(double value) {
		throw unsupported("multiply"); //$NON-NLS-1$
	}

	/** @return the quotient (this * inverse(value) for a matrix) */
	default Matrix divide(double value) {
		throw unsupported("divide"); //$NON-NLS-1$
	}

	/** @return the product */
	default Matrix multiply(Scalar value) {
		throw unsupported("multiply"); //$NON-NLS-1$
	}

	/** @return the product */
	default Matrix multiply(Matrix value) {
		throw unsupported("multiply"); //$NON-NLS-1$
	}

	/** @return x with this * x = value */
	default Matrix leftDivide(Matrix value) {
		throw unsupported("leftDivide"); //$NON-NLS-1$
	}

	/** @return the quotient (this * inverse(value) for a matrix) */
	default Matrix divide(Matrix value) {
		throw unsupported("divide"); //$NON-NLS-1$
	}

	/** @return the inverse */
	default Matrix inverse() {
		throw unsupported("inverse"); //$NON-NLS-1$
	}

	/** @return the absolute value of each element */
	default Matrix absElementWise() {
		throw unsupported("absElementWise"); //$NON-NLS-1$
	}

	/** @return the real part */
	default Matrix getRealPart() {
		throw unsupported("getRealPart"); //$NON-NLS-1$
	}

	/** @return the imaginary part */
	default Matrix getImaginaryPart() {
		throw unsupported("getImaginaryPart"); //$NON-NLS-1$
	}

	/** @return this as a complex matrix */
	default Matrix toComplex() {
		throw unsupported("toComplex"); //$NON-NLS-1$
	}

	/** @return the element-wise comparison (operator: .&lt; .&lt;= .&gt; .&gt;= .== .!=) */
	default BooleanMatrix compareElementWise(String operator, Matrix value) {
		throw unsupported("compareElementWise"); //$NON-NLS-1$
	}

	/** @return the element-wise comparison (operator: .&lt; .&lt;= .&gt; .&gt;= .== .!=) */
	default BooleanMatrix compareElementWise(String operator, double value) {
		throw unsupported("compareElementWise"); //$NON-NLS-1$
	}

	/** @return the element-wise comparison (operator: .&lt; .&lt;= .&gt; .&gt;= .== .!=) */
	default BooleanMatrix compareElementWise(String operator, NumericalScalar<?> value) {
		throw unsupported("compareElementWise"); //$NON-NLS-1$
	}

	/** @return a zero matrix of this kind */
	default Matrix createZero() {
		throw unsupported("createZero"); //$NON-NLS-1$
	}

	/** @return a zero matrix of this kind */
	default Matrix createZero(int rowSize, int columnSize) {
		throw unsupported("createZero"); //$NON-NLS-1$
	}

	/** @return a matrix of ones of this kind */
	default Matrix createOnes(int rowSize, int columnSize) {
		throw unsupported("createOnes"); //$NON-NLS-1$
	}

	/** @return an identity matrix of this kind */
	default Matrix createUnit(int size) {
		throw unsupported("createUnit"); //$NON-NLS-1$
	}

	/** @return the sum of each column */
	default Matrix sumColumnWise() {
		throw unsupported("sumColumnWise"); //$NON-NLS-1$
	}

	/** @return the diagonal as a column vector */
	default Matrix diagonalToVector() {
		throw unsupported("diagonalToVector"); //$NON-NLS-1$
	}

	/** @return a square matrix with this vector on its diagonal; for a matrix that is not a vector, its diagonal */
	default Matrix vectorToDiagonal() {
		throw unsupported("vectorToDiagonal"); //$NON-NLS-1$
	}

	/** @return the cumulative products along a vector, or down each column of a matrix */
	default Matrix cumulativeProduct() {
		throw unsupported("cumulativeProduct"); //$NON-NLS-1$
	}

	/** @return the larger of the row and column sizes, 0 when empty */
	default int length() {
		return getRowSize() == 0 || getColumnSize() == 0 ? 0 : Math.max(getRowSize(), getColumnSize());
	}

	/** @return 1 / each element */
	default Matrix inverseElementWise() {
		throw unsupported("inverseElementWise"); //$NON-NLS-1$
	}

	/** @return this with the parts of elements that are nearly zero set to zero */
	default Matrix roundToZeroElementWise() {
		throw unsupported("roundToZeroElementWise"); //$NON-NLS-1$
	}

	/** @return the sum of each row, as a column */
	default Matrix sumRowWise() {
		throw unsupported("sumRowWise"); //$NON-NLS-1$
	}

	/** @return the mean of each row, as a column */
	default Matrix meanRowWise() {
		throw unsupported("meanRowWise"); //$NON-NLS-1$
	}

	/** @return the product of all elements */
	default NumericalScalar<?> product() {
		throw unsupported("product"); //$NON-NLS-1$
	}

	/** @return each element rounded to the nearest whole number, halves away from zero */
	default Matrix roundElementWise() {
		throw unsupported("roundElementWise"); //$NON-NLS-1$
	}

	/** @return a matrix of ones of this kind and size */
	default Matrix createOnes() {
		throw unsupported("createOnes"); //$NON-NLS-1$
	}

	/** @return value added to each element */
	default Matrix addElementWise(double value) {
		throw unsupported("addElementWise"); //$NON-NLS-1$
	}

	/** @return value subtracted from each element */
	default Matrix subtractElementWise(double value) {
		throw unsupported("subtractElementWise"); //$NON-NLS-1$
	}

	/** @return each element divided by value */
	default Matrix divide(Scalar value) {
		throw unsupported("divide"); //$NON-NLS-1$
	}

	// --- used by the block-diagram framework ---

	/** @return whether every element is zero */
	default boolean isZero() {
		throw unsupported("isZero"); //$NON-NLS-1$
	}

	/** @return whether this is a unit matrix: ones on the diagonal, zeros elsewhere */
	default boolean isUnit() {
		throw unsupported("isUnit"); //$NON-NLS-1$
	}

	/** @param from first row @param to last row @return the rows from..to */
	default Matrix getRowVectors(int from, int to) {
		throw unsupported("getRowVectors"); //$NON-NLS-1$
	}

	/**
	 * @param tolerance singular values at or below it count as zero
	 * @param stopIfSingular whether a singular matrix throws; else the pseudo-inverse is given
	 * @return the inverse
	 */
	default Matrix inverse(double tolerance, boolean stopIfSingular) {
		throw unsupported("inverse"); //$NON-NLS-1$
	}

	/** Prints this matrix under the name ans. */
	default void print() {
		print("ans"); //$NON-NLS-1$
	}

	/** @return the format of the elements' text, or null for the usual form */
	default String getElementFormat() {
		return null;
	}

	// --- used by the pendulum simulations ---

	/** @param from first column @param to last column @return the columns from..to */
	default Matrix getColumnVectors(int from, int to) {
		throw unsupported("getColumnVectors"); //$NON-NLS-1$
	}

	private UnsupportedOperationException unsupported(String operation) {
		return new UnsupportedOperationException(getClass().getSimpleName() + "." + operation); //$NON-NLS-1$
	}
}
