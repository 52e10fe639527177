/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.Random;

import org.obvotec.nfc.eig.EigenSolution;
import org.obvotec.nfc.eig.QZDecomposition;
import org.obvotec.nfc.leq.LUDecomposition;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.svd.SingularValueDecomposition;
import org.obvotec.nfc.util.TextGrid;

/**
 * A real matrix in double precision.
 */
public class DoubleMatrix extends NumericalGridMatrix<DoubleNumber> {

	private static final Random RANDOM = new Random();

	/** An empty matrix. */
	public DoubleMatrix() {
		this(0, 0);
	}

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public DoubleMatrix(int rowSize, int columnSize) {
		super(zeros(rowSize, columnSize), null);
	}

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public DoubleMatrix(double[] elements) {
		super(new double[][] {elements.clone()}, null);
	}

	/**
	 * @param elements the rows
	 */
	public DoubleMatrix(double[][] elements) {
		super(copy(elements), null);
	}

	@Override
	GridMatrix like(double[][] realPart, double[][] imaginaryPart) {
		return imaginaryPart == null ? new DoubleMatrix(realPart) : new DoubleComplexMatrix(realPart, imaginaryPart);
	}

	@Override
	String text(int row, int column) {
		return TextGrid.format(this.re[row - 1][column - 1]);
	}

	/** @param size size @return the identity matrix */
	public static DoubleMatrix unit(int size) {
		return unit(size, size);
	}

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	public static DoubleMatrix unit(int rowSize, int columnSize) {
		final DoubleMatrix unit = new DoubleMatrix(rowSize, columnSize);
		for (int k = 0; k < Math.min(rowSize, columnSize); k++) {
			unit.re[k][k] = 1;
		}
		return unit;
	}

	/** @param size a matrix @return the identity matrix of its size */
	public static DoubleMatrix unit(Matrix size) {
		return unit(size.getRowSize(), size.getColumnSize());
	}

	/** @param rowSize rows @param columnSize columns @param kind a matrix of the kind asked for @return ones on the diagonal */
	public static DoubleMatrix unit(int rowSize, int columnSize, Matrix kind) {
		return unit(rowSize, columnSize);
	}

	/** @param size size @return the square matrix of ones */
	public static DoubleMatrix ones(int size) {
		return ones(size, size);
	}

	/** @param rowSize rows @param columnSize columns @return the matrix of ones */
	public static DoubleMatrix ones(int rowSize, int columnSize) {
		return new DoubleMatrix(rowSize, columnSize).addElementWise(1);
	}

	/** @param size a matrix @return the matrix of ones of its size */
	public static DoubleMatrix ones(Matrix size) {
		return ones(size.getRowSize(), size.getColumnSize());
	}

	/** @param rowSize rows @param columnSize columns @param kind a matrix of the kind asked for @return the matrix of ones */
	public static DoubleMatrix ones(int rowSize, int columnSize, Matrix kind) {
		return ones(rowSize, columnSize);
	}

	/** @param size a matrix @return the zero matrix of its size */
	public static DoubleMatrix zero(Matrix size) {
		return new DoubleMatrix(size.getRowSize(), size.getColumnSize());
	}

	/** @param rowSize rows @param columnSize columns @param kind a matrix of the kind asked for @return the zero matrix */
	public static DoubleMatrix zero(int rowSize, int columnSize, Matrix kind) {
		return new DoubleMatrix(rowSize, columnSize);
	}

	/** @param start first value @param end last value @return start, start+1, ... up to end */
	public static DoubleMatrix series(double start, double end) {
		return series(start, end, 1);
	}

	/**
	 * @param start first value
	 * @param end bound, reached when it lies on the step
	 * @param step step, positive or negative
	 * @return the row vector start, start+step, ... up to end
	 */
	public static DoubleMatrix series(double start, double end, double step) {
		final int size = Math.max(0, (int)Math.floor((end - start) / step + 1e-10) + 1);
		final DoubleMatrix series = new DoubleMatrix(1, size);
		for (int j = 0; j < size; j++) {
			series.re[0][j] = start + j * step;
		}
		return series;
	}

	/** @param rowSize rows @param columnSize columns @return uniform random numbers in [0, 1) */
	public static DoubleMatrix uniformRandom(int rowSize, int columnSize) {
		final DoubleMatrix random = new DoubleMatrix(rowSize, columnSize);
		for (double[] row : random.re) {
			for (int j = 0; j < row.length; j++) {
				row[j] = RANDOM.nextDouble();
			}
		}
		return random;
	}

