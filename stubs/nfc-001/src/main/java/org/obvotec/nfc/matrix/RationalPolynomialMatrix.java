/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.Arrays;
import java.util.function.Function;

import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.TextGrid;

/**
 * A matrix of rational polynomials, each element with its own denominator.
 */
public class RationalPolynomialMatrix implements Matrix {

	/** Real and imaginary parts of coefficients below this share of the largest one round to 0. */
	private static final double ROUNDING = 1e-10;

	private final RationalPolynomial[][] elements;

	/**
	 * @param elements the rows
	 */
	public RationalPolynomialMatrix(RationalPolynomial[][] elements) {
		this.elements = elements;
	}

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public RationalPolynomialMatrix(RationalPolynomial[] elements) {
		this(new RationalPolynomial[][] {elements});
	}

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	/** @param row row @param column column @return the element */
	public RationalPolynomial getElement(int row, int column) {
		return this.elements[row - 1][column - 1];
	}

	private RationalPolynomial element(int index) {
		return this.elements[(index - 1) % getRowSize()][(index - 1) / getRowSize()];
	}

	private RationalPolynomialMatrix map(Function<RationalPolynomial, RationalPolynomial> f) {
		final RationalPolynomial[][] result = new RationalPolynomial[getRowSize()][getColumnSize()];
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			result[(k - 1) % getRowSize()][(k - 1) / getRowSize()] = f.apply(element(k));
		}
		return new RationalPolynomialMatrix(result);
	}

	@Override
	public RationalPolynomialMatrix clone() {
		return map(r -> r);
	}

	@Override
	public RationalPolynomialMatrix add(Matrix value) {
		final RationalPolynomialMatrix b = (RationalPolynomialMatrix)value;
		if (b.getRowSize() != getRowSize() || b.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("add"); //$NON-NLS-1$
		}
		final RationalPolynomial[][] sum = new RationalPolynomial[getRowSize()][getColumnSize()];
		for (int i = 0; i < sum.length; i++) {
			for (int j = 0; j < sum[i].length; j++) {
				sum[i][j] = this.elements[i][j].add(b.elements[i][j]);
			}
		}
		return new RationalPolynomialMatrix(sum);
	}

	/** @param value a number @return each element times value */
	@Override
	public RationalPolynomialMatrix multiply(Scalar value) {
		return map(r -> r.multiply((NumericalScalar<?>)value));
	}

	@Override
	public RationalPolynomialMatrix getRealPart() {
		return map(RationalPolynomial::getRealPart);
	}

	@Override
	public RationalPolynomialMatrix getImaginaryPart() {
		return map(RationalPolynomial::getImaginaryPart);
	}

	@Override
	public RationalPolynomialMatrix roundToZeroElementWise() {
		return map(r -> new RationalPolynomial(r.getNumerator().roundToZero(ROUNDING), r.getDenominator().roundToZero(ROUNDING)));
	}

	/** @return the derivative of each element */
	public RationalPolynomialMatrix derivative() {
		return derivative(1);
	}

	/** @param order how often @return the derivative of each element */
	public RationalPolynomialMatrix derivative(int order) {
		return map(r -> r.derivative(order));
	}

	/** @return this times the variable */
	public RationalPolynomialMatrix shiftHigher() {
		return map(RationalPolynomial::shiftHigher);
	}

	/** @return each element divided by the variable */
	public RationalPolynomialMatrix shiftLower() {
		return map(RationalPolynomial::shiftLower);
	}

	/** @param variable the new name of the variable of each element */
	public void setVariable(String variable) {
		for (RationalPolynomial[] row : this.elements) {
			for (RationalPolynomial r : row) {
				r.setVariable(variable);
			}
		}
	}

	/**
	 * With the elements written over one denominator d, as N(s)/d(s), the value at x is N(x) times
	 * the inverse of d(x), N(x) being the sum of N_k x^k over N's coefficient matrices.
	 * 
	 * @param x a square matrix of as many rows as this has columns
	 * @return the value at x
	 */
	public Matrix evaluate(Matrix x) {
		Polynomial common = new Polynomial(1);
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			common = common.multiply(element(k).getDenominator());
		}
		final Polynomial[][] numerators = new Polynomial[getRowSize()][getColumnSize()];
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			Polynomial n = element(k).getNumerator();
			for (int l = 1; l <= getRowSize() * getColumnSize(); l++) {
				n = l == k ? n : n.multiply(element(l).getDenominator());
			}
			numerators[(k - 1) % getRowSize()][(k - 1) / getRowSize()] = n;
		}
		return new PolynomialMatrix(numerators).evaluate(x).divide(common.evaluate(x));
	}

	/** @param x a matrix of this size @return each element evaluated at the element of x in its place */
	public Matrix evaluateElementWise(Matrix x) {
		return PolynomialMatrix.numbers(getRowSize(), getColumnSize(), index -> element(index).evaluate(((NumericalMatrix<?>)x).getElement(index)));
	}

	/** @return whether value is a rational polynomial matrix with equal elements */
	@Override
	public boolean equals(Object value) {
		return value instanceof RationalPolynomialMatrix && Arrays.deepEquals(this.elements, ((RationalPolynomialMatrix)value).elements);
	}

	@Override
	public int hashCode() {
		return getRowSize() * 31 + getColumnSize();
	}

	/** Prints each element on one line: numerator/denominator, a term of several parts in parentheses. */
	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> TextGrid.quotient(this.elements[i][j].getNumerator().toString(), this.elements[i][j].getDenominator().toString())));
	}

	/** @return the denominator of each element */
	public PolynomialMatrix getDenominatorElementWise() {
		final Polynomial[][] denominators = new Polynomial[getRowSize()][getColumnSize()];
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			denominators[(k - 1) % getRowSize()][(k - 1) / getRowSize()] = element(k).getDenominator();
		}
		return new PolynomialMatrix(denominators);
	}

	/**
	 * @param value another matrix
	 * @param tolerance the difference allowed, relative to the largest coefficient (at least 1)
	 * @return whether the elements are the same functions within the tolerance: the coefficients of the cross products
	 *         of numerators and denominators agree
	 */
	public boolean equals(RationalPolynomialMatrix value, double tolerance) {
		if (value.getRowSize() != getRowSize() || value.getColumnSize() != getColumnSize()) {
			return false;
		}
		for (int k = 1; k <= getRowSize() * getColumnSize(); k++) {
			final double[] a = element(k).getNumerator().multiply(value.element(k).getDenominator()).getAscendingCoefficients();
			final double[] b = value.element(k).getNumerator().multiply(element(k).getDenominator()).getAscendingCoefficients();
			double scale = 1;
			for (double c : a) {
				scale = Math.max(scale, Math.abs(c));
			}
			for (int i = 0; i < Math.max(a.length, b.length); i++) {
				if (Math.abs((i < a.length ? a[i] : 0) - (i < b.length ? b[i] : 0)) > tolerance * scale) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public RationalPolynomialMatrix unaryMinus() {
		return map(r -> new RationalPolynomial(r.getNumerator().multiply(-1), r.getDenominator()));
	}

	@Override
	public RationalPolynomialMatrix transpose() {
		final RationalPolynomial[][] t = new RationalPolynomial[getColumnSize()][getRowSize()];
		for (int i = 0; i < getRowSize(); i++) {
			for (int j = 0; j < getColumnSize(); j++) {
				t[j][i] = this.elements[i][j];
			}
		}
		return new RationalPolynomialMatrix(t);
	}

	/** The transpose, with the coefficients conjugated. */
	@Override
	public RationalPolynomialMatrix conjugateTranspose() {
		return transpose().map(r -> new RationalPolynomial(conjugate(r.getNumerator()), conjugate(r.getDenominator())));
	}

	private static Polynomial conjugate(Polynomial p) {
		return p.getRealPart().subtract(p.getImaginaryPart().multiply(new org.obvotec.nfc.scalar.DoubleComplexNumber(0, 1)));
	}
}
