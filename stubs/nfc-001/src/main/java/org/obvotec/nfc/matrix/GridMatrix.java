/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.function.BinaryOperator;
import java.util.function.UnaryOperator;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.TextGrid;

/**
 * The common part of the matrices of numbers (real, complex, integer, boolean): elements as real
 * and imaginary parts, indices from 1, a single index running down the columns. Operations that
 * only move elements keep the kind of matrix; arithmetic gives a real matrix, or a complex one
 * when an operand is complex.
 */
abstract class GridMatrix implements Matrix, org.obvotec.nfc.matx.MatxObject, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	double[][] re;
	/** null for a real kind */
	double[][] im;

	GridMatrix(double[][] re, double[][] im) {
		this.re = re;
		this.im = im;
	}

	/** @return a matrix of this kind with these elements */
	abstract GridMatrix like(double[][] realPart, double[][] imaginaryPart);

	/** @return the text of one element */
	abstract String text(int row, int column);

	/** A negative size counts as 0. */
	static double[][] zeros(int rowSize, int columnSize) {
		return new double[Math.max(0, rowSize)][Math.max(0, columnSize)];
	}

	static GridMatrix numeric(double[][] realPart, double[][] imaginaryPart) {
		return imaginaryPart == null ? new DoubleMatrix(realPart) : new DoubleComplexMatrix(realPart, imaginaryPart);
	}

	static GridMatrix grid(Matrix value) {
		if (value instanceof GridMatrix) {
			return (GridMatrix)value;
		}
		throw new IllegalArgumentException(value.getClass().getName());
	}

	static double[][] copy(double[][] a) {
		if (a == null) {
			return null;
		}
		final double[][] c = new double[a.length][];
		for (int i = 0; i < a.length; i++) {
			c[i] = a[i].clone();
		}
		return c;
	}

	/** @return the imaginary parts, zeros for a real kind */
	double[][] imaginary() {
		return this.im != null ? this.im : zeros(getRowSize(), getColumnSize());
	}

	/** @return the real matrix [Re -Im; Im Re], which has each singular value of this matrix twice */
	DoubleMatrix realForm() {
		final DoubleMatrix real = new DoubleMatrix(this.re);
		final DoubleMatrix imaginary = new DoubleMatrix(imaginary());
		return (DoubleMatrix)real.appendRight(imaginary.unaryMinus()).appendDown(imaginary.appendRight(real));
	}

	DoubleComplexNumber complexElement(int row, int column) {
		return new DoubleComplexNumber(this.re[row - 1][column - 1], this.im == null ? 0 : this.im[row - 1][column - 1]);
	}

	int row(int index) {
		return (index - 1) % getRowSize() + 1;
	}

	int column(int index) {
		return (index - 1) / getRowSize() + 1;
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
	public boolean isReal() {
		if (this.im != null) {
			for (double[] row : this.im) {
				for (double v : row) {
					if (v != 0) {
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> text(i + 1, j + 1)));
	}

	@Override
	public String toString() {
		final StringBuilder text = new StringBuilder("["); //$NON-NLS-1$
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				text.append(j == 1 ? "" : " ").append(text(i, j)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			text.append(i == getRowSize() ? "" : "; "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text.append(']').toString();
	}

	// --- moving elements: the kind stays ---

	/** The elements at the given rows and columns. */
	GridMatrix select(int[] rows, int[] columns) {
		final double[][] r = zeros(rows.length, columns.length);
		final double[][] m = this.im == null ? null : zeros(rows.length, columns.length);
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				r[i][j] = this.re[rows[i] - 1][columns[j] - 1];
				if (m != null) {
					m[i][j] = this.im[rows[i] - 1][columns[j] - 1];
				}
			}
		}
		return like(r, m);
	}

	static int[] range(int from, int to) {
		// from a larger index down to a smaller one (at least 1), the range counts down
		final int step = from > to && to >= 1 ? -1 : 1;
		final int[] range = new int[Math.max(0, (to - from) * step + 1)];
		for (int k = 0; k < range.length; k++) {
			range[k] = from + k * step;
		}
		return range;
	}

	@Override
	public Matrix transpose() {
		final double[][] r = zeros(getColumnSize(), getRowSize());
		final double[][] m = this.im == null ? null : zeros(getColumnSize(), getRowSize());
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				r[j][i] = this.re[i][j];
				if (m != null) {
					m[j][i] = this.im[i][j];
				}
			}
		}
		return like(r, m);
	}

	@Override
	public Matrix conjugateTranspose() {
		return grid(transpose()).conjugate();
	}

	@Override
	public Matrix conjugate() {
		return like(copy(this.re), this.im == null ? null : map(this.im, v -> -v));
	}

	@Override
	public Matrix clone() {
		return like(copy(this.re), copy(this.im));
	}

	@Override
	public Matrix getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		return select(range(rowFrom, rowTo), range(columnFrom, columnTo));
	}

	@Override
	public Matrix getSubMatrix(IntMatrix rows, int columnFrom, int columnTo) {
		return select(rows.indices(), range(columnFrom, columnTo));
	}

	@Override
	public Matrix getRowVector(int row) {
		return getSubMatrix(row, row, 1, getColumnSize());
	}

	@Override
	public Matrix getColumnVector(int column) {
		return getSubMatrix(1, getRowSize(), column, column);
	}

	@Override
	public Matrix getRowVectors(IntMatrix rows) {
		return select(rows.indices(), range(1, getColumnSize()));
	}

	@Override
	public Matrix getSubVector(IntMatrix indices) {
		return subVector(indices.indices());
	}

	@Override
	public Matrix getSubVector(int from, int to) {
		return subVector(range(from, to));
	}

	@Override
	public Matrix getSubVector(int from, int to, int step) {
		return getSubVector(IntMatrix.series(from, to, step));
	}

	GridMatrix subVector(int[] indices) {
		final double[][] r = getRowSize() == 1 ? zeros(1, indices.length) : zeros(indices.length, 1);
		final double[][] m = this.im == null ? null : getRowSize() == 1 ? zeros(1, indices.length) : zeros(indices.length, 1);
		for (int k = 0; k < indices.length; k++) {
			final int i = getRowSize() == 1 ? 0 : k;
			final int j = getRowSize() == 1 ? k : 0;
			r[i][j] = this.re[row(indices[k]) - 1][column(indices[k]) - 1];
			if (m != null) {
				m[i][j] = this.im[row(indices[k]) - 1][column(indices[k]) - 1];
			}
		}
		return like(r, m);
	}

	@Override
	public Matrix reshape(int rowSize, int columnSize) {
		if (rowSize * columnSize != getRowSize() * getColumnSize()) {
			throw new MatrixSizeException("reshape"); //$NON-NLS-1$
		}
		final double[][] r = zeros(rowSize, columnSize);
		final double[][] m = this.im == null ? null : zeros(rowSize, columnSize);
		for (int k = 0; k < rowSize * columnSize; k++) {
			r[k % rowSize][k / rowSize] = this.re[row(k + 1) - 1][column(k + 1) - 1];
			if (m != null) {
				m[k % rowSize][k / rowSize] = this.im[row(k + 1) - 1][column(k + 1) - 1];
			}
		}
		return like(r, m);
	}

	/** The wider of two kinds: this kind when both are, else real or complex numbers. */
	private GridMatrix join(GridMatrix other, double[][] r, double[][] m) {
		return other.getClass() == getClass() ? like(r, m) : numeric(r, m);
	}

	@Override
	public Matrix appendRight(Matrix value) {
		final GridMatrix right = grid(value);
		if (isEmpty()) {
			return right.clone();
		}
		if (right.isEmpty()) {
			return clone();
		}
		if (right.getRowSize() != getRowSize()) {
			throw new MatrixSizeException("appendRight"); //$NON-NLS-1$
		}
		final boolean complex = this.im != null || right.im != null;
		final double[][] r = zeros(getRowSize(), getColumnSize() + right.getColumnSize());
		final double[][] m = complex ? zeros(getRowSize(), getColumnSize() + right.getColumnSize()) : null;
		for (int i = 0; i < getRowSize(); i++) {
			System.arraycopy(this.re[i], 0, r[i], 0, getColumnSize());
			System.arraycopy(right.re[i], 0, r[i], getColumnSize(), right.getColumnSize());
			if (complex) {
				System.arraycopy(imaginary()[i], 0, m[i], 0, getColumnSize());
				System.arraycopy(right.imaginary()[i], 0, m[i], getColumnSize(), right.getColumnSize());
			}
		}
		return join(right, r, m);
	}

	@Override
	public Matrix appendDown(Matrix value) {
		return grid(grid(transpose()).appendRight(value.transpose())).transpose();
	}

	@Override
	public void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, Matrix value) {
		GridMatrix v = grid(value);
		// a vector fills a part of one row or column with as many elements, whichever way it lies
		if ((rowFrom == rowTo || columnFrom == columnTo) && (v.getRowSize() == 1 || v.getColumnSize() == 1) && v.length() == (rowTo - rowFrom + 1) * (columnTo - columnFrom + 1)) {
			v = grid(v.reshape(rowTo - rowFrom + 1, columnTo - columnFrom + 1));
		}
		if (v.getRowSize() != rowTo - rowFrom + 1 || v.getColumnSize() != columnTo - columnFrom + 1) {
			throw new MatrixSizeException("setSubMatrix"); //$NON-NLS-1$
		}
		for (int i = rowFrom; i <= rowTo; i++) {
			for (int j = columnFrom; j <= columnTo; j++) {
				set(i, j, v.re[i - rowFrom][j - columnFrom], v.im == null ? 0 : v.im[i - rowFrom][j - columnFrom]);
			}
		}
	}

	@Override
	public void setColumnVector(int column, Matrix value) {
		setSubMatrix(1, getRowSize(), column, column, value);
	}

	@Override
	public void setSubVector(IntMatrix indices, Matrix value) {
		final GridMatrix v = grid(value);
		final int[] index = indices.indices();
		if (v.isEmpty()) {
			// an empty value removes the elements at the indices from this vector
			final java.util.Set<Integer> removed = new java.util.HashSet<>();
			for (int k : index) {
				removed.add(Integer.valueOf(k));
			}
			final int[] kept = java.util.stream.IntStream.rangeClosed(1, length()).filter(k -> !removed.contains(Integer.valueOf(k))).toArray();
			final GridMatrix rest = subVector(kept);
			this.re = rest.re;
			this.im = rest.im;
			return;
		}
		for (int k = 0; k < index.length; k++) {
			set(row(index[k]), column(index[k]), v.re[v.row(k + 1) - 1][v.column(k + 1) - 1], v.im == null ? 0 : v.im[v.row(k + 1) - 1][v.column(k + 1) - 1]);
		}
	}

	/** Sets an element; a complex value in a real kind keeps only its real part. */
	void set(int row, int column, double realPart, double imaginaryPart) {
		this.re[row - 1][column - 1] = realPart;
		if (this.im != null) {
			this.im[row - 1][column - 1] = imaginaryPart;
		}
	}

	// --- arithmetic: real or complex numbers ---

	static double[][] map(double[][] a, java.util.function.DoubleUnaryOperator f) {
		final double[][] r = new double[a.length][];
		for (int i = 0; i < a.length; i++) {
			r[i] = new double[a[i].length];
			for (int j = 0; j < a[i].length; j++) {
				r[i][j] = f.applyAsDouble(a[i][j]);
			}
		}
		return r;
	}

	/** Applies a complex function to each element; the result is complex only if this is. */
	GridMatrix mapComplex(UnaryOperator<DoubleComplexNumber> f) {
		return zipComplex(this, (a, b) -> f.apply(a), this.im != null);
	}

	/** Applies a complex function element by element; a 1 x 1 operand goes with every element. */
	GridMatrix zipComplex(GridMatrix other, BinaryOperator<DoubleComplexNumber> f, boolean complex) {
		final boolean scalar = other.getRowSize() == 1 && other.getColumnSize() == 1;
		final boolean thisScalar = getRowSize() == 1 && getColumnSize() == 1 && !scalar;
		final GridMatrix shape = thisScalar ? other : this;
		if (!scalar && !thisScalar && (other.getRowSize() != getRowSize() || other.getColumnSize() != getColumnSize())) {
			throw new MatrixSizeException(getRowSize() + "x" + getColumnSize() + " and " + other.getRowSize() + "x" + other.getColumnSize()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final double[][] r = zeros(shape.getRowSize(), shape.getColumnSize());
		final double[][] m = zeros(shape.getRowSize(), shape.getColumnSize());
		for (int i = 1; i <= shape.getRowSize(); i++) {
			for (int j = 1; j <= shape.getColumnSize(); j++) {
				final DoubleComplexNumber a = thisScalar ? complexElement(1, 1) : complexElement(i, j);
				final DoubleComplexNumber b = scalar ? other.complexElement(1, 1) : other.complexElement(i, j);
				final DoubleComplexNumber c = f.apply(a, b);
				r[i - 1][j - 1] = c.getRealPart().doubleValue();
				m[i - 1][j - 1] = c.getImaginaryPart().doubleValue();
			}
		}
		return numeric(r, complex ? m : null);
	}

	GridMatrix zip(Matrix value, BinaryOperator<DoubleComplexNumber> f) {
		final GridMatrix other = grid(value);
		return zipComplex(other, f, this.im != null || other.im != null);
	}

	static GridMatrix scalar(NumericalScalar<?> value) {
		final DoubleComplexNumber c = (DoubleComplexNumber)value.toComplex();
		return value instanceof DoubleNumber ? new DoubleMatrix(new double[] {c.getRealPart().doubleValue()}) : new DoubleComplexMatrix(new DoubleComplexNumber[][] {{c}});
	}

	@Override
	public Matrix add(Matrix value) {
		return zip(value, DoubleComplexNumber::add);
	}

	@Override
	public Matrix subtract(Matrix value) {
		return zip(value, DoubleComplexNumber::subtract);
	}

	@Override
	public Matrix unaryMinus() {
		return mapComplex(DoubleComplexNumber::unaryMinus);
	}

	@Override
	public Matrix multiplyElementWise(Matrix value) {
		return zip(value, DoubleComplexNumber::multiply);
	}

	@Override
	public Matrix divideElementWise(Matrix value) {
		return zip(value, DoubleComplexNumber::divide);
	}

	@Override
	public Matrix addElementWise(NumericalScalar<?> value) {
		return add(scalar(value));
	}

	@Override
	public Matrix subtractElementWise(NumericalScalar<?> value) {
		return subtract(scalar(value));
	}

	@Override
	public Matrix multiply(double value) {
		return zip(new DoubleMatrix(new double[] {value}), DoubleComplexNumber::multiply);
	}

	@Override
	public Matrix divide(double value) {
		return zip(new DoubleMatrix(new double[] {value}), DoubleComplexNumber::divide);
	}

	@Override
	public Matrix multiply(Scalar value) {
		if (value instanceof Polynomial) {
			return new PolynomialMatrix(this).multiply(value);
		}
		return zip(scalar((NumericalScalar<?>)value), DoubleComplexNumber::multiply);
	}

	@Override
	public Matrix multiply(Matrix value) {
		if (value instanceof PolynomialMatrix) {
			return new PolynomialMatrix(this).multiply(value);
		}
		final GridMatrix b = grid(value);
		if (b.getRowSize() == 1 && b.getColumnSize() == 1 || getRowSize() == 1 && getColumnSize() == 1) {
			return multiplyElementWise(b);
		}
		final double[][] r = DenseAlgebra.multiply(this.re, b.re);
		if (this.im == null && b.im == null) {
			return numeric(r, null);
		}
		final double[][] ii = DenseAlgebra.multiply(imaginary(), b.imaginary());
		final double[][] ri = DenseAlgebra.multiply(this.re, b.imaginary());
		final double[][] ir = DenseAlgebra.multiply(imaginary(), b.re);
		for (int i = 0; i < r.length; i++) {
			for (int j = 0; j < r[i].length; j++) {
				r[i][j] -= ii[i][j];
				ri[i][j] += ir[i][j];
			}
		}
		return numeric(r, ri);
	}

	@Override
	public Matrix leftDivide(Matrix value) {
		final GridMatrix b = grid(value);
		if (this.im == null && b.im == null) {
			return numeric(DenseAlgebra.solve(this.re, b.re), null);
		}
		// the complex system as a real one: [Re -Im; Im Re] [x; y] = [Re b; Im b]
		final double[][] x = DenseAlgebra.solve(realForm().re, grid(new DoubleMatrix(b.re).appendDown(new DoubleMatrix(b.imaginary()))).re);
		final int n = getColumnSize();
		return numeric(java.util.Arrays.copyOfRange(x, 0, n), java.util.Arrays.copyOfRange(x, n, 2 * n));
	}

	@Override
	public Matrix divide(Matrix value) {
		return value.transpose().leftDivide(transpose()).transpose();
	}

	@Override
	public Matrix inverse() {
		return leftDivide(createUnit(getRowSize()));
	}

	@Override
	public Matrix absElementWise() {
		return numeric(grid(mapComplex(DoubleComplexNumber::abs)).re, null);
	}

	@Override
	public Matrix getRealPart() {
		return numeric(copy(this.re), null);
	}

	@Override
	public Matrix getImaginaryPart() {
		return numeric(imaginary(), null);
	}

	@Override
	public Matrix toComplex() {
		return numeric(copy(this.re), imaginary());
	}

	@Override
	public BooleanMatrix compareElementWise(String operator, Matrix value) {
		// order compares real parts; equality whole numbers
		final java.util.function.BiPredicate<DoubleComplexNumber, DoubleComplexNumber> test;
		switch (operator) {
			case ".<": //$NON-NLS-1$
				test = (a, b) -> a.subtract(b).getRealPart().doubleValue() < 0;
				break;
			case ".<=": //$NON-NLS-1$
				test = (a, b) -> a.subtract(b).getRealPart().doubleValue() <= 0;
				break;
			case ".>": //$NON-NLS-1$
				test = (a, b) -> a.subtract(b).getRealPart().doubleValue() > 0;
				break;
			case ".>=": //$NON-NLS-1$
				test = (a, b) -> a.subtract(b).getRealPart().doubleValue() >= 0;
				break;
			case ".==": //$NON-NLS-1$
				test = DoubleComplexNumber::equals;
				break;
			case ".!=": //$NON-NLS-1$
				test = (a, b) -> !a.equals(b);
				break;
			default:
				throw new IllegalArgumentException(operator);
		}
		return new BooleanMatrix(grid(zipComplex(grid(value), (a, b) -> new DoubleComplexNumber(test.test(a, b) ? 1 : 0, 0), false)).re);
	}

	@Override
	public BooleanMatrix compareElementWise(String operator, double value) {
		return compareElementWise(operator, new DoubleMatrix(new double[] {value}));
	}

	@Override
	public BooleanMatrix compareElementWise(String operator, NumericalScalar<?> value) {
		return compareElementWise(operator, scalar(value));
	}

	// --- creating matrices of this kind ---

	@Override
	public Matrix createZero() {
		return createZero(getRowSize(), getColumnSize());
	}

	@Override
	public Matrix createZero(int rowSize, int columnSize) {
		return like(zeros(rowSize, columnSize), this.im == null ? null : zeros(rowSize, columnSize));
	}

	@Override
	public Matrix createOnes(int rowSize, int columnSize) {
		return like(map(zeros(rowSize, columnSize), v -> 1), this.im == null ? null : zeros(rowSize, columnSize));
	}

	@Override
	public Matrix createUnit(int size) {
		final double[][] unit = zeros(size, size);
		for (int k = 0; k < size; k++) {
			unit[k][k] = 1;
		}
		return like(unit, this.im == null ? null : zeros(size, size));
	}

	@Override
	public Matrix sumColumnWise() {
		GridMatrix sum = (GridMatrix)createZero(1, getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			sum = grid(sum.add(getRowVector(i)));
		}
		return sum;
	}

	@Override
	public Matrix diagonalToVector() {
		final int n = Math.min(getRowSize(), getColumnSize());
		final double[][] r = zeros(n, 1);
		final double[][] m = this.im == null ? null : zeros(n, 1);
		for (int k = 0; k < n; k++) {
			r[k][0] = this.re[k][k];
			if (m != null) {
				m[k][0] = this.im[k][k];
			}
		}
		return like(r, m);
	}

	/** For a matrix that is not a vector, the diagonal as a column vector. */
	@Override
	public Matrix vectorToDiagonal() {
		if (getRowSize() != 1 && getColumnSize() != 1) {
			return diagonalToVector();
		}
		final int n = length();
		final GridMatrix diagonal = grid(createZero(n, n));
		for (int k = 1; k <= n; k++) {
			diagonal.set(k, k, this.re[row(k) - 1][column(k) - 1], this.im == null ? 0 : this.im[row(k) - 1][column(k) - 1]);
		}
		return diagonal;
	}

	/** @return the eigenvalues, as a complex column vector */
	public DoubleComplexMatrix eigenValue() {
		final double[][][] real = this.im == null ? DenseAlgebra.eigen(this.re, null, false) : null;
		final double[][] values = real != null ? new double[][] {real[0][0], real[1][0]} : DenseAlgebra.complexEigenvalues(this.re, this.im);
		return new DoubleComplexMatrix(new DoubleMatrix(values[0]).transpose(), new DoubleMatrix(values[1]).transpose());
	}

	@Override
	public Matrix cumulativeProduct() {
		final GridMatrix column = getRowSize() == 1 ? grid(transpose()) : this;
		final GridMatrix product = grid(column.clone());
		for (int j = 1; j <= column.getColumnSize(); j++) {
			for (int i = 2; i <= column.getRowSize(); i++) {
				final DoubleComplexNumber p = product.complexElement(i - 1, j).multiply(column.complexElement(i, j));
				product.set(i, j, p.getRealPart().doubleValue(), p.getImaginaryPart().doubleValue());
			}
		}
		return getRowSize() == 1 ? product.transpose() : product;
	}

	/** @param value a polynomial or number @return value added to each element */
	public Matrix addElementWise(Scalar value) {
		return value instanceof Polynomial ? new PolynomialMatrix(this).addElementWise(value) : addElementWise((NumericalScalar<?>)value);
	}

	// --- row-wise sums, products, rounding, arithmetic with numbers ---

	@Override
	public Matrix sumRowWise() {
		return grid(transpose()).sumColumnWise().transpose();
	}

	@Override
	public Matrix meanRowWise() {
		return sumRowWise().divide(getColumnSize());
	}

	@Override
	public NumericalScalar<?> product() {
		DoubleComplexNumber product = new DoubleComplexNumber(1, 0);
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			product = product.multiply(complexElement(row(k), column(k)));
		}
		return this.im == null ? product.getRealPart() : product;
	}

	@Override
	public Matrix roundElementWise() {
		final java.util.function.DoubleUnaryOperator round = v -> Math.signum(v) * Math.floor(Math.abs(v) + 0.5);
		return numeric(map(this.re, round), this.im == null ? null : map(this.im, round));
	}

	@Override
	public Matrix createOnes() {
		return createOnes(getRowSize(), getColumnSize());
	}

	@Override
	public Matrix addElementWise(double value) {
		return addElementWise(new DoubleNumber(value));
	}

	@Override
	public Matrix subtractElementWise(double value) {
		return subtractElementWise(new DoubleNumber(value));
	}

	@Override
	public Matrix divide(Scalar value) {
		return zip(scalar((NumericalScalar<?>)value), DoubleComplexNumber::divide);
	}
	// --- equality, tests and forms used by the block-diagram framework ---

	/** Equal when of the same kind and size with equal elements (0 and -0 are equal). */
	@Override
	public boolean equals(Object value) {
		if (value == null || value.getClass() != getClass() || ((GridMatrix)value).getRowSize() != getRowSize() || ((GridMatrix)value).getColumnSize() != getColumnSize()) {
			return false;
		}
		final GridMatrix other = (GridMatrix)value;
		final double[][] im1 = imaginary();
		final double[][] im2 = other.imaginary();
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				if (this.re[i][j] != other.re[i][j] || im1[i][j] != im2[i][j]) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 31 * getRowSize() + getColumnSize();
		for (double[] row : this.re) {
			for (double v : row) {
				hash = 31 * hash + (v == 0 ? 0 : Double.hashCode(v));
			}
		}
		return hash;
	}

	@Override
	public boolean isZero() {
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			if (this.re[row(k) - 1][column(k) - 1] != 0 || this.im != null && this.im[row(k) - 1][column(k) - 1] != 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isUnit() {
		return equals(like(grid(createUnit(getRowSize())).select(range(1, getRowSize()), range(1, getColumnSize())).re, this.im == null ? null : zeros(getRowSize(), getColumnSize())));
	}

	@Override
	public Matrix getRowVectors(int from, int to) {
		return select(range(from, to), range(1, getColumnSize()));
	}

	@Override
	public Matrix inverse(double tolerance, boolean stopIfSingular) {
		if (this.im != null || getRowSize() != getColumnSize()) {
			return inverse();
		}
		final double[][][] svd = DenseAlgebra.svd(this.re);
		final double[] s = svd[1][0];
		if (s.length == 0 || s[s.length - 1] > tolerance) {
			return inverse();
		}
		if (stopIfSingular) {
			throw new ArithmeticException("singular matrix"); //$NON-NLS-1$
		}
		final double[][] vs = copy(svd[2]);
		for (double[] row : vs) {
			for (int j = 0; j < s.length; j++) {
				row[j] = s[j] > tolerance ? row[j] / s[j] : 0;
			}
		}
		return numeric(DenseAlgebra.multiply(vs, grid(new DoubleMatrix(svd[0]).transpose()).re), null);
	}

	/** @param format the format of an element, as String.format takes, or null for the shortest form @return the matrix as text, [1,2;3,4] */
	@Override
	public String toMmString(String format) {
		final StringBuilder text = new StringBuilder("["); //$NON-NLS-1$
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				text.append(j == 1 ? "" : ",").append(format == null || this.im != null ? text(i, j) : String.format(format, Double.valueOf(this.re[i - 1][j - 1]))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			text.append(i == getRowSize() ? "" : ";"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text.append(']').toString();
	}
}