	/** @param row row @param column column @return the element */
	public double getDoubleElement(int row, int column) {
		return this.re[row - 1][column - 1];
	}

	/** @param index index down the columns @return the element */
	public double getDoubleElement(int index) {
		return getDoubleElement(row(index), column(index));
	}

	@Override
	public DoubleNumber getElement(int row, int column) {
		return new DoubleNumber(getDoubleElement(row, column));
	}

	@Override
	public DoubleNumber getElement(int index) {
		return new DoubleNumber(getDoubleElement(index));
	}

	/** @param row row @param column column @param value the new value */
	public void setElement(int row, int column, double value) {
		this.re[row - 1][column - 1] = value;
	}

	/** @param index index down the columns @param value the new value */
	@Override
	public void setElement(int index, double value) {
		super.setElement(index, value);
	}

	/** @param value addend @return value added to each element */
	public DoubleMatrix addElementWise(double value) {
		return (DoubleMatrix)addElementWise(new DoubleNumber(value));
	}

	/** @param value subtrahend @return value subtracted from each element */
	public DoubleMatrix subtractElementWise(double value) {
		return (DoubleMatrix)subtractElementWise(new DoubleNumber(value));
	}

	@Override
	public DoubleMatrix transpose() {
		return (DoubleMatrix)super.transpose();
	}

	@Override
	public DoubleMatrix conjugateTranspose() {
		return transpose();
	}

	@Override
	public DoubleMatrix unaryMinus() {
		return (DoubleMatrix)super.unaryMinus();
	}

	@Override
	public DoubleMatrix reshape(int rowSize, int columnSize) {
		return (DoubleMatrix)super.reshape(rowSize, columnSize);
	}

	@Override
	public DoubleMatrix getSubVector(IntMatrix indices) {
		return (DoubleMatrix)super.getSubVector(indices);
	}

	@Override
	public DoubleMatrix inverse() {
		return (DoubleMatrix)super.inverse();
	}

	/** @param value a real matrix @return the matrix product */
	public DoubleMatrix multiply(DoubleMatrix value) {
		return (DoubleMatrix)super.multiply(value);
	}

	/** @param value a real matrix @return [this value] */
	public DoubleMatrix appendRight(DoubleMatrix value) {
		return (DoubleMatrix)super.appendRight(value);
	}

	/** @param value a real matrix @return [this; value] */
	public DoubleMatrix appendDown(DoubleMatrix value) {
		return (DoubleMatrix)super.appendDown(value);
	}

	private DoubleMatrix mapReal(java.util.function.DoubleUnaryOperator f) {
		return new DoubleMatrix(map(this.re, f));
	}

	/** @return the sine of each element */
	public DoubleMatrix sinElementWise() {
		return mapReal(Math::sin);
	}

	/** @return e to the power of each element */
	public DoubleMatrix expElementWise() {
		return mapReal(Math::exp);
	}

	/** @param exponent exponent @return each element to the power exponent */
	public DoubleMatrix powerElementWise(double exponent) {
		return mapReal(v -> Math.pow(v, exponent));
	}

	/** @return the matrix exponential */
	public DoubleMatrix exp() {
		return new DoubleMatrix(DenseAlgebra.exp(this.re));
	}

	/** @return the determinant */
	public DoubleNumber determinant() {
		return new DoubleNumber(DenseAlgebra.determinant(this.re));
	}

	/** @return the sum of the diagonal */
	public DoubleNumber trace() {
		double sum = 0;
		for (int k = 0; k < Math.min(getRowSize(), getColumnSize()); k++) {
			sum += this.re[k][k];
		}
		return new DoubleNumber(sum);
	}

	/** @return the number of singular values above the rounding level */
	public int rank() {
		final double[] s = DenseAlgebra.svd(this.re)[1][0];
		int rank = 0;
		for (double v : s) {
			if (v > Math.max(getRowSize(), getColumnSize()) * s[0] * Math.ulp(1.0)) {
				rank++;
			}
		}
		return rank;
	}

	/** @return the condition number in the 2-norm */
	public DoubleNumber conditionNumber() {
		final double[] s = DenseAlgebra.svd(this.re)[1][0];
		return new DoubleNumber(s[0] / s[s.length - 1]);
	}

	@Override
	public DoubleComplexMatrix eigenValue() {
		return super.eigenValue();
	}

	/** @return the eigenvalues (diagonal) and eigenvectors (columns) */
	public EigenSolution<DoubleComplexMatrix> eigenDecompose() {
		return solution(DenseAlgebra.eigen(this.re, null, true));
	}

