/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * A matrix of rational polynomials with real coefficients, such as a transfer function matrix.
 */
public class DoubleRationalPolynomialMatrix extends FundamentalArray<DoubleRationalPolynomial, DoubleRationalPolynomialMatrix> implements Cloneable {

	/** @param elements the rows of elements, held as given */
	public DoubleRationalPolynomialMatrix(DoubleRationalPolynomial[][] elements) {
		super(elements);
	}

	/** @param elements the elements of a row vector */
	public DoubleRationalPolynomialMatrix(DoubleRationalPolynomial[] elements) {
		this(new DoubleRationalPolynomial[][] {elements.clone()});
	}

	/** @param rowSize rows @param columnSize columns; a matrix of zeros */
	public DoubleRationalPolynomialMatrix(int rowSize, int columnSize) {
		this(new DoublePolynomialMatrix(rowSize, columnSize));
	}

	/** @param polynomials polynomials, each over 1 */
	public DoubleRationalPolynomialMatrix(DoublePolynomialMatrix polynomials) {
		this(polynomials, new DoublePolynomialMatrix(DoubleMatrix.ones(polynomials.getRowSize(), polynomials.getColumnSize())));
	}

	/**
	 * @param numerators the numerators
	 * @param denominators the denominators, element by element
	 */
	public DoubleRationalPolynomialMatrix(DoublePolynomialMatrix numerators, DoublePolynomialMatrix denominators) {
		super(new DoubleRationalPolynomial[numerators.getRowSize()][numerators.getColumnSize()]);
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				setElement(i, j, new DoubleRationalPolynomial(numerators.getElement(i, j), denominators.getElement(i, j)));
			}
		}
	}

	@Override
	protected DoubleRationalPolynomialMatrix create(DoubleRationalPolynomial[][] rows) {
		return new DoubleRationalPolynomialMatrix(rows);
	}

	/** @param row row @param column column @param value a real number, polynomial or rational polynomial */
	public void setElement(int row, int column, Scalar value) {
		setElement(row, column, new DoubleRationalPolynomial(0).add(value));
	}

	private DoubleRationalPolynomialMatrix map(java.util.function.BiFunction<Integer, Integer, DoubleRationalPolynomial> f) {
		final DoubleRationalPolynomial[][] result = new DoubleRationalPolynomial[getRowSize()][getColumnSize()];
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < result[i].length; j++) {
				result[i][j] = f.apply(i + 1, j + 1);
			}
		}
		return new DoubleRationalPolynomialMatrix(result);
	}

	/** @param value a real number, polynomial or rational polynomial @return each element / value */
	public DoubleRationalPolynomialMatrix divide(Scalar value) {
		return map((i, j) -> getElement(i, j).divide(value));
	}

	/** @param value subtrahend, of the same size @return this - value */
	public DoubleRationalPolynomialMatrix subtract(DoubleRationalPolynomialMatrix value) {
		if (value.getRowSize() != getRowSize() || value.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("subtract"); //$NON-NLS-1$
		}
		return map((i, j) -> getElement(i, j).subtract(value.getElement(i, j)));
	}

	/** @return the polynomial quotient of each numerator by its denominator */
	public DoublePolynomialMatrix getQuotientElementWise() {
		final DoublePolynomialMatrix quotient = new DoublePolynomialMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				final double[] n = ascending(getElement(i, j).getNumerator());
				final double[] d = ascending(getElement(i, j).getDenominator());
				final double[] q = new double[Math.max(1, n.length - d.length + 1)];
				for (int k = n.length - d.length; k >= 0; k--) {
					q[k] = n[k + d.length - 1] / d[d.length - 1];
					for (int m = 0; m < d.length; m++) {
						n[k + m] -= q[k] * d[m];
					}
				}
				final DoublePolynomial p = new DoublePolynomial(q);
				p.setVariable(getElement(i, j).getNumerator().getVariable());
				quotient.setElement(i, j, p);
			}
		}
		return quotient;
	}

	private static double[] ascending(DoublePolynomial p) {
		final DoubleMatrix c = p.getCoefficients();
		final double[] values = new double[c.getColumnSize()];
		for (int k = 0; k < values.length; k++) {
			values[k] = c.getDoubleElement(1, k + 1);
		}
		return values;
	}

	/** @return the denominators */
	public DoublePolynomialMatrix getDenominatorElementWise() {
		final DoublePolynomialMatrix denominators = new DoublePolynomialMatrix(getRowSize(), getColumnSize());
		for (int i = 1; i <= getRowSize(); i++) {
			for (int j = 1; j <= getColumnSize(); j++) {
				denominators.setElement(i, j, getElement(i, j).getDenominator());
			}
		}
		return denominators;
	}

	/** @param name the variable's new name for every element */
	public void setVariable(String name) {
		for (DoubleRationalPolynomial[] row : this.elements) {
			for (DoubleRationalPolynomial element : row) {
				element.setVariable(name);
			}
		}
	}

	/** @return a copy whose elements are copies */
	public DoubleRationalPolynomialMatrix createClone() {
		return map((i, j) -> getElement(i, j).clone());
	}

	@Override
	public DoubleRationalPolynomialMatrix clone() {
		return createClone();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DoubleRationalPolynomialMatrix && java.util.Arrays.deepEquals(((DoubleRationalPolynomialMatrix)o).elements, this.elements);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.deepHashCode(this.elements);
	}
}
