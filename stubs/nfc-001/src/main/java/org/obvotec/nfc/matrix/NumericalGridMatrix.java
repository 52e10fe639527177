/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.Arrays;
import java.util.Comparator;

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
		// [Re -Im; Im Re] has each singular value of this matrix twice
		final GridMatrix real = grid(new DoubleMatrix(this.re).appendRight(new DoubleMatrix(this.im).unaryMinus()).appendDown(new DoubleMatrix(this.im).appendRight(new DoubleMatrix(this.re))));
		final double[] twice = DenseAlgebra.svd(real.re)[1][0];
		final double[] once = new double[twice.length / 2];
		for (int k = 0; k < once.length; k++) {
			once[k] = twice[2 * k];
		}
		return new DoubleMatrix(once).transpose();
	}

	@Override
	public Matrix choleskyDecompose() {
		return new DoubleMatrix(DenseAlgebra.cholesky(this.re));
	}

	@Override
	public Matrix sqrtElementWise() {
		return new DoubleMatrix(map(this.re, Math::sqrt));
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
}