	/**
	 * @param b the second matrix
	 * @return the generalized eigenvalues (diagonal) and eigenvectors (columns): this * v = λ * b * v
	 */
	public EigenSolution<DoubleComplexMatrix> eigenDecompose(DoubleMatrix b) {
		return solution(DenseAlgebra.eigen(this.re, b.re, true));
	}

	private static EigenSolution<DoubleComplexMatrix> solution(double[][][] eigen) {
		final DoubleComplexMatrix values = new DoubleComplexMatrix(new DoubleMatrix(eigen[0]), new DoubleMatrix(eigen[1]));
		return new EigenSolution<>((DoubleComplexMatrix)values.vectorToDiagonal(), new DoubleComplexMatrix(eigen[2], eigen[3]));
	}

	/** @return the singular value decomposition */
	public SingularValueDecomposition<DoubleMatrix> singularValueDecompose() {
		final double[][][] usv = DenseAlgebra.svd(this.re);
		final DoubleMatrix d = new DoubleMatrix(getRowSize(), getColumnSize());
		for (int k = 0; k < usv[1][0].length; k++) {
			d.re[k][k] = usv[1][0][k];
		}
		return new SingularValueDecomposition<>(new DoubleMatrix(usv[0]), d, new DoubleMatrix(usv[2]));
	}

	/** @return the cosine of each element */
	public DoubleMatrix cosElementWise() {
		return mapReal(Math::cos);
	}

	/** @return the common logarithm of each element */
	public DoubleMatrix log10ElementWise() {
		return mapReal(Math::log10);
	}

	// --- decompositions, singular values, statistics ---

	@Override
	public DoubleMatrix multiply(double value) {
		return (DoubleMatrix)super.multiply(value);
	}

	@Override
	public DoubleMatrix divide(double value) {
		return (DoubleMatrix)super.divide(value);
	}

	/** @param value a real matrix of the same size @return the element-wise product */
	public DoubleMatrix multiplyElementWise(DoubleMatrix value) {
		return (DoubleMatrix)super.multiplyElementWise(value);
	}

	/** @param size size @return a square matrix of uniform random numbers in [0, 1) */
	public static DoubleMatrix uniformRandom(int size) {
		return uniformRandom(size, size);
	}

	/**
	 * Writes this matrix as a data file for gnuplot: one line for each column.
	 * 
	 * @param fileName the file written
	 * @throws java.io.IOException when the file can't be written
	 */
	public void writeMatFormat(String fileName) throws java.io.IOException {
		TextGrid.writeColumns(this.re, new java.io.File(fileName));
	}

	/** @param output where this matrix goes, in MX form @param name its name in the file @throws IOException when it can't be written */
	public void writeMxFormat(java.io.OutputStream output, String name) throws java.io.IOException {
		org.obvotec.nfc.matx.MatxMatrix.writeMxFormat(this, output, name);
	}

	/** @param output where this matrix goes, in MM form @param name its name @param precise whether numbers keep every digit @throws IOException when it can't be written */
	public void writeMmFormat(java.io.Writer output, String name, boolean precise) throws java.io.IOException {
		org.obvotec.nfc.matx.MatxMatrix.writeMmFormat(this, output, name, precise);
	}

	/** @param value a real matrix @return x with this * x = value */
	public DoubleMatrix leftDivide(DoubleMatrix value) {
		return (DoubleMatrix)super.leftDivide(value);
	}

	/** @return L, U and P with P * this = L * U, L unit lower triangular, U upper triangular */
	public LUDecomposition<DoubleMatrix> luDecomposeWithPermutation() {
		final double[][][] lup = DenseAlgebra.lu(this.re);
		return new LUDecomposition<>(new DoubleMatrix(lup[0]), new DoubleMatrix(lup[1]), new DoubleMatrix(lup[2]));
	}

	/** @return L (a lower triangular matrix with its rows permuted) and U with this = L * U; P is the identity */
	public LUDecomposition<DoubleMatrix> luDecompose() {
		final LUDecomposition<DoubleMatrix> lup = luDecomposeWithPermutation();
		return new LUDecomposition<>(lup.getP().transpose().multiply(lup.getL()), lup.getU(), unit(getRowSize()));
	}

