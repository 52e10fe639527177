/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.Arrays;
import java.util.Comparator;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * The common part of the real and the complex matrices.
 * 
 * @param <T> the kind of number
 */
abstract class NumericalGridMatrix<T extends NumericalScalar<T>> extends GridMatrix implements NumericalMatrixOperator<T> {

	NumericalGridMatrix(double[][] re, double[][] im) {
		super(re, im);
	}

	@Override
	public NumericalMatrixOperator<?> absElementWise() {
		return (NumericalMatrixOperator<?>)super.absElementWise();
	}

	@Override
	public NumericalMatrixOperator<?> getRealPart() {
		return (NumericalMatrixOperator<?>)super.getRealPart();
	}

	@Override
	public NumericalMatrixOperator<?> getImaginaryPart() {
		return (NumericalMatrixOperator<?>)super.getImaginaryPart();
	}

	@Override
	public NumericalMatrixOperator<?> getSubVector(IntMatrix indices) {
		return (NumericalMatrixOperator<?>)super.getSubVector(indices);
	}

	@Override
	public NumericalMatrixOperator<?> add(Matrix value) {
		return (NumericalMatrixOperator<?>)super.add(value);
	}

	@Override
	public void setElement(int row, int column, NumericalScalar<?> value) {
		set(row, column, realPart(value), imaginaryPart(value));
	}

	@Override
	public void setElement(int index, NumericalScalar<?> value) {
		grow(index);
		setElement(row(index), column(index), value);
	}

	static double realPart(NumericalScalar<?> value) {
		return ((org.obvotec.nfc.scalar.DoubleNumber)value.getRealPart()).doubleValue();
	}

	static double imaginaryPart(NumericalScalar<?> value) {
		return ((org.obvotec.nfc.scalar.DoubleNumber)value.getImaginaryPart()).doubleValue();
	}

	/** The key elements are ordered by: the value, or the absolute value when complex. */
	private double key(int index) {
		final double r = this.re[row(index) - 1][column(index) - 1];
		return this.im == null ? r : Math.hypot(r, this.im[row(index) - 1][column(index) - 1]);
	}

	private Integer[] order() {
		final Integer[] order = new Integer[getRowSize() * getColumnSize()];
		for (int k = 0; k < order.length; k++) {
			order[k] = Integer.valueOf(k + 1);
		}
		Arrays.sort(order, Comparator.comparingDouble(k -> key(k.intValue())));
		return order;
	}

	@Override
	public IndexedMatrix<NumericalMatrixOperator<?>> sort() {
		final Integer[] order = order();
		final int[] indices = new int[order.length];
		for (int k = 0; k < indices.length; k++) {
			indices[k] = order[k].intValue();
		}
		return new IndexedMatrix<>((NumericalMatrixOperator<?>)subVector(indices), new IntMatrix(indices));
	}

	@Override
	public T max() {
		final Integer[] order = order();
		return getElement(order[order.length - 1].intValue());
	}

	@Override
	public T min() {
		return getElement(order()[0].intValue());
	}

	@Override
	public Matrix singularValue() {
		if (this.im == null) {
			return new DoubleMatrix(DenseAlgebra.svd(this.re)[1]).transpose();
		}
		final double[] twice = DenseAlgebra.svd(realForm().re)[1][0];
		final double[] once = new double[twice.length / 2];
		for (int k = 0; k < once.length; k++) {
			once[k] = twice[2 * k];
		}
		return new DoubleMatrix(once).transpose();
	}

