/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.util.TextGrid;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Scalar;

/**
 * A complex matrix in double precision. Indices start at 1; a single index runs down the columns.
 */
public class DoubleComplexMatrix implements ComplexNumericalMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> {

	private final double[][] re;
	private final double[][] im;

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public DoubleComplexMatrix(int rowSize, int columnSize) {
		this.re = new double[rowSize][columnSize];
		this.im = new double[rowSize][columnSize];
	}

	/**
	 * @param elements the rows
	 */
	public DoubleComplexMatrix(DoubleComplexNumber[][] elements) {
		this(elements.length, elements.length == 0 ? 0 : elements[0].length);
		for (int i = 0; i < elements.length; i++) {
			for (int j = 0; j < elements[i].length; j++) {
				setElement(i + 1, j + 1, elements[i][j]);
			}
		}
	}

	/**
	 * @param realPart real part
	 * @param imaginaryPart imaginary part, of the same size
	 */
	public DoubleComplexMatrix(DoubleMatrix realPart, DoubleMatrix imaginaryPart) {
		this(realPart.getRowSize(), realPart.getColumnSize());
		if (imaginaryPart.getRowSize() != getRowSize() || imaginaryPart.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("real and imaginary parts differ in size"); //$NON-NLS-1$
		}
		for (int i = 0; i < getRowSize(); i++) {
			System.arraycopy(realPart.elements[i], 0, this.re[i], 0, getColumnSize());
			System.arraycopy(imaginaryPart.elements[i], 0, this.im[i], 0, getColumnSize());
		}
	}

	/**
	 * @param realPart a real matrix
	 */
	public DoubleComplexMatrix(DoubleMatrix realPart) {
		this(realPart, new DoubleMatrix(realPart.getRowSize(), realPart.getColumnSize()));
	}

	@Override
	public int getRowSize() {
		return this.re.length;
	}

	@Override
	public int getColumnSize() {
		return this.re.length == 0 ? 0 : this.re[0].length;
	}

	@Override
	public DoubleComplexNumber getElement(int row, int column) {
		return new DoubleComplexNumber(this.re[row - 1][column - 1], this.im[row - 1][column - 1]);
	}

	/** @param index index down the columns @return the element */
	public DoubleComplexNumber getElement(int index) {
		return getElement((index - 1) % getRowSize() + 1, (index - 1) / getRowSize() + 1);
	}

	@Override
	public void setElement(int row, int column, double value) {
		setElement(row, column, new DoubleComplexNumber(value, 0));
	}

	/** @param row row @param column column @param value the new value */
	public void setElement(int row, int column, DoubleComplexNumber value) {
		this.re[row - 1][column - 1] = value.getRealPartValue();
		this.im[row - 1][column - 1] = value.getImaginaryPartValue();
	}

	/** @return the real part */
	public DoubleMatrix getRealPart() {
		return new DoubleMatrix(this.re);
	}

	/** @return the imaginary part */
	public DoubleMatrix getImaginaryPart() {
		return new DoubleMatrix(this.im);
	}