	/**
	 * @param b the second matrix
	 * @return the real QZ decomposition of the pencil (this, b), with the generalized eigenvectors
	 */
	public QZDecomposition<NumericalMatrixOperator<?>> qzDecompose(DoubleMatrix b) {
		final double[][][] qz = DenseAlgebra.qz(this.re, b.re);
		final DoubleComplexMatrix x = new DoubleComplexMatrix(qz[4], qz[5]);
		return new QZDecomposition<>(new DoubleMatrix(qz[0]), new DoubleMatrix(qz[1]), new DoubleMatrix(qz[2]), new DoubleMatrix(qz[3]), x.isReal() ? x.getRealPart() : x);
	}

	/** @return the eigenvectors, as columns */
	public DoubleComplexMatrix eigenVector() {
		return eigenDecompose().getVector();
	}

	/** @param b a real matrix @return the generalized eigenvalues (this * v = λ * b * v), as a column */
	public DoubleComplexMatrix eigenValue(NumericalMatrixOperator<?> b) {
		return (DoubleComplexMatrix)eigenDecompose(new DoubleMatrix(grid(b).re)).getValue().diagonalToVector();
	}

	/** @param b the second matrix @return the generalized eigenvectors, as columns */
	public DoubleComplexMatrix eigenVector(DoubleMatrix b) {
		return eigenDecompose(b).getVector();
	}

	/** @return the largest singular value */
	public DoubleNumber maxSingularValue() {
		return new DoubleNumber(DenseAlgebra.svd(this.re)[1][0][0]);
	}

	/** @return the smallest of the min(rows, columns) singular values */
	public DoubleNumber minSingularValue() {
		final double[] s = DenseAlgebra.svd(this.re)[1][0];
		return new DoubleNumber(s[s.length - 1]);
	}

	/** @return the elements, down the columns */
	private double[] elements() {
		return reshape(1, getRowSize() * getColumnSize()).re[0];
	}

	private static double mean(double[] v) {
		return java.util.Arrays.stream(v).sum() / v.length;
	}

	private static double max(double[] v) {
		return java.util.Arrays.stream(v).max().orElse(Double.NaN);
	}

	private static double median(double[] v) {
		final double[] sorted = java.util.Arrays.stream(v).sorted().toArray();
		return sorted.length % 2 == 1 ? sorted[sorted.length / 2] : (sorted[sorted.length / 2 - 1] + sorted[sorted.length / 2]) / 2;
	}

	/** f of the elements of each column, as a row */
	private DoubleMatrix columnWise(java.util.function.ToDoubleFunction<double[]> f) {
		final double[][] columns = transpose().re;
		final double[] value = new double[getColumnSize()];
		for (int j = 0; j < value.length; j++) {
			value[j] = f.applyAsDouble(columns[j]);
		}
		return new DoubleMatrix(value);
	}

	/** @return the largest element of each column, as a row */
	public DoubleMatrix maxColumnWise() {
		return columnWise(DoubleMatrix::max);
	}

	/** @return the largest element of each row, as a column */
	public DoubleMatrix maxRowWise() {
		return transpose().maxColumnWise().transpose();
	}

	/** @return the mean of each column, as a row */
	public DoubleMatrix meanColumnWise() {
		return columnWise(DoubleMatrix::mean);
	}

	/** @return the median of each row, as a column */
	public DoubleMatrix medianRowWise() {
		return transpose().columnWise(DoubleMatrix::median).transpose();
	}

	/** @return the cumulative sums down each column */
	public DoubleMatrix cumulativeSumColumnWise() {
		final double[][] sum = copy(this.re);
		for (int i = 1; i < sum.length; i++) {
			for (int j = 0; j < sum[i].length; j++) {
				sum[i][j] += sum[i - 1][j];
			}
		}
		return new DoubleMatrix(sum);
	}

	/** @return the cumulative sums along each row */
	public DoubleMatrix cumulativeSumRowWise() {
		return transpose().cumulativeSumColumnWise().transpose();
	}

	/** @return the cumulative sums along a vector, or down each column of a matrix */
	public DoubleMatrix cumulativeSum() {
		return getRowSize() == 1 ? cumulativeSumRowWise() : cumulativeSumColumnWise();
	}

	/** @return the mean of all elements */
	public DoubleNumber mean() {
		return new DoubleNumber(mean(elements()));
	}

	/** @return the standard deviation of all elements, normalized by their number less one */
	public DoubleNumber std() {
		final double[] v = elements();
		final double mean = mean(v);
		return new DoubleNumber(Math.sqrt(java.util.Arrays.stream(v).map(e -> (e - mean) * (e - mean)).sum() / (v.length - 1)));
	}

