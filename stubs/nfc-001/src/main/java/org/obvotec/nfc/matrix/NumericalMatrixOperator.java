/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * A matrix of numbers with the operations whose results are matrices of numbers again.
 * 
 * @param <T> the kind of number
 */
public interface NumericalMatrixOperator<T extends NumericalScalar<T>> extends NumericalMatrix<T> {

	@Override
	NumericalMatrixOperator<?> absElementWise();

	@Override
	NumericalMatrixOperator<?> getRealPart();

	@Override
	NumericalMatrixOperator<?> getImaginaryPart();

	@Override
	NumericalMatrixOperator<?> getSubVector(IntMatrix indices);

	@Override
	NumericalMatrixOperator<?> add(Matrix value);

	/** @param row row @param column column @param value the new value */
	void setElement(int row, int column, NumericalScalar<?> value);

	/** @param index index down the columns @param value the new value */
	void setElement(int index, NumericalScalar<?> value);

	/** @return the elements of a vector in ascending order (by absolute value when complex), with where each came from */
	IndexedMatrix<NumericalMatrixOperator<?>> sort();

	/** @return the largest element (by absolute value when complex) */
	T max();

	/** @return the smallest element (by absolute value when complex) */
	T min();

	/** @return the singular values, in decreasing order, as a column vector */
	Matrix singularValue();

	/** @return the upper triangular R with R' R = this, for a symmetric positive definite matrix */
	Matrix choleskyDecompose();

	/** @return the square root of each element */
	Matrix sqrtElementWise();

	/** @param x the other argument @return atan2(this, x) of each pair of elements */
	NumericalMatrixOperator<?> atan2ElementWise(Matrix x);

	/** @param index index down the columns; past the end of a vector, the vector grows @param value the new value */
	void setElement(int index, double value);

	/** @return the discrete Fourier transform along a vector, or down each column of a matrix */
	NumericalMatrixOperator<?> fft();

	/** @return the inverse discrete Fourier transform along a vector, or down each column of a matrix */
	NumericalMatrixOperator<?> ifft();

	/** @return e to the power of each element */
	NumericalMatrixOperator<?> expElementWise();

	/** @return the natural logarithm of each element, complex where an element is negative */
	NumericalMatrixOperator<?> logElementWise();

	/** @param value the divisor @return the remainder of each element divided by value, with the sign of the element */
	NumericalMatrixOperator<?> remainderElementWise(NumericalScalar<?> value);

	/** @return the eigenvalues, as a complex column vector */
	NumericalMatrixOperator<?> eigenValue();

	/** @return the number of linearly independent rows (columns) */
	int rank();

	/** @param type which norm @return the norm */
	NumericalScalar<?> norm(NormType type);

	/** @return the columns in reverse order */
	NumericalMatrixOperator<?> flipLeftRight();

	/** @return whether the rank is the smaller of the sizes */
	boolean isFullRank();
}
