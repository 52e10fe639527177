/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;

import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.TextGrid;

/**
 * A matrix of polynomials.
 */
public class PolynomialMatrix implements Matrix {

	private final Polynomial[][] elements;

	/**
	 * A zero matrix.
	 * 
	 * @param rowSize rows
	 * @param columnSize columns
	 */
	public PolynomialMatrix(int rowSize, int columnSize) {
		this(new Polynomial[rowSize][columnSize]);
		for (Polynomial[] row : this.elements) {
			java.util.Arrays.fill(row, new Polynomial(0));
		}
	}

	/**
	 * @param matrix a matrix of numbers, taken as constant polynomials
	 */
	public PolynomialMatrix(Matrix matrix) {
		this(new Polynomial[matrix.getRowSize()][matrix.getColumnSize()]);
		for (int i = 0; i < this.elements.length; i++) {
			for (int j = 0; j < this.elements[i].length; j++) {
				this.elements[i][j] = new Polynomial(matrix.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
			}
		}
	}

	/**
	 * @param elements the rows
	 */
	public PolynomialMatrix(Polynomial[][] elements) {
		this.elements = elements;
	}

	/** @param rowSize rows @param columnSize columns @return the matrix of ones */
	public static PolynomialMatrix ones(int rowSize, int columnSize) {
		return new PolynomialMatrix(DoubleMatrix.ones(rowSize, columnSize));
	}

	/** @param rowSize rows @param columnSize columns @return ones on the diagonal */
	public static PolynomialMatrix unit(int rowSize, int columnSize) {
		return new PolynomialMatrix(DoubleMatrix.unit(rowSize, columnSize));
	}

	private static PolynomialMatrix of(Matrix value) {
		return value instanceof PolynomialMatrix ? (PolynomialMatrix)value : new PolynomialMatrix(value);
	}

	@Override
	public int getRowSize() {
		return this.elements.length;
	}

	@Override
	public int getColumnSize() {
		return this.elements.length == 0 ? 0 : this.elements[0].length;
	}

	private PolynomialMatrix map(int rowSize, int columnSize, BiFunction<Integer, Integer, Polynomial> f) {
		final Polynomial[][] result = new Polynomial[rowSize][columnSize];
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				result[i][j] = f.apply(i, j);
			}
		}
		return new PolynomialMatrix(result);
	}

	@Override
	public PolynomialMatrix clone() {
		return map(getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j]);
	}

	@Override
	public PolynomialMatrix transpose() {
		return map(getColumnSize(), getRowSize(), (i, j) -> this.elements[j][i]);
	}

	@Override
	public PolynomialMatrix add(Matrix value) {
		final PolynomialMatrix b = of(value);
		if (b.getRowSize() != getRowSize() || b.getColumnSize() != getColumnSize()) {
			throw new MatrixSizeException("add"); //$NON-NLS-1$
		}
		return map(getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j].add(b.elements[i][j]));
	}

	@Override
	public PolynomialMatrix subtract(Matrix value) {
		return add(of(value).multiply(new Polynomial(-1)));
	}

	@Override
	public PolynomialMatrix multiply(Scalar value) {
		return map(getRowSize(), getColumnSize(), (i, j) -> value instanceof Polynomial ? this.elements[i][j].multiply((Polynomial)value) : this.elements[i][j].multiply((NumericalScalar<?>)value));
	}

	@Override
	public PolynomialMatrix multiply(Matrix value) {
		final PolynomialMatrix b = of(value);
		if (getColumnSize() != b.getRowSize()) {
			throw new MatrixSizeException("multiply"); //$NON-NLS-1$
		}
		return map(getRowSize(), b.getColumnSize(), (i, j) -> {
			Polynomial sum = new Polynomial(0);
			for (int k = 0; k < getColumnSize(); k++) {
				sum = sum.add(this.elements[i][k].multiply(b.elements[k][j]));
			}
			return sum;
		});
	}

	/** @return the determinant, by expansion along the first row */
	public Polynomial determinant() {
		final int n = getRowSize();
		if (n != getColumnSize()) {
			throw new MatrixSizeException("not square"); //$NON-NLS-1$
		}
		if (n == 0) {
			return new Polynomial(1);
		}
		Polynomial det = new Polynomial(0);
		for (int j = 0; j < n; j++) {
			final int skip = j;
			final PolynomialMatrix minor = map(n - 1, n - 1, (r, c) -> this.elements[r + 1][c < skip ? c : c + 1]);
			final Polynomial term = this.elements[0][j].multiply(n == 1 ? new Polynomial(1) : minor.determinant());
			det = j % 2 == 0 ? det.add(term) : det.subtract(term);
		}
		return det;
	}

	@Override
	public void print(String name) {
		System.out.print(TextGrid.layout(name, getRowSize(), getColumnSize(), (i, j) -> this.elements[i][j].toString()));
	}

	// --- parts, element-wise quotients, calculus, shifts, evaluation, equality ---

	/**
	 * A row vector.
	 * 
	 * @param elements the elements
	 */
	public PolynomialMatrix(Polynomial[] elements) {
		this(new Polynomial[][] {elements});
	}

	private PolynomialMatrix map(Function<Polynomial, Polynomial> f) {
		return map(getRowSize(), getColumnSize(), (i, j) -> f.apply(this.elements[i][j]));
	}

	@Override
	public PolynomialMatrix getRealPart() {
		return map(Polynomial::getRealPart);
	}

	@Override
	public PolynomialMatrix getImaginaryPart() {
		return map(Polynomial::getImaginaryPart);
	}

	@Override
	public RationalPolynomialMatrix divideElementWise(Matrix value) {
		final PolynomialMatrix b = of(value);
		final RationalPolynomial[][] quotient = new RationalPolynomial[getRowSize()][getColumnSize()];
		for (int i = 0; i < quotient.length; i++) {
			for (int j = 0; j < quotient[i].length; j++) {
				quotient[i][j] = this.elements[i][j].divide(b.elements[i][j]);
			}
		}
		return new RationalPolynomialMatrix(quotient);
	}

	@Override
	public RationalPolynomialMatrix inverseElementWise() {
		return ones(getRowSize(), getColumnSize()).divideElementWise(this);
	}

	/** @param value a polynomial or number @return value added to each element */
	public PolynomialMatrix addElementWise(Scalar value) {
		return add(ones(getRowSize(), getColumnSize()).multiply(value));
	}

	/** @return the derivative of each element */
	public PolynomialMatrix derivative() {
		return derivative(1);
	}

	/** @param order how often @return the derivative of each element */
	public PolynomialMatrix derivative(int order) {
		return map(p -> p.derivative(order));
	}

	/** @return the integral of each element */
	public PolynomialMatrix integral() {
		return integral(1);
	}

	/** @param order how often @return the integral of each element, with zero constants */
	public PolynomialMatrix integral(int order) {
		return map(p -> p.integral(order));
	}

	/** @return this times the variable */
	public PolynomialMatrix shiftHigher() {
		return shiftHigher(1);
	}

	/** @param power a power @return this times the variable to that power */
	public PolynomialMatrix shiftHigher(int power) {
		return map(p -> p.shiftHigher(power));
	}

	/** @return each element divided by the variable, its constant term dropped */
	public PolynomialMatrix shiftLower() {
		return map(Polynomial::shiftLower);
	}

	/** @param variable the new name of the variable of each element */
	public void setVariable(String variable) {
		for (Polynomial[] row : this.elements) {
			for (Polynomial p : row) {
				p.setVariable(variable);
			}
		}
	}

	/**
	 * @param x a square matrix of as many rows as this has columns
	 * @return the sum of P_k x^k over the coefficient matrices P_k of this matrix
	 */
	public Matrix evaluate(Matrix x) {
		int degree = 0;
		for (Polynomial[] row : this.elements) {
			for (Polynomial p : row) {
				degree = Math.max(degree, p.getDegree());
			}
		}
		Matrix value = new DoubleMatrix(getRowSize(), x.getColumnSize());
		for (int k = degree; k >= 0; k--) {
			final int power = k;
			value = value.multiply(x).add(numbers(getRowSize(), getColumnSize(), index -> element(index).getCoefficient(power)));
		}
		return value;
	}

	/** @param x a matrix of this size @return each element evaluated at the element of x in its place */
	public Matrix evaluateElementWise(Matrix x) {
		return numbers(getRowSize(), getColumnSize(), index -> element(index).evaluate(((NumericalMatrix<?>)x).getElement(index)));
	}

	private Polynomial element(int index) {
		return this.elements[(index - 1) % getRowSize()][(index - 1) / getRowSize()];
	}

	/** @return the matrix of numbers f(1), f(2), ... down the columns; real when they all are */
	static Matrix numbers(int rowSize, int columnSize, IntFunction<NumericalScalar<?>> f) {
		final NumericalScalar<?>[] values = new NumericalScalar<?>[rowSize * columnSize];
		for (int k = 0; k < values.length; k++) {
			values[k] = f.apply(k + 1);
		}
		return values[0].createGrid(values).reshape(rowSize, columnSize);
	}

	/** @return whether value is a polynomial matrix with equal elements */
	@Override
	public boolean equals(Object value) {
		return value instanceof PolynomialMatrix && java.util.Arrays.deepEquals(this.elements, ((PolynomialMatrix)value).elements);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.deepHashCode(this.elements);
	}
}