	private DoubleComplexMatrix map(java.util.function.UnaryOperator<DoubleComplexNumber> f) {
		final DoubleComplexMatrix result = new DoubleComplexMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				result.setElement(i, j, f.apply(getElement(i, j)));
			}
		}
		return result;
	}

	private DoubleComplexMatrix zip(DoubleComplexMatrix other, java.util.function.BinaryOperator<DoubleComplexNumber> f) {
		if (other.getRowSize() != getRowSize() || other.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException(getRowSize() + "x" + getColumnSize() + " and " + other.getRowSize() + "x" + other.getColumnSize()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final DoubleComplexMatrix result = new DoubleComplexMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				result.setElement(i, j, f.apply(getElement(i, j), other.getElement(i, j)));
			}
		}
		return result;
	}

	private static DoubleComplexNumber toComplex(Scalar value) {
		if (value instanceof DoubleComplexNumber) {
			return (DoubleComplexNumber)value;
		}
		if (value instanceof DoubleNumber) {
			return new DoubleComplexNumber(((DoubleNumber)value).doubleValue(), 0);
		}
		throw new IllegalArgumentException(value.getClass().getName());
	}

	private static DoubleComplexMatrix toComplex(Matrix value) {
		if (value instanceof DoubleComplexMatrix) {
			return (DoubleComplexMatrix)value;
		}
		return new DoubleComplexMatrix(new DoubleMatrix(DoubleMatrix.realElements(value)));
	}

	/** @param value addend @return this + value */
	public DoubleComplexMatrix add(DoubleComplexMatrix value) {
		return zip(value, DoubleComplexNumber::add);
	}

	/** @param value subtrahend @return this - value */
	public DoubleComplexMatrix subtract(DoubleComplexMatrix value) {
		return zip(value, DoubleComplexNumber::subtract);
	}

	/** @param value factor, of the same size @return the element-wise product */
	public DoubleComplexMatrix multiplyElementWise(DoubleComplexMatrix value) {
		return zip(value, DoubleComplexNumber::multiply);
	}

	@Override
	public DoubleComplexMatrix subtractElementWise(Scalar value) {
		final DoubleComplexNumber v = toComplex(value);
		return map(a -> a.subtract(v));
	}

	/** @param value factor @return this * value */
	public DoubleComplexMatrix multiply(Scalar value) {
		final DoubleComplexNumber v = toComplex(value);
		return map(a -> a.multiply(v));
	}

	@Override
	public DoubleComplexMatrix multiply(ComplexNumericalMatrix<?, ?, ?, ?> value) {
		final DoubleComplexMatrix b = toComplex(value);
		if (getColumnSize() != b.getRowSize()) {
			throw new MatrixSizeException(getRowSize() + "x" + getColumnSize() + " * " + b.getRowSize() + "x" + b.getColumnSize()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final DoubleComplexMatrix product = new DoubleComplexMatrix(getRowSize(), b.getColumnSize());
		for (int i = 0; i < getRowSize(); i++) {
			for (int k = 0; k < getColumnSize(); k++) {
				for (int j = 0; j < b.getColumnSize(); j++) {
					product.re[i][j] += this.re[i][k] * b.re[k][j] - this.im[i][k] * b.im[k][j];
					product.im[i][j] += this.re[i][k] * b.im[k][j] + this.im[i][k] * b.re[k][j];
				}
			}
		}
		return product;
	}

	/** @return -this */
	public DoubleComplexMatrix unaryMinus() {
		return map(DoubleComplexNumber::unaryMinus);
	}

	/** @return the complex conjugate of each element */
	public DoubleComplexMatrix conjugate() {
		return map(DoubleComplexNumber::conjugate);
	}

	/** @return e to the power of each element */
	public DoubleComplexMatrix expElementWise() {
		return map(DoubleComplexNumber::exp);
	}

	/** @param exponent exponent @return each element to the power exponent */
	public DoubleComplexMatrix powerElementWise(int exponent) {
		return map(a -> {
			DoubleComplexNumber p = new DoubleComplexNumber(1, 0);
			for (int k = 0; k < Math.abs(exponent); k++) {
				p = p.multiply(a);
			}
			return exponent < 0 ? new DoubleComplexNumber(1, 0).divide(p) : p;
		});
	}

	/** @return the transpose, without conjugation */
	public DoubleComplexMatrix transpose() {
		final DoubleComplexMatrix t = new DoubleComplexMatrix(getColumnSize(), getRowSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				t.setElement(j, i, getElement(i, j));
			}
		}
		return t;
	}

	@Override
	public DoubleComplexMatrix conjugateTranspose() {
		return transpose().conjugate();
	}

	@Override
	public DoubleComplexMatrix flipUpDown() {
		final DoubleComplexMatrix flipped = new DoubleComplexMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			flipped.setRowVectors(i, i, getRowVectors(getRowSize() - i + 1, getRowSize() - i + 1));
		}
		return flipped;
	}

	@Override
	public DoubleComplexMatrix getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		final DoubleComplexMatrix part = new DoubleComplexMatrix(Math.max(0, rowTo - rowFrom + 1), Math.max(0, columnTo - columnFrom + 1));
		for (int i = rowFrom; i <= rowTo; i++) {
			for (int j = columnFrom; j <= columnTo; j++) {
				part.setElement(i - rowFrom + 1, j - columnFrom + 1, getElement(i, j));
			}
		}
		return part;
	}

	@Override
	public void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, Matrix value) {
		final DoubleComplexMatrix v = toComplex(value);
		if (v.getRowSize() != rowTo - rowFrom + 1 || v.getColumnSize() != columnTo - columnFrom + 1) {
			throw new MatrixSizeException("setSubMatrix"); //$NON-NLS-1$
		}
		for (int i = rowFrom; i <= rowTo; i++) {
			for (int j = columnFrom; j <= columnTo; j++) {
				setElement(i, j, v.getElement(i - rowFrom + 1, j - columnFrom + 1));
			}
		}
	}

	@Override
	public DoubleComplexMatrix getColumnVectors(int from, int to) {
		return getSubMatrix(1, getRowSize(), from, to);
	}

	@Override
	public void setColumnVectors(int from, int to, Matrix value) {
		setSubMatrix(1, getRowSize(), from, to, value);
	}

	/** @param column column @param value the new column */
	public void setColumnVector(int column, Matrix value) {
		setColumnVectors(column, column, value);
	}

	@Override
	public DoubleComplexMatrix getRowVectors(int from, int to) {
		return getSubMatrix(from, to, 1, getColumnSize());
	}

	@Override
	public void setRowVectors(int from, int to, Matrix value) {
		setSubMatrix(from, to, 1, getColumnSize(), value);
	}

	/** @param from first index @param to last index @return the elements from..to of a vector */
	public DoubleComplexMatrix getSubVector(int from, int to) {
		final boolean row = getRowSize() == 1;
		final DoubleComplexMatrix part = row ? new DoubleComplexMatrix(1, to - from + 1) : new DoubleComplexMatrix(to - from + 1, 1);
		for (int k = from; k <= to; k++) {
			part.setElement(row ? 1 : k - from + 1, row ? k - from + 1 : 1, getElement(k));
		}
		return part;
	}

	@Override
	public DoubleComplexNumber frobNorm() {
		double sum = 0;
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				sum += this.re[i][j] * this.re[i][j] + this.im[i][j] * this.im[i][j];
			}
		}
		return new DoubleComplexNumber(Math.sqrt(sum), 0);
	}

	@Override
	public DoubleComplexNumber norm(NormType type) {
		double norm = 0;
		switch (type) {
			case ONE:
				for (int j = 1; j <= getColumnSize(); j++) {
					double sum = 0;
					for (int i = 1; i <= getRowSize(); i++) {
						sum += getElement(i, j).abs().getRealPartValue();
					}
					norm = Math.max(norm, sum);
				}
				break;
			case INFINITY:
				norm = conjugateTranspose().norm(NormType.ONE).getRealPartValue();
				break;
			case FROBENIUS:
				return frobNorm();
			case TWO:
			default:
				if (getRowSize() == 1 || getColumnSize() == 1) {
					return frobNorm();
				}
				// The real matrix [Re -Im; Im Re] has the singular values of this matrix, each twice.
				norm = embedding().singularValueDecompose().getD().getDoubleElement(1, 1);
		}
		return new DoubleComplexNumber(norm, 0);
	}

	@Override
	public DoubleComplexMatrix eigenValue() {
		final double[][] values = DenseAlgebra.complexEigenvalues(this.re, this.im);
		return new DoubleComplexMatrix(new DoubleMatrix(values[0]).transpose(), new DoubleMatrix(values[1]).transpose());
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> getElement(i + 1, j + 1).toString()));
	}

	// Members called by the control tools (org.obvotec.tool.control). Linear equations, ranks and
	// singular values of a complex matrix M = R + iI go through the real matrix [R -I; I R].

	/** @param elements the elements of a row vector */
	public DoubleComplexMatrix(DoubleComplexNumber[] elements) {
		this(new DoubleComplexNumber[][] {elements});
	}

	/** @return a copy */
	public DoubleComplexMatrix createClone() {
		return new DoubleComplexMatrix(getRealPart(), getImaginaryPart());
	}

	/** @param rowSize rows @param columnSize columns @return a zero matrix */
	public DoubleComplexMatrix createZero(int rowSize, int columnSize) {
		return new DoubleComplexMatrix(rowSize, columnSize);
	}

	/** @param index index down the columns @param value the new value */
	public void setElement(int index, DoubleComplexNumber value) {
		setElement((index - 1) % getRowSize() + 1, (index - 1) / getRowSize() + 1, value);
	}

	/** @param indices indices down the columns @return the elements, shaped as this vector */
	public DoubleComplexMatrix getSubVector(IntMatrix indices) {
		final int[] index = indices.toIndices();
		final DoubleComplexMatrix part = getRowSize() == 1 ? new DoubleComplexMatrix(1, index.length) : new DoubleComplexMatrix(index.length, 1);
		for (int k = 0; k < index.length; k++) {
			part.setElement(k + 1, getElement(index[k]));
		}
		return part;
	}

	private DoubleMatrix embedding() {
		return getRealPart().appendRight(getImaginaryPart().unaryMinus()).appendDown(getImaginaryPart().appendRight(getRealPart()));
	}

	/** @return whether the rank equals the smaller of the row and column sizes */
	public boolean isFullRank() {
		return embedding().rank() == 2 * Math.min(getRowSize(), getColumnSize());
	}

	/** @param b the right-hand sides @return x such that this * x = b */
	public DoubleComplexMatrix leftDivide(DoubleComplexMatrix b) {
		final DoubleMatrix x = embedding().leftDivide(b.getRealPart().appendDown(b.getImaginaryPart()));
		return new DoubleComplexMatrix(x.getRowVectors(1, getColumnSize()), x.getRowVectors(getColumnSize() + 1, 2 * getColumnSize()));
	}

	/** @return the inverse */
	public DoubleComplexMatrix inverse() {
		return leftDivide(new DoubleComplexMatrix(DoubleMatrix.unit(getRowSize())));
	}

	/** @return the singular values in decreasing order, as a column vector */
	public DoubleComplexMatrix singularValue() {
		final double[] twice = DenseAlgebra.svd(embedding().elements)[1][0];
		final DoubleMatrix values = new DoubleMatrix(Math.min(getRowSize(), getColumnSize()), 1);
		for (int k = 1; k <= values.getRowSize(); k++) {
			values.setElement(k, 1, twice[2 * k - 2]);
		}
		return new DoubleComplexMatrix(values);
	}

	/** @return the largest singular value */
	public DoubleComplexNumber maxSingularValue() {
		return getRowSize() == 0 || getColumnSize() == 0 ? new DoubleComplexNumber(0, 0) : singularValue().getElement(1);
	}

	/** @return the absolute value of each element */
	public DoubleComplexMatrix absElementWise() {
		return map(DoubleComplexNumber::abs);
	}

	/** @param value divisor, of the same size @return the element-wise quotient */
	public DoubleComplexMatrix divideElementWise(DoubleComplexMatrix value) {
		return zip(value, DoubleComplexNumber::divide);
	}

	/** @param value subtrahend, a real or complex matrix of the same size @return this - value */
	public DoubleComplexMatrix subtract(BaseMatrixOperator value) {
		return subtract(toComplex(value));
	}

	/** The order of sort, max and min: by absolute value, then by argument. */
	private static final java.util.Comparator<DoubleComplexNumber> ORDER = (a, b) -> {
		final double x = a.abs().getRealPartValue();
		final double y = b.abs().getRealPartValue();
		if (Math.abs(x - y) > 1e-10 * Math.max(x, y)) {
			return Double.compare(x, y);
		}
		return Double.compare(a.arg().doubleValue(), b.arg().doubleValue());
	};

	private java.util.List<DoubleComplexNumber> sorted() {
		final java.util.List<DoubleComplexNumber> values = new java.util.ArrayList<>();
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			values.add(getElement(k));
		}
		values.sort(ORDER);
		return values;
	}

	/** @return the elements in increasing order (of absolute value, then of argument), shaped as this vector, and where each came from */
	public IndexedMatrix<DoubleComplexMatrix> sort() {
		final java.util.List<DoubleComplexNumber> values = sorted();
		final int[] from = new int[values.size()];
		final boolean[] taken = new boolean[from.length];
		for (int k = 0; k < from.length; k++) {
			for (int m = 1; m <= from.length; m++) {
				if (!taken[m - 1] && getElement(m).equals(values.get(k))) {
					taken[m - 1] = true;
					from[k] = m;
					break;
				}
			}
		}
		final IntMatrix indices = new IntMatrix(from);
		return new IndexedMatrix<>(getSubVector(indices), indices);
	}

	/** @return the largest element in absolute value */
	public DoubleComplexNumber max() {
		final java.util.List<DoubleComplexNumber> values = sorted();
		return values.get(values.size() - 1);
	}

	/**
	 * @param operator ".==" or ".!="
	 * @param value a real value compared with
	 * @return the element-wise comparison
	 */
	public BooleanMatrix compareElementWise(String operator, double value) {
		final BooleanMatrix result = new BooleanMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				final boolean equal = this.re[i - 1][j - 1] == value && this.im[i - 1][j - 1] == 0;
				switch (operator) {
					case ".==": result.setElement(i, j, equal); break; //$NON-NLS-1$
					case ".!=": result.setElement(i, j, !equal); break; //$NON-NLS-1$
					default: throw new IllegalArgumentException(operator);
				}
			}
		}
		return result;
	}

	// Members called by the signal functions (org.obvotec.tool.signal).

	/** @return the natural logarithm of each element, its imaginary part the angle in (-pi, pi] */
	public DoubleComplexMatrix logElementWise() {
		return map(a -> new DoubleComplexNumber(Math.log(Math.hypot(a.getRealPartValue(), a.getImaginaryPartValue())), Math.atan2(a.getImaginaryPartValue(), a.getRealPartValue())));
	}

	/** @return the discrete Fourier transform of a vector, or of each column of a matrix */
	public DoubleComplexMatrix fft() {
		return fft(getRowSize() == 1 ? getColumnSize() : getRowSize());
	}

	/** @param length the length transformed: the data are cut or padded with zeros to it @return the transform */
	public DoubleComplexMatrix fft(int length) {
		return transform(length, false);
	}

	/** @return the inverse discrete Fourier transform of a vector, or of each column of a matrix */
	public DoubleComplexMatrix ifft() {
		return transform(getRowSize() == 1 ? getColumnSize() : getRowSize(), true);
	}

	private DoubleComplexMatrix transform(int length, boolean inverse) {
		if (getRowSize() == 1 && getColumnSize() > 1) {
			return transpose().transform(length, inverse).transpose();
		}
		final DoubleComplexMatrix transform = new DoubleComplexMatrix(length, getColumnSize());
		for (int j = 0; j < getColumnSize(); j++) {
			final double[] columnRe = new double[length];
			final double[] columnIm = new double[length];
			for (int i = 0; i < Math.min(length, getRowSize()); i++) {
				columnRe[i] = this.re[i][j];
				columnIm[i] = this.im[i][j];
			}
			final double[][] t = DenseAlgebra.fft(columnRe, columnIm, inverse);
			for (int i = 0; i < length; i++) {
				transform.re[i][j] = t[0][i];
				transform.im[i][j] = t[1][i];
			}
		}
		return transform;
	}
}
