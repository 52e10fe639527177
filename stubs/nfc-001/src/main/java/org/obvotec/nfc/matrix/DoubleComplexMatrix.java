/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * A complex matrix in double precision.
 */
public class DoubleComplexMatrix extends NumericalGridMatrix<DoubleComplexNumber> {

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public DoubleComplexMatrix(int rowSize, int columnSize) {
		super(zeros(rowSize, columnSize), zeros(rowSize, columnSize));
	}

	/**
	 * @param realPart real part
	 * @param imaginaryPart imaginary part, of the same size
	 */
	public DoubleComplexMatrix(DoubleMatrix realPart, DoubleMatrix imaginaryPart) {
		this(realPart.re, imaginaryPart.re);
		if (imaginaryPart.getRowSize() != realPart.getRowSize() || imaginaryPart.getColumnSize() != realPart.getColumnSize()) {
			throw new MatrixSizeException("real and imaginary parts differ in size"); //$NON-NLS-1$
		}
	}

	/**
	 * @param elements the rows
	 */
	public DoubleComplexMatrix(DoubleComplexNumber[][] elements) {
		this(elements.length, elements.length == 0 ? 0 : elements[0].length);
		for (int i = 0; i < elements.length; i++) {
			for (int j = 0; j < elements[i].length; j++) {
				set(i + 1, j + 1, elements[i][j].getRealPart().doubleValue(), elements[i][j].getImaginaryPart().doubleValue());
			}
		}
	}

	DoubleComplexMatrix(double[][] realPart, double[][] imaginaryPart) {
		super(copy(realPart), copy(imaginaryPart));
	}

	@Override
	GridMatrix like(double[][] realPart, double[][] imaginaryPart) {
		return new DoubleComplexMatrix(realPart, imaginaryPart == null ? zeros(realPart.length, realPart.length == 0 ? 0 : realPart[0].length) : imaginaryPart);
	}

	@Override
	String text(int row, int column) {
		return complexElement(row, column).toString();
	}

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	public static DoubleComplexMatrix unit(int rowSize, int columnSize) {
		return (DoubleComplexMatrix)DoubleMatrix.unit(rowSize, columnSize).toComplex();
	}

	/** @param rowSize rows @param columnSize columns @return the matrix of ones */
	public static DoubleComplexMatrix ones(int rowSize, int columnSize) {
		return (DoubleComplexMatrix)DoubleMatrix.ones(rowSize, columnSize).toComplex();
	}

	@Override
	public DoubleComplexNumber getElement(int row, int column) {
		return complexElement(row, column);
	}

	@Override
	public DoubleComplexNumber getElement(int index) {
		return complexElement(row(index), column(index));
	}

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public DoubleComplexMatrix(DoubleComplexNumber[] elements) {
		this(new DoubleComplexNumber[][] {elements});
	}

	/** @return the rank: half that of the real matrix [Re -Im; Im Re] */
	@Override
	public int rank() {
		return realForm().rank() / 2;
	}

	// --- used by the pendulum simulations ---

	/**
	 * A row vector.
	 * 
	 * @param realPart the real parts of the elements
	 * @param imaginaryPart their imaginary parts
	 */
	public DoubleComplexMatrix(double[] realPart, double[] imaginaryPart) {
		this(new DoubleMatrix(realPart), new DoubleMatrix(imaginaryPart));
	}
}