	@Override
	public Matrix choleskyDecompose() {
		if (this.im == null) {
			return new DoubleMatrix(DenseAlgebra.cholesky(this.re));
		}
		// A Hermitian matrix: the upper triangular R with R' R = this, row by row
		final int n = getRowSize();
		final double[][] r = zeros(n, n);
		final double[][] m = zeros(n, n);
		for (int j = 0; j < n; j++) {
			for (int i = j; i < n; i++) {
				double sr = this.re[j][i];
				double si = this.im[j][i];
				for (int k = 0; k < j; k++) {
					sr -= r[k][j] * r[k][i] + m[k][j] * m[k][i];
					si -= r[k][j] * m[k][i] - m[k][j] * r[k][i];
				}
				if (i > j) {
					r[j][i] = sr / r[j][j];
					m[j][i] = si / r[j][j];
				} else if (sr > 0) {
					r[j][j] = Math.sqrt(sr);
				} else {
					throw new ArithmeticException("not positive definite"); //$NON-NLS-1$
				}
			}
		}
		return new DoubleComplexMatrix(r, m);
	}

	@Override
	public Matrix sqrtElementWise() {
		return this.im == null ? new DoubleMatrix(map(this.re, Math::sqrt)) : mapComplex(DoubleComplexNumber::sqrt);
	}

	@Override
	public NumericalMatrixOperator<?> atan2ElementWise(Matrix x) {
		final double[][] other = grid(x).re;
		final double[][] angle = new double[getRowSize()][getColumnSize()];
		for (int i = 0; i < angle.length; i++) {
			for (int j = 0; j < angle[i].length; j++) {
				angle[i][j] = Math.atan2(this.re[i][j], other[i][j]);
			}
		}
		return new DoubleMatrix(angle);
	}

	/** @return the argument (angle in radians) of each element */
	public Matrix argumentElementWise() {
		final double[][] angle = new double[getRowSize()][getColumnSize()];
		for (int i = 0; i < angle.length; i++) {
			for (int j = 0; j < angle[i].length; j++) {
				angle[i][j] = Math.atan2(imaginary()[i][j], this.re[i][j]);
			}
		}
		return new DoubleMatrix(angle);
	}

	// --- growing vectors, Fourier transforms, element-wise functions, norms ---

