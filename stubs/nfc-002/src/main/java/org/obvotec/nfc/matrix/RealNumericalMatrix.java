/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * A real matrix of one kind of number.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface RealNumericalMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseMatrixOperator {

	/** @param from first index @param to last index @return the elements from..to of a vector */
	RM getSubVector(int from, int to);

	/** @param from first row @param to last row @return the rows from..to */
	RM getRowVectors(int from, int to);

	/** @param value subtrahend @return this - value */
	RM subtract(RM value);

	/** @return this matrix as a complex one */
	CM toComplex();

	// Members called by the block-diagram framework (org.obvotec.tool.control.system); the
	// element-wise functions default to computing element by element through toDouble.

	/** @return a copy */
	RM createClone();

	/** @param row row @param column column @return the element */
	RS getElement(int row, int column);

	/** @param index index down the columns @return the element */
	RS getElement(int index);

	/** @param row row @param column column @param value the new value */
	void setElement(int row, int column, double value);

	/** @param row row @param column column @param value the new value */
	void setElement(int row, int column, RS value);

	/** @param row row @return the row */
	RM getRowVector(int row);

	/** @param value the matrix put below @return [this; value] */
	RM appendDown(RM value);

	/** @param value addend @return this + value */
	RM add(RM value);

	/** @param value factor @return the matrix product */
	RM multiply(RM value);

	/** @param value factor @return this * value */
	RM multiply(RS value);

	/** @param b the right-hand sides @return x such that this * x = b */
	RM leftDivide(RM b);

	/** @return whether every element is zero */
	boolean isZero();

	/** @return the smallest element and its position */
	ElementHolder<RS> minimum();

	/** @return the largest element and its position */
	ElementHolder<RS> maximum();

	/** @param operator a comparison operator such as ".!=" @param value the value compared with @return the element-wise comparison */
	BooleanMatrix compareElementWise(String operator, double value);

	/** @param value factor @return the element-wise product */
	RM multiplyElementWise(RM value);

	/** @param value divisor @return the element-wise quotient */
	RM divideElementWise(RM value);

	/** @return the sign of each element */
	RM signumElementWise();

	/** @return the sine of each element */
	RM sinElementWise();

	private RM elementWise(DoubleUnaryOperator function) {
		final RM result = createClone();
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				result.setElement(i, j, function.applyAsDouble(getElement(i, j).toDouble()));
			}
		}
		return result;
	}

	private RM elementWise(RM value, DoubleBinaryOperator function) {
		if (value.getRowSize() != getRowSize() || value.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("element-wise"); //$NON-NLS-1$
		}
		final RM result = createClone();
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				result.setElement(i, j, function.applyAsDouble(getElement(i, j).toDouble(), value.getElement(i, j).toDouble()));
			}
		}
		return result;
	}

	/** @return 1 / each element */
	default RM inverseElementWise() {
		return elementWise(a -> 1 / a);
	}

	/** @return each element rounded toward minus infinity */
	default RM floorElementWise() {
		return elementWise(Math::floor);
	}

	/** @return each element rounded toward plus infinity */
	default RM ceilElementWise() {
		return elementWise(Math::ceil);
	}

	/** @return each element rounded to the nearest integer, halves away from zero */
	default RM roundElementWise() {
		return elementWise(a -> Math.signum(a) * Math.floor(Math.abs(a) + 0.5));
	}

	/** @return each element rounded toward zero */
	default RM fixElementWise() {
		return elementWise(a -> a < 0 ? Math.ceil(a) : Math.floor(a));
	}

	/** @return the cosine of each element */
	default RM cosElementWise() {
		return elementWise(Math::cos);
	}

	/** @return the tangent of each element */
	default RM tanElementWise() {
		return elementWise(Math::tan);
	}

	/** @return the arcsine of each element */
	default RM asinElementWise() {
		return elementWise(Math::asin);
	}

	/** @return the arccosine of each element */
	default RM acosElementWise() {
		return elementWise(Math::acos);
	}

	/** @return the arctangent of each element */
	default RM atanElementWise() {
		return elementWise(Math::atan);
	}

	/** @param value the second arguments @return atan2(this, value) element by element */
	default RM atan2ElementWise(RM value) {
		return elementWise(value, Math::atan2);
	}

	/** @return the hyperbolic sine of each element */
	default RM sinhElementWise() {
		return elementWise(Math::sinh);
	}

	/** @return the hyperbolic cosine of each element */
	default RM coshElementWise() {
		return elementWise(Math::cosh);
	}

	/** @return the hyperbolic tangent of each element */
	default RM tanhElementWise() {
		return elementWise(Math::tanh);
	}

	/** @return the inverse hyperbolic sine of each element */
	default RM asinhElementWise() {
		return elementWise(a -> Math.log(a + Math.sqrt(a * a + 1)));
	}

	/** @return the inverse hyperbolic cosine of each element */
	default RM acoshElementWise() {
		return elementWise(a -> Math.log(a + Math.sqrt(a * a - 1)));
	}

	/** @return the inverse hyperbolic tangent of each element */
	default RM atanhElementWise() {
		return elementWise(a -> 0.5 * Math.log((1 + a) / (1 - a)));
	}

	// Members called by the control tools (org.obvotec.tool.control). The overloads that take a
	// BaseMatrixOperator take a matrix of this kind that the caller holds under a wider type.

	/** @return the identity matrix of this size */
	RM createUnit();

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	RM createUnit(int rowSize, int columnSize);

	/** @return the zero matrix of this size */
	RM createZero();

	/** @param size size @return the square zero matrix */
	RM createZero(int size);

	/** @param rowSize rows @param columnSize columns @return a zero matrix */
	RM createZero(int rowSize, int columnSize);

	/** @param size size @return the square matrix of ones */
	RM createOnes(int size);

	/** @param rowSize rows @param columnSize columns @param seed seed @return uniform random numbers in [0, 1), the same for the same seed */
	RM createUniformRandom(int rowSize, int columnSize, long seed);

	/** @param rowFrom first row @param rowTo last row @param columnFrom first column @param columnTo last column @return the part */
	RM getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo);

	/** @param rowFrom first row @param rowTo last row @param columnFrom first column @param columnTo last column @param value the new part */
	void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, Matrix value);

	/** @param row first row @param column first column @param value the part @param same the part again */
	void setSubMatrix(int row, int column, Matrix value, Matrix same);

	/** @param column column @return the column */
	RM getColumnVector(int column);

	/** @param from first column @param to last column @return the columns */
	RM getColumnVectors(int from, int to);

	/** @param column column @param value the new column */
	void setColumnVector(int column, Matrix value);

	/** @return the transpose */
	RM transpose();

	/** @return the transpose (the matrix is real) */
	RM conjugateTranspose();

	/** @return the columns in reverse order */
	RM flipLeftRight();

	/** @return -this */
	RM unaryMinus();

	/** @return the inverse */
	RM inverse();

	/** @param value divisor @return this * inverse(value) */
	RM divide(RM value);

	/** @param value divisor @return this / value */
	RM divide(RS value);

	/** @param value factor @return this * value */
	RM multiply(double value);

	/** @param exponent a non-negative exponent @return this square matrix to that power */
	RM power(int exponent);

	/** @param value the matrix put on the right @return [this value] */
	RM appendRight(RM value);

	/** @param value a matrix of this kind put on the right @return [this value] */
	@SuppressWarnings("unchecked")
	default RM appendRight(BaseMatrixOperator value) {
		return appendRight((RM)value);
	}

	/** @param value a matrix of this kind put below @return [this; value] */
	@SuppressWarnings("unchecked")
	default RM appendDown(BaseMatrixOperator value) {
		return appendDown((RM)value);
	}

	/** @param value a matrix of this kind @return this - value */
	@SuppressWarnings("unchecked")
	default RM subtract(BaseMatrixOperator value) {
		return subtract((RM)value);
	}

	/** @return the largest element */
	RS max();

	/** @return the smallest element */
	RS min();

	/** @return the smallest singular value */
	RS minSingularValue();

	/** @return the eigenvalues as a column vector */
	CM eigenValue();

	/** @return the Q R decomposition */
	org.obvotec.nfc.eig.QRDecomposition<RS, RM> qrDecompose();

	/** @param b the second matrix of the pencil @return the real QZ decomposition */
	org.obvotec.nfc.eig.RealQZDecomposition<RS, RM, CS, CM> qzDecompose(RM b);

	// Members called by the sources, sinks and discontinuous blocks (org.obvotec.tool.control.system).

	/** @return the absolute value of each element */
	RM absElementWise();

	/** @param value addend @return value added to each element */
	default RM addElementWise(RS value) {
		return elementWise(a -> a + value.toDouble());
	}

	// Members called by the generic block systems (org.obvotec.tool.control.system).

	/** @return whether the rank equals the smaller of the row and column sizes */
	boolean isFullRank();

	/** @return the elements as numbers, a copy */
	RS[][] getElements();
}
