/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.util.TextGrid;
import org.obvotec.nfc.eig.DoubleEigenSolution;
import org.obvotec.nfc.eig.SchurDecomposition;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.svd.SingularValueDecomposition;

/**
 * A real matrix in double precision. Indices start at 1; a single index runs down the columns.
 */
public class DoubleMatrix implements RealNumericalMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> {

	double[][] elements;
	private int rowSize;
	private int columnSize;

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public DoubleMatrix(int rowSize, int columnSize) {
		this.rowSize = rowSize;
		this.columnSize = columnSize;
		this.elements = new double[rowSize][columnSize];
	}

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public DoubleMatrix(double[] elements) {
		this(new double[][] {elements});
	}

	/**
	 * @param elements the rows
	 */
	public DoubleMatrix(double[][] elements) {
		this(elements.length, elements.length == 0 ? 0 : elements[0].length);
		for (int i = 0; i < this.rowSize; i++) {
			System.arraycopy(elements[i], 0, this.elements[i], 0, this.columnSize);
		}
	}

	/**
	 * @param matrix an integer matrix to convert
	 */
	public DoubleMatrix(IntMatrix matrix) {
		this(matrix.getRowSize(), matrix.getColumnSize());
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				this.elements[i][j] = matrix.getIntElement(i + 1, j + 1);
			}
		}
	}

	/** @param size size @return the identity matrix */
	public static DoubleMatrix unit(int size) {
		return unit(size, size);
	}

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	public static DoubleMatrix unit(int rowSize, int columnSize) {
		final DoubleMatrix unit = new DoubleMatrix(rowSize, columnSize);
		for (int i = 0; i < Math.min(rowSize, columnSize); i++) {
			unit.elements[i][i] = 1;
		}
		return unit;
	}

	/** @param matrix a matrix @return the identity matrix of its size */
	public static DoubleMatrix unit(DoubleMatrix matrix) {
		return unit(matrix.rowSize, matrix.columnSize);
	}

	/** @param size size @return the square matrix of ones */
	public static DoubleMatrix ones(int size) {
		return ones(size, size);
	}

	/** @param rowSize rows @param columnSize columns @return the matrix of ones */
	public static DoubleMatrix ones(int rowSize, int columnSize) {
		final DoubleMatrix ones = new DoubleMatrix(rowSize, columnSize);
		for (double[] row : ones.elements) {
			java.util.Arrays.fill(row, 1);
		}
		return ones;
	}

	/**
	 * @param start first value
	 * @param end last value, reached when it lies on the step
	 * @param step step
	 * @return the row vector start, start+step, ... up to end
	 */
	public static DoubleMatrix series(double start, double end, double step) {
		final int size = Math.max(0, (int)Math.floor((end - start) / step * (1 + 1e-12) + 1e-10) + 1);
		final DoubleMatrix series = new DoubleMatrix(1, size);
		for (int j = 0; j < size; j++) {
			series.elements[0][j] = start + j * step;
		}
		return series;
	}

	/** @param rowSize rows @param columnSize columns @return a zero matrix; empty along a size below 0 */
	public DoubleMatrix createZero(int rowSize, int columnSize) {
		return new DoubleMatrix(Math.max(0, rowSize), Math.max(0, columnSize));
	}

	/** @param rowSize rows @param columnSize columns @return a matrix of ones */
	public DoubleMatrix createOnes(int rowSize, int columnSize) {
		return ones(rowSize, columnSize);
	}

	@Override
	public int getRowSize() {
		return this.rowSize;
	}

	@Override
	public int getColumnSize() {
		return this.columnSize;
	}

	/** @param row row @param column column @return the element */
	public double getDoubleElement(int row, int column) {
		return this.elements[row - 1][column - 1];
	}

	/** @param index index down the columns @return the element */
	public double getDoubleElement(int index) {
		return this.elements[(index - 1) % this.rowSize][(index - 1) / this.rowSize];
	}

	/** @param row row @param column column @return the element */
	public DoubleNumber getElement(int row, int column) {
		return new DoubleNumber(getDoubleElement(row, column));
	}

	/** @param index index down the columns @return the element */
	public DoubleNumber getElement(int index) {
		return new DoubleNumber(getDoubleElement(index));
	}

	/** @param row row @param column column @param value the new value */
	public void setElement(int row, int column, double value) {
		this.elements[row - 1][column - 1] = value;
	}

	/** @param row row @param column column @param value the new value */
	public void setElement(int row, int column, DoubleNumber value) {
		setElement(row, column, value.doubleValue());
	}

	/** @param column column @return the column */
	public DoubleMatrix getColumnVector(int column) {
		return getSubMatrix(1, this.rowSize, column, column);
	}

	/** @param row row @return the row */
	public DoubleMatrix getRowVector(int row) {
		return getSubMatrix(row, row, 1, this.columnSize);
	}

	@Override
	public DoubleMatrix getRowVectors(int from, int to) {
		return getSubMatrix(from, to, 1, this.columnSize);
	}

	/** @param from first column @param to last column @return the columns */
	public DoubleMatrix getColumnVectors(int from, int to) {
		return getSubMatrix(1, this.rowSize, from, to);
	}

	/** @param rows row indices @return the rows */
	public DoubleMatrix getRowVectors(IntMatrix rows) {
		return getSubMatrix(rows, IntMatrix.series(1, this.columnSize));
	}

	/**
	 * @param rowFrom first row
	 * @param rowTo last row
	 * @param columnFrom first column
	 * @param columnTo last column
	 * @return the part
	 */
	public DoubleMatrix getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		return getSubMatrix(range(rowFrom, rowTo), range(columnFrom, columnTo));
	}

	/** @param rows row indices @param columnFrom first column @param columnTo last column @return the part */
	public DoubleMatrix getSubMatrix(IntMatrix rows, int columnFrom, int columnTo) {
		return getSubMatrix(rows, IntMatrix.series(columnFrom, columnTo));
	}

	/** @param rows row indices @param columns column indices @return the part */
	public DoubleMatrix getSubMatrix(IntMatrix rows, IntMatrix columns) {
		final int[] r = rows.toIndices();
		final int[] c = columns.toIndices();
		final DoubleMatrix part = new DoubleMatrix(r.length, c.length);
		for (int i = 0; i < r.length; i++) {
			for (int j = 0; j < c.length; j++) {
				part.elements[i][j] = this.elements[r[i] - 1][c[j] - 1];
			}
		}
		return part;
	}

	@Override
	public DoubleMatrix getSubVector(int from, int to) {
		return getSubVector(range(from, to));
	}

	/** @param indices indices down the columns @return the elements, shaped as this vector */
	public DoubleMatrix getSubVector(IntMatrix indices) {
		final int[] index = indices.toIndices();
		final DoubleMatrix part = this.rowSize == 1 ? new DoubleMatrix(1, index.length) : new DoubleMatrix(index.length, 1);
		for (int k = 0; k < index.length; k++) {
			part.elements[this.rowSize == 1 ? 0 : k][this.rowSize == 1 ? k : 0] = getDoubleElement(index[k]);
		}
		return part;
	}

	/**
	 * @param rowFrom first row
	 * @param rowTo last row
	 * @param columnFrom first column
	 * @param columnTo last column
	 * @param value the new part, of the same size
	 */
	public void setSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo, Matrix value) {
		double[][] v = realElements(value);
		// a vector fills a part of one row or column with as many elements, whichever way it lies
		if ((rowFrom == rowTo || columnFrom == columnTo) && v.length == columnTo - columnFrom + 1 && v.length > 0 && v[0].length == rowTo - rowFrom + 1) {
			v = new DoubleMatrix(v).transpose().elements;
		}
		if (v.length != rowTo - rowFrom + 1 || (v.length > 0 && v[0].length != columnTo - columnFrom + 1)) {
			throw new MatrixSizeException("setSubMatrix"); //$NON-NLS-1$
		}
		for (int i = rowFrom; i <= rowTo; i++) {
			System.arraycopy(v[i - rowFrom], 0, this.elements[i - 1], columnFrom - 1, columnTo - columnFrom + 1);
		}
	}

	/** @param column column @param value the new column */
	public void setColumnVector(int column, Matrix value) {
		setSubMatrix(1, this.rowSize, column, column, value);
	}

	/** @param row row @param value the new row */
	public void setRowVector(int row, Matrix value) {
		setSubMatrix(row, row, 1, this.columnSize, value);
	}

	static double[][] realElements(Matrix value) {
		if (value instanceof DoubleMatrix) {
			return ((DoubleMatrix)value).elements;
		}
		if (value instanceof IntMatrix) {
			return new DoubleMatrix((IntMatrix)value).elements;
		}
		throw new IllegalArgumentException(value.getClass().getName());
	}

	/** @param right the matrix put on the right @return [this right] */
	public DoubleMatrix appendRight(DoubleMatrix right) {
		if (right.rowSize != this.rowSize) {
			throw new MatrixSizeException("appendRight"); //$NON-NLS-1$
		}
		final DoubleMatrix joined = new DoubleMatrix(this.rowSize, this.columnSize + right.columnSize);
		joined.setSubMatrix(1, this.rowSize, 1, this.columnSize, this);
		joined.setSubMatrix(1, this.rowSize, this.columnSize + 1, joined.columnSize, right);
		return joined;
	}

	/** @param down the matrix put below @return [this; down] */
	public DoubleMatrix appendDown(DoubleMatrix down) {
		if (down.columnSize != this.columnSize) {
			throw new MatrixSizeException("appendDown"); //$NON-NLS-1$
		}
		final DoubleMatrix joined = new DoubleMatrix(this.rowSize + down.rowSize, this.columnSize);
		joined.setSubMatrix(1, this.rowSize, 1, this.columnSize, this);
		joined.setSubMatrix(this.rowSize + 1, joined.rowSize, 1, this.columnSize, down);
		return joined;
	}

	/** @return the transpose */
	public DoubleMatrix transpose() {
		final DoubleMatrix t = new DoubleMatrix(this.columnSize, this.rowSize);
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				t.elements[j][i] = this.elements[i][j];
			}
		}
		return t;
	}

	private DoubleMatrix map(java.util.function.DoubleUnaryOperator f) {
		final DoubleMatrix result = new DoubleMatrix(this.rowSize, this.columnSize);
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				result.elements[i][j] = f.applyAsDouble(this.elements[i][j]);
			}
		}
		return result;
	}

	private DoubleMatrix zip(DoubleMatrix other, java.util.function.DoubleBinaryOperator f) {
		if (other.rowSize != this.rowSize || other.columnSize != this.columnSize) {
			throw new MatrixSizeException(this.rowSize + "x" + this.columnSize + " and " + other.rowSize + "x" + other.columnSize); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final DoubleMatrix result = new DoubleMatrix(this.rowSize, this.columnSize);
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				result.elements[i][j] = f.applyAsDouble(this.elements[i][j], other.elements[i][j]);
			}
		}
		return result;
	}

	/** @param value addend @return this + value */
	public DoubleMatrix add(DoubleMatrix value) {
		return zip(value, (a, b) -> a + b);
	}

	@Override
	public DoubleMatrix subtract(DoubleMatrix value) {
		return zip(value, (a, b) -> a - b);
	}

	/** @return -this */
	public DoubleMatrix unaryMinus() {
		return map(a -> -a);
	}

	/** @param value factor @return this * value */
	public DoubleMatrix multiply(double value) {
		return map(a -> a * value);
	}

	/** @param value factor @return this * value */
	public DoubleMatrix multiply(DoubleNumber value) {
		return multiply(value.doubleValue());
	}

	/** @param value divisor @return this / value */
	public DoubleMatrix divide(double value) {
		return map(a -> a / value);
	}

	/** @param value divisor @return this / value */
	public DoubleMatrix divide(DoubleNumber value) {
		return divide(value.doubleValue());
	}

	/** @param value factor @return the matrix product */
	public DoubleMatrix multiply(DoubleMatrix value) {
		if (this.columnSize != value.rowSize) {
			throw new MatrixSizeException(this.rowSize + "x" + this.columnSize + " * " + value.rowSize + "x" + value.columnSize); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final DoubleMatrix product = new DoubleMatrix(this.rowSize, value.columnSize);
		for (int i = 0; i < this.rowSize; i++) {
			for (int k = 0; k < this.columnSize; k++) {
				final double a = this.elements[i][k];
				for (int j = 0; j < value.columnSize; j++) {
					product.elements[i][j] += a * value.elements[k][j];
				}
			}
		}
		return product;
	}

	/** @param value factor @return the element-wise product */
	public DoubleMatrix multiplyElementWise(DoubleMatrix value) {
		return zip(value, (a, b) -> a * b);
	}

	/** @param value divisor @return the element-wise quotient */
	public DoubleMatrix divideElementWise(DoubleMatrix value) {
		return zip(value, (a, b) -> a / b);
	}

	/** @param exponent exponent @return each element to the power exponent */
	public DoubleMatrix powerElementWise(double exponent) {
		return map(a -> Math.pow(a, exponent));
	}

	/** @return the sine of each element */
	public DoubleMatrix sinElementWise() {
		return map(Math::sin);
	}

	/** @return e to the power of each element */
	public DoubleMatrix expElementWise() {
		return map(Math::exp);
	}

	/** @return the sign (-1, 0, 1) of each element */
	public DoubleMatrix signumElementWise() {
		return map(Math::signum);
	}

	/** @return this matrix as a complex one */
	@Override
	public DoubleComplexMatrix toComplex() {
		return new DoubleComplexMatrix(this);
	}

	/** @return a square matrix with this vector on its diagonal */
	public DoubleMatrix vectorToDiagonal() {
		final int n = length();
		final DoubleMatrix diagonal = new DoubleMatrix(n, n);
		for (int k = 1; k <= n; k++) {
			diagonal.elements[k - 1][k - 1] = getDoubleElement(k);
		}
		return diagonal;
	}

	/** @return the diagonal as a column vector */
	public DoubleMatrix diagonalToVector() {
		final int n = Math.min(this.rowSize, this.columnSize);
		final DoubleMatrix vector = new DoubleMatrix(n, 1);
		for (int k = 0; k < n; k++) {
			vector.elements[k][0] = this.elements[k][k];
		}
		return vector;
	}

	/** @return the sum of the diagonal */
	public DoubleNumber trace() {
		double sum = 0;
		for (int k = 0; k < Math.min(this.rowSize, this.columnSize); k++) {
			sum += this.elements[k][k];
		}
		return new DoubleNumber(sum);
	}

	/** @return the determinant */
	public DoubleNumber determinant() {
		return new DoubleNumber(DenseAlgebra.determinant(this.elements));
	}

	/**
	 * @param b the right-hand sides
	 * @return x such that this * x = b
	 */
	public DoubleMatrix leftDivide(DoubleMatrix b) {
		return new DoubleMatrix(DenseAlgebra.solve(this.elements, b.elements));
	}

	/** @param b divisor @return this * inverse(b) */
	public DoubleMatrix divide(DoubleMatrix b) {
		return b.transpose().leftDivide(transpose()).transpose();
	}

	/** @return the inverse */
	public DoubleMatrix inverse() {
		return leftDivide(unit(this));
	}

	/** @return the singular value decomposition */
	public SingularValueDecomposition<DoubleNumber, DoubleMatrix> singularValueDecompose() {
		final double[][][] usv = DenseAlgebra.svd(this.elements);
		return new SingularValueDecomposition<>(new DoubleMatrix(usv[0]), DiagonalMatrix.create(usv[1][0]).appendDown(new DoubleMatrix(this.rowSize - usv[1][0].length, usv[1][0].length)).appendRight(new DoubleMatrix(this.rowSize, this.columnSize - usv[1][0].length)), new DoubleMatrix(usv[2]));
	}

	/** @return the number of singular values above the rounding level */
	public int rank() {
		final double[] s = DenseAlgebra.svd(this.elements)[1][0];
		int rank = 0;
		for (double v : s) {
			if (v > Math.max(this.rowSize, this.columnSize) * s[0] * Math.ulp(1.0)) {
				rank++;
			}
		}
		return rank;
	}

	/** @return the condition number in the 2-norm */
	public DoubleNumber conditionNumber() {
		final double[] s = DenseAlgebra.svd(this.elements)[1][0];
		return new DoubleNumber(s[0] / s[s.length - 1]);
	}

	/** @return the matrix exponential */
	public DoubleMatrix exp() {
		return new DoubleMatrix(DenseAlgebra.exp(this.elements));
	}

	/** @return the eigenvalues as a column vector */
	public DoubleComplexMatrix eigenValue() {
		final double[][][] eigen = DenseAlgebra.eigen(this.elements, null, false);
		return new DoubleComplexMatrix(new DoubleMatrix(eigen[0]).transpose(), new DoubleMatrix(eigen[1]).transpose());
	}

	/** @return the eigenvalues (diagonal) and eigenvectors (columns) */
	public DoubleEigenSolution eigenDecompose() {
		return solution(DenseAlgebra.eigen(this.elements, null, true));
	}

	/**
	 * @param b the second matrix
	 * @return the generalized eigenvalues (diagonal) and eigenvectors (columns): this * v = λ * b * v
	 */
	public DoubleEigenSolution eigenDecompose(DoubleMatrix b) {
		return solution(DenseAlgebra.eigen(this.elements, b.elements, true));
	}

	private static DoubleEigenSolution solution(double[][][] eigen) {
		return new DoubleEigenSolution(DiagonalMatrix.create(eigen[0][0]), DiagonalMatrix.create(eigen[1][0]), new DoubleMatrix(eigen[2]), new DoubleMatrix(eigen[3]));
	}

	/** @return the real Schur form T and the orthogonal U with this = U T U' */
	public SchurDecomposition<DoubleNumber, DoubleMatrix> schurDecompose() {
		final double[][][] ut = DenseAlgebra.schur(this.elements);
		return new SchurDecomposition<>(new DoubleMatrix(ut[0]), new DoubleMatrix(ut[1]));
	}

	/**
	 * Writes this matrix as a data file for gnuplot: one line for each column.
	 * 
	 * @param file the file written
	 * @throws java.io.IOException when the file can't be written
	 */
	public void writeMatFormat(java.io.File file) throws java.io.IOException {
		TextGrid.writeColumns(this.elements, file);
	}

	/**
	 * @param fileName the file written
	 * @throws java.io.IOException when the file can't be written
	 * @see #writeMatFormat(java.io.File)
	 */
	public void writeMatFormat(String fileName) throws java.io.IOException {
		writeMatFormat(new java.io.File(fileName));
	}

	@Override
	public void print(String name) {
		System.out.print(toString(name));
	}

	/**
	 * @param name the name shown
	 * @return the text that print shows
	 */
	public String toString(String name) {
		return TextGrid.layout(name, this.rowSize, this.columnSize, (i, j) -> TextGrid.format(this.elements[i][j]));
	}

	// Members called by the block-diagram framework (org.obvotec.tool.control.system).

	/** @return a copy */
	public DoubleMatrix createClone() {
		final DoubleMatrix clone = new DoubleMatrix(this.rowSize, this.columnSize);
		for (int i = 0; i < this.rowSize; i++) {
			System.arraycopy(this.elements[i], 0, clone.elements[i], 0, this.columnSize);
		}
		return clone;
	}

	/** @param matrix a matrix @return the zero matrix of its size */
	public static DoubleMatrix zero(DoubleMatrix matrix) {
		return new DoubleMatrix(matrix.rowSize, matrix.columnSize);
	}

	/** @return whether every element is zero */
	public boolean isZero() {
		for (double[] row : this.elements) {
			for (double v : row) {
				if (v != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** @return whether this is a square identity matrix */
	public boolean isUnit() {
		if (this.rowSize != this.columnSize) {
			return false;
		}
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				if (this.elements[i][j] != (i == j ? 1 : 0)) {
					return false;
				}
			}
		}
		return true;
	}

	private ElementHolder<DoubleNumber> extremum(boolean maximum) {
		int row = 1;
		int column = 1;
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				final double v = this.elements[i][j];
				final double best = this.elements[row - 1][column - 1];
				if (maximum ? v > best : v < best) {
					row = i + 1;
					column = j + 1;
				}
			}
		}
		return new ElementHolder<>(getElement(row, column), row, column);
	}

	/** @return the smallest element and its position, the first one row by row on a tie */
	public ElementHolder<DoubleNumber> minimum() {
		return extremum(false);
	}

	/** @return the largest element and its position, the first one row by row on a tie */
	public ElementHolder<DoubleNumber> maximum() {
		return extremum(true);
	}

	/**
	 * @param operator one of ".==", ".!=", ".<", ".<=", ".>", ".>="
	 * @param value the value compared with
	 * @return the element-wise comparison
	 */
	public BooleanMatrix compareElementWise(String operator, double value) {
		final BooleanMatrix result = new BooleanMatrix(this.rowSize, this.columnSize);
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				final int c = Double.compare(this.elements[i][j], value);
				final boolean b;
				switch (operator) {
				case ".==": b = c == 0; break; //$NON-NLS-1$
				case ".!=": b = c != 0; break; //$NON-NLS-1$
				case ".<": b = c < 0; break; //$NON-NLS-1$
				case ".<=": b = c <= 0; break; //$NON-NLS-1$
				case ".>": b = c > 0; break; //$NON-NLS-1$
				case ".>=": b = c >= 0; break; //$NON-NLS-1$
				default: throw new IllegalArgumentException(operator);
				}
				result.setElement(i + 1, j + 1, b);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return toString("ans"); //$NON-NLS-1$
	}

	// Members called by the control tools (org.obvotec.tool.control, Simplify, Eval).

	/** @param elements the elements of a row vector */
	public DoubleMatrix(DoubleNumber[] elements) {
		this(1, elements.length);
		for (int j = 0; j < elements.length; j++) {
			this.elements[0][j] = elements[j].doubleValue();
		}
	}

	/** @return the identity matrix of this size */
	public DoubleMatrix createUnit() {
		return unit(this);
	}

	/** @param size size @return the identity matrix */
	public DoubleMatrix createUnit(int size) {
		return unit(size);
	}

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	public DoubleMatrix createUnit(int rowSize, int columnSize) {
		return unit(rowSize, columnSize);
	}

	/** @return the zero matrix of this size */
	public DoubleMatrix createZero() {
		return zero(this);
	}

	/** @param size size @return the square zero matrix */
	public DoubleMatrix createZero(int size) {
		return new DoubleMatrix(size, size);
	}

	/** @param size size @return the square matrix of ones */
	public DoubleMatrix createOnes(int size) {
		return ones(size);
	}

	/**
	 * @param rowSize rows
	 * @param columnSize columns
	 * @param seed the seed of the random sequence
	 * @return a matrix of numbers uniformly distributed in [0, 1), the same for the same seed
	 */
	public DoubleMatrix createUniformRandom(int rowSize, int columnSize, long seed) {
		final java.util.Random random = new java.util.Random(seed);
		final DoubleMatrix matrix = new DoubleMatrix(rowSize, columnSize);
		for (double[] row : matrix.elements) {
			for (int j = 0; j < columnSize; j++) {
				row[j] = random.nextDouble();
			}
		}
		return matrix;
	}

	/** @param index index down the columns @param value the new value */
	public void setElement(int index, DoubleNumber value) {
		this.elements[(index - 1) % this.rowSize][(index - 1) / this.rowSize] = value.doubleValue();
	}

	/**
	 * Puts value into this matrix with its first element at (row, column).
	 * 
	 * @param row the first row
	 * @param column the first column
	 * @param value the part
	 * @param same the part again, as the callers give it
	 */
	public void setSubMatrix(int row, int column, Matrix value, Matrix same) {
		setSubMatrix(row, row + value.getRowSize() - 1, column, column + value.getColumnSize() - 1, value);
	}

	/** @param value factor @return the matrix product */
	public DoubleComplexMatrix multiply(DoubleComplexMatrix value) {
		return toComplex().multiply(value);
	}

	/** @return the columns in reverse order */
	public DoubleMatrix flipLeftRight() {
		final DoubleMatrix flipped = new DoubleMatrix(this.rowSize, this.columnSize);
		for (int j = 0; j < this.columnSize; j++) {
			for (int i = 0; i < this.rowSize; i++) {
				flipped.elements[i][j] = this.elements[i][this.columnSize - 1 - j];
			}
		}
		return flipped;
	}

	/** @return the common logarithm of each element */
	public DoubleMatrix log10ElementWise() {
		return map(Math::log10);
	}

	/** @return the absolute value of each element */
	public DoubleMatrix absElementWise() {
		return map(Math::abs);
	}

	/** @return the largest element */
	public DoubleNumber max() {
		return maximum().getElement();
	}

	/** @return the smallest element */
	public DoubleNumber min() {
		return minimum().getElement();
	}

	/** @param exponent a non-negative exponent @return this square matrix to that power */
	public DoubleMatrix power(int exponent) {
		DoubleMatrix p = unit(this);
		for (int k = 0; k < exponent; k++) {
			p = p.multiply(this);
		}
		return p;
	}

	/** @return the smallest singular value */
	public DoubleNumber minSingularValue() {
		final double[] s = DenseAlgebra.svd(this.elements)[1][0];
		return new DoubleNumber(s.length == 0 ? 0 : s[s.length - 1]);
	}

	/** @return whether the rank equals the smaller of the row and column sizes */
	public boolean isFullRank() {
		return rank() == Math.min(this.rowSize, this.columnSize);
	}

	/** @return the elements as numbers, a copy (the elements are held as doubles) */
	public DoubleNumber[][] getElements() {
		final DoubleNumber[][] numbers = new DoubleNumber[this.rowSize][this.columnSize];
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				numbers[i][j] = new DoubleNumber(this.elements[i][j]);
			}
		}
		return numbers;
	}

	/** @return the Q R decomposition, Q orthogonal and R upper triangular */
	public org.obvotec.nfc.eig.QRDecomposition<DoubleNumber, DoubleMatrix> qrDecompose() {
		final double[][][] qr = DenseAlgebra.qr(this.elements);
		return new org.obvotec.nfc.eig.QRDecomposition<>(new DoubleMatrix(qr[0]), new DoubleMatrix(qr[1]));
	}

	/**
	 * @param b the second matrix of the pencil (this, b)
	 * @return the real QZ decomposition Q' this Z = AA, Q' b Z = BB
	 */
	public org.obvotec.nfc.eig.RealQZDecomposition<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> qzDecompose(DoubleMatrix b) {
		final double[][][] qz = DenseAlgebra.qz(this.elements, b.elements);
		return new org.obvotec.nfc.eig.RealQZDecomposition<>(new DoubleMatrix(qz[0]), new DoubleMatrix(qz[1]), new DoubleMatrix(qz[2]), new DoubleMatrix(qz[3]));
	}

	/** @return the transpose (the matrix is real) */
	public DoubleMatrix conjugateTranspose() {
		return transpose();
	}

	@Override
	public DoubleMatrix clone() {
		final DoubleMatrix clone = createClone();
		clone.elementFormat = this.elementFormat;
		return clone;
	}

	/** Prints this matrix as ans. */
	public void print() {
		print("ans"); //$NON-NLS-1$
	}

	/** The format of an element in {@link #getPrintingElementsString(int)}, as for String.format; null for the compact form. */
	private String elementFormat;

	/** @param format the format of an element, as for String.format */
	public void setElementFormat(String format) {
		this.elementFormat = format;
	}

	/** @return the format of an element, or null for the compact form */
	public String getElementFormat() {
		return this.elementFormat;
	}

	/**
	 * A header line with the column numbers (1) (2) ..., then one line for each row that begins
	 * with the row number; every line of the text has the same width.
	 * 
	 * @param maximumColumnSize the most columns shown; the rest are left out
	 * @return the text of the elements
	 */
	public String getPrintingElementsString(int maximumColumnSize) {
		final int columns = Math.min(this.columnSize, maximumColumnSize);
		final String[][] text = new String[this.rowSize + 1][columns + 1];
		final int labelWidth = ("(" + this.rowSize + ")").length(); //$NON-NLS-1$ //$NON-NLS-2$
		text[0][0] = ""; //$NON-NLS-1$
		for (int i = 1; i <= this.rowSize; i++) {
			text[i][0] = "(" + i + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		final StringBuilder out = new StringBuilder();
		for (int j = 1; j <= columns; j++) {
			text[0][j] = "(" + j + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 1; i <= this.rowSize; i++) {
				final double v = this.elements[i - 1][j - 1];
				text[i][j] = this.elementFormat == null ? TextGrid.format(v) : String.format(java.util.Locale.ROOT, this.elementFormat, v).trim();
			}
		}
		for (String[] line : text) {
			out.append(String.format("%-" + labelWidth + "s", line[0])); //$NON-NLS-1$ //$NON-NLS-2$
			for (int j = 1; j <= columns; j++) {
				int width = 0;
				for (String[] other : text) {
					width = Math.max(width, other[j].length());
				}
				out.append(" ".repeat(width + 2 - line[j].length())).append(line[j]); //$NON-NLS-1$
			}
			out.append(System.lineSeparator());
		}
		return out.toString();
	}

	// Members called by the signal functions (org.obvotec.tool.signal).

	private static final java.util.Random RANDOM = new java.util.Random();

	/** @param matrix a matrix @return normally distributed random numbers (mean 0, variance 1) of its size */
	public static DoubleMatrix normalRandom(DoubleMatrix matrix) {
		return zero(matrix).map(a -> RANDOM.nextGaussian());
	}

	/**
	 * Sets an element by its index down the columns; a vector (or an empty matrix) grows to take
	 * an index past its end, the new elements zero.
	 * 
	 * @param index index down the columns
	 * @param value the new value
	 */
	public void setElement(int index, double value) {
		final int length = this.rowSize * this.columnSize;
		if (index > length) {
			if (this.rowSize > 1 && this.columnSize > 1) {
				throw new MatrixSizeException("setElement(" + index + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			final boolean column = this.rowSize > 1;
			final double[][] grown = column ? new double[index][1] : new double[1][index];
			for (int k = 0; k < length; k++) {
				grown[column ? k : 0][column ? 0 : k] = getDoubleElement(k + 1);
			}
			this.elements = grown;
			this.rowSize = grown.length;
			this.columnSize = grown[0].length;
		}
		this.elements[(index - 1) % this.rowSize][(index - 1) / this.rowSize] = value;
	}

	/** @param indices indices down the columns @param values the new values, as many */
	public void setSubVector(IntMatrix indices, DoubleMatrix values) {
		final int[] index = indices.toIndices();
		for (int k = 0; k < index.length; k++) {
			setElement(index[k], values.getDoubleElement(k + 1));
		}
	}

	/** @return the matrix of ones of this size */
	public DoubleMatrix createOnes() {
		return ones(this.rowSize, this.columnSize);
	}

	/** @return a copy: a real matrix is its own conjugate */
	public DoubleMatrix conjugate() {
		return createClone();
	}

	/** @param value addend @return value added to each element */
	public DoubleMatrix addElementWise(double value) {
		return map(a -> a + value);
	}

	/** @param value subtrahend @return each element less value */
	public DoubleMatrix subtractElementWise(double value) {
		return map(a -> a - value);
	}

	/** @param value subtrahend @return each element less value */
	public DoubleMatrix subtractElementWise(DoubleNumber value) {
		return subtractElementWise(value.doubleValue());
	}

	/** @param value divisor @return the remainder of each element, with the sign of the element (rem) */
	public DoubleMatrix remainderElementWise(DoubleNumber value) {
		return map(a -> a % value.doubleValue());
	}

	/** @return the mean of each row, as a column */
	public DoubleMatrix meanRowWise() {
		return multiply(ones(this.columnSize, 1)).divide(this.columnSize);
	}

	/**
	 * @param operator one of ".==", ".!=", ".<", ".<=", ".>", ".>="
	 * @param value the value compared with
	 * @return the element-wise comparison
	 */
	public BooleanMatrix compareElementWise(String operator, DoubleNumber value) {
		return compareElementWise(operator, value.doubleValue());
	}

	/** @return the discrete Fourier transform of a vector, or of each column of a matrix */
	public DoubleComplexMatrix fft() {
		return toComplex().fft();
	}

	/** @param length the length transformed: the data are cut or padded with zeros to it @return the transform */
	public DoubleComplexMatrix fft(int length) {
		return toComplex().fft(length);
	}

	// Members called by the block-diagram sinks and sources, the bench and the graph demo
	// (org.obvotec.tool.control.system, org.obvotec.tool.control.util, org.obvotec.tool.graph).

	/** @param from first index @param to last index @return from, from+1, ..., to; from, from-1, ..., to when to is less but at least 1; none when to is 0 (e.g. the inputs 1 to 0 of a system without input) */
	private static IntMatrix range(int from, int to) {
		return to < 1 ? new IntMatrix(1, 0) : IntMatrix.series(from, to);
	}

	/** @param size size @return a square matrix of random numbers, uniformly distributed in [0, 1) */
	public static DoubleMatrix uniformRandom(int size) {
		return uniformRandom(size, size);
	}

	/** @param rowSize rows @param columnSize columns @return random numbers, uniformly distributed in [0, 1) */
	public static DoubleMatrix uniformRandom(int rowSize, int columnSize) {
		return new DoubleMatrix(rowSize, columnSize).map(a -> RANDOM.nextDouble());
	}

	/** @param newRowSize rows @param newColumnSize columns @return a copy of this size, cut or padded with zeros */
	public DoubleMatrix resize(int newRowSize, int newColumnSize) {
		final DoubleMatrix resized = new DoubleMatrix(newRowSize, newColumnSize);
		for (int i = 0; i < Math.min(this.rowSize, newRowSize); i++) {
			System.arraycopy(this.elements[i], 0, resized.elements[i], 0, Math.min(this.columnSize, newColumnSize));
		}
		return resized;
	}

	/** @param file the MX file written @param name the matrix's name in the file @throws java.io.IOException when it can't be written */
	public void writeMxFormat(java.io.File file, String name) throws java.io.IOException {
		org.obvotec.nfc.matx.MatxMatrix.writeMxFormat(this, file, name);
	}

	/** @param file the MM file written, one line: {@code name = [1 2; 3 4];} @param name the matrix's name @throws java.io.IOException when it can't be written */
	public void writeMmFormat(java.io.File file, String name) throws java.io.IOException {
		writeLines(file, name + " = [", " ", "; ", "];"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** @param file the CSV file written: a line a row, the elements parted by commas @throws java.io.IOException when it can't be written */
	public void writeCsvFormat(java.io.File file) throws java.io.IOException {
		writeLines(file, "", ",", System.lineSeparator(), ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void writeLines(java.io.File file, String start, String column, String row, String end) throws java.io.IOException {
		final StringBuilder text = new StringBuilder(start);
		for (int i = 0; i < this.rowSize; i++) {
			for (int j = 0; j < this.columnSize; j++) {
				text.append(j == 0 ? "" : column).append(Double.toString(this.elements[i][j])); //$NON-NLS-1$
			}
			text.append(i == this.rowSize - 1 ? "" : row); //$NON-NLS-1$
		}
		java.nio.file.Files.writeString(file.toPath(), text.append(end).append(System.lineSeparator()));
	}

	/** @param file a CSV file: a line a row, the elements parted by commas @return its matrix @throws java.io.IOException when it can't be read */
	public static DoubleMatrix readCsvFormat(java.io.File file) throws java.io.IOException {
		final java.util.List<double[]> rows = new java.util.ArrayList<>();
		for (String line : java.nio.file.Files.readAllLines(file.toPath())) {
			if (!line.isBlank()) {
				rows.add(java.util.Arrays.stream(line.split(",")).mapToDouble(a -> Double.parseDouble(a.trim())).toArray()); //$NON-NLS-1$
			}
		}
		return new DoubleMatrix(rows.toArray(new double[0][]));
	}
}