	/** @return the smallest element (the first, down the columns) and where it stands */
	public ElementHolder<DoubleNumber> minimum() {
		final double[] v = elements();
		int k = 0;
		for (int i = 1; i < v.length; i++) {
			k = v[i] < v[k] ? i : k;
		}
		return new ElementHolder<>(new DoubleNumber(v[k]), row(k + 1), column(k + 1));
	}

	/** @param value a real matrix @return this + value */
	public DoubleMatrix add(DoubleMatrix value) {
		return (DoubleMatrix)super.add(value);
	}

	/** @param size a matrix @return normally distributed random numbers (mean 0, variance 1) of its size */
	public static DoubleMatrix normalRandom(Matrix size) {
		final DoubleMatrix random = new DoubleMatrix(size.getRowSize(), size.getColumnSize());
		for (double[] row : random.re) {
			for (int j = 0; j < row.length; j++) {
				row[j] = RANDOM.nextGaussian();
			}
		}
		return random;
	}

	/** @param rows row indices @param column column @param value the new elements, one for each row */
	public void setSubMatrix(IntMatrix rows, int column, Matrix value) {
		final int[] r = rows.indices();
		for (int k = 0; k < r.length; k++) {
			setElement(r[k], column, grid(value).re[k % value.getRowSize()][k / value.getRowSize()]);
		}
	}

	/**
	 * @param file the file written
	 * @throws java.io.IOException when the file can't be written
	 * @see #writeMatFormat(String)
	 */
	public void writeMatFormat(java.io.File file) throws java.io.IOException {
		TextGrid.writeColumns(this.re, file);
	}

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public DoubleMatrix(DoubleNumber[] elements) {
		this(java.util.Arrays.stream(elements).mapToDouble(DoubleNumber::doubleValue).toArray());
	}

	/** @return the elements down the columns */
	public double[] toArray() {
		return elements();
	}

	@Override
	public DoubleMatrix absElementWise() {
		return (DoubleMatrix)super.absElementWise();
	}

	@Override
	public DoubleMatrix sqrtElementWise() {
		return (DoubleMatrix)super.sqrtElementWise();
	}

	/** @return the sign (-1, 0 or 1) of each element */
	public DoubleMatrix signumElementWise() {
		return mapReal(Math::signum);
	}

	/** @return each element rounded toward zero */
	public DoubleMatrix fixElementWise() {
		return mapReal(v -> v < 0 ? Math.ceil(v) : Math.floor(v));
	}

	@Override
	public DoubleNumber product() {
		return (DoubleNumber)super.product();
	}

	// --- used by the sinks and sources of the block-diagram framework ---

	@Override
	public DoubleMatrix clone() {
		return (DoubleMatrix)super.clone();
	}

	@Override
	public DoubleMatrix getSubMatrix(int rowFrom, int rowTo, int columnFrom, int columnTo) {
		return (DoubleMatrix)super.getSubMatrix(rowFrom, rowTo, columnFrom, columnTo);
	}

	/** @param from first column @param to last column @return the columns from..to */
	public DoubleMatrix getColumnVectors(int from, int to) {
		return (DoubleMatrix)select(range(1, getRowSize()), range(from, to));
	}

	/** @param rowSize rows @param columnSize columns @return a matrix of that size holding the elements that fit, zeros elsewhere */
	public DoubleMatrix resize(int rowSize, int columnSize) {
		final DoubleMatrix resized = new DoubleMatrix(rowSize, columnSize);
		for (int i = 0; i < Math.min(rowSize, getRowSize()); i++) {
			System.arraycopy(this.re[i], 0, resized.re[i], 0, Math.min(columnSize, getColumnSize()));
		}
		return resized;
	}

	/** @param fileName the MX file written @param name the name of the matrix in it @throws IOException when it can't be written */
	public void writeMxFormat(String fileName, String name) throws java.io.IOException {
		try (java.io.OutputStream output = new java.io.FileOutputStream(fileName)) {
			writeMxFormat(output, name);
		}
	}

	/** @param fileName the MM file written, every digit kept @param name the name of the matrix in it @throws IOException when it can't be written */
	public void writeMmFormat(String fileName, String name) throws java.io.IOException {
		try (java.io.Writer output = new java.io.FileWriter(fileName)) {
			writeMmFormat(output, name, true);
		}
	}

	// --- used by the pendulum simulations ---

	@Override
	public DoubleMatrix vectorToDiagonal() {
		return (DoubleMatrix)super.vectorToDiagonal();
	}
}