	/** Lengthens a vector (a 1 x 1 or empty one as a row) with zeros so that it holds the index. */
	private void grow(int index) {
		if (index <= getRowSize() * getColumnSize() || getRowSize() > 1 && getColumnSize() > 1) {
			return;
		}
		final boolean column = getColumnSize() == 1 && getRowSize() > 1;
		final GridMatrix longer = grid(createZero(column ? index : 1, column ? 1 : index));
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			longer.set(longer.row(k), longer.column(k), this.re[row(k) - 1][column(k) - 1], this.im == null ? 0 : this.im[row(k) - 1][column(k) - 1]);
		}
		this.re = longer.re;
		this.im = longer.im;
	}

	@Override
	public void setElement(int index, double value) {
		setElement(index, new org.obvotec.nfc.scalar.DoubleNumber(value));
	}

	/** The transform of each column, or of a row vector along it. */
	private DoubleComplexMatrix transform(boolean inverse) {
		final boolean row = getRowSize() == 1;
		final GridMatrix columns = row ? grid(transpose()) : this;
		final double[][] imaginary = columns.imaginary();
		final double[][] r = zeros(columns.getRowSize(), columns.getColumnSize());
		final double[][] m = zeros(columns.getRowSize(), columns.getColumnSize());
		for (int j = 0; j < columns.getColumnSize(); j++) {
			final double[] cr = new double[r.length];
			final double[] ci = new double[r.length];
			for (int i = 0; i < r.length; i++) {
				cr[i] = columns.re[i][j];
				ci[i] = imaginary[i][j];
			}
			final double[][] t = DenseAlgebra.fft(cr, ci, inverse);
			for (int i = 0; i < r.length; i++) {
				r[i][j] = t[0][i];
				m[i][j] = t[1][i];
			}
		}
		final DoubleComplexMatrix result = new DoubleComplexMatrix(r, m);
		return row ? (DoubleComplexMatrix)result.transpose() : result;
	}

	@Override
	public DoubleComplexMatrix fft() {
		return transform(false);
	}

	@Override
	public DoubleComplexMatrix ifft() {
		return transform(true);
	}

	/**
	 * @param n the length transformed: each column (a row vector along it) is cut to n or padded with zeros
	 * @return the transform
	 */
	public DoubleComplexMatrix fft(int n) {
		final boolean row = getRowSize() == 1;
		final GridMatrix columns = row ? grid(transpose()) : this;
		final double[][] r = zeros(n, columns.getColumnSize());
		final double[][] m = zeros(n, columns.getColumnSize());
		for (int i = 0; i < Math.min(n, columns.getRowSize()); i++) {
			r[i] = columns.re[i].clone();
			m[i] = columns.imaginary()[i].clone();
		}
		final NumericalGridMatrix<?> padded = new DoubleComplexMatrix(r, m);
		return row ? (DoubleComplexMatrix)padded.transform(false).transpose() : padded.transform(false);
	}

	private static double real(DoubleComplexNumber c) {
		return c.getRealPart().doubleValue();
	}

	private static double imaginary(DoubleComplexNumber c) {
		return c.getImaginaryPart().doubleValue();
	}

	@Override
	public NumericalMatrixOperator<?> expElementWise() {
		return (NumericalMatrixOperator<?>)mapComplex(c -> new DoubleComplexNumber(Math.exp(real(c)) * Math.cos(imaginary(c)), Math.exp(real(c)) * Math.sin(imaginary(c))));
	}

	@Override
	public NumericalMatrixOperator<?> logElementWise() {
		boolean negative = false;
		for (double[] row : this.re) {
			for (double v : row) {
				negative |= v < 0;
			}
		}
		return (NumericalMatrixOperator<?>)zipComplex(this, (c, d) -> new DoubleComplexNumber(Math.log(Math.hypot(real(c), imaginary(c))), Math.atan2(imaginary(c), real(c))), this.im != null || negative);
	}

	/** Of the real parts. */
	@Override
	public NumericalMatrixOperator<?> remainderElementWise(NumericalScalar<?> value) {
		return (NumericalMatrixOperator<?>)zipComplex(scalar(value), (a, b) -> new DoubleComplexNumber(real(a) % real(b), 0), false);
	}

	/**
	 * @param tolerance the bound
	 * @return a copy in which each real and imaginary part of magnitude below the bound is 0
	 */
	public NumericalMatrixOperator<?> roundToZeroElementWise(double tolerance) {
		final java.util.function.DoubleUnaryOperator round = v -> Math.abs(v) < tolerance ? 0 : v;
		return (NumericalMatrixOperator<?>)like(map(this.re, round), this.im == null ? null : map(this.im, round));
	}

	/** @return the Frobenius norm: the square root of the sum of the squared magnitudes */
	public org.obvotec.nfc.scalar.DoubleNumber frobNorm() {
		double sum = 0;
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			final double magnitude = complexElement(row(k), column(k)).abs().getRealPart().doubleValue();
			sum += magnitude * magnitude;
		}
		return new org.obvotec.nfc.scalar.DoubleNumber(Math.sqrt(sum));
	}

	@Override
	public org.obvotec.nfc.scalar.DoubleNumber norm(NormType type) {
		switch (type) {
			case ONE:
				return ((DoubleMatrix)absElementWise().sumColumnWise()).max();
			case INFINITY:
				return ((NumericalGridMatrix<?>)transpose()).norm(NormType.ONE);
			case TWO:
				return ((DoubleMatrix)singularValue()).max();
			default:
				return frobNorm();
		}
	}

	@Override
	public NumericalMatrixOperator<?> flipLeftRight() {
		return (NumericalMatrixOperator<?>)select(range(1, getRowSize()), IntMatrix.series(getColumnSize(), 1, -1).indices());
	}

	/** A complex matrix counts by the rank of its real form (see DoubleComplexMatrix.rank). */
	@Override
	public boolean isFullRank() {
		return rank() == Math.min(getRowSize(), getColumnSize());
	}
}
