/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.AnyRealPolynomialMatrix;
import org.obvotec.nfc.matrix.ArrayElement;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;

/**
 * A polynomial whose coefficients are real numbers of any kind. A coefficient vector lists the
 * coefficients in ascending powers. The arithmetic is that of {@link DoublePolynomial}, on the
 * values of the coefficients; results are numbers of the kind given.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public class AnyRealPolynomial<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> implements NumericalScalar, ArrayElement<AnyRealPolynomial<RS, RM, CS, CM>, AnyRealPolynomialMatrix<RS, RM, CS, CM>> {

	/** A number of the kind of the coefficients. */
	final RS unit;
	final DoublePolynomial polynomial;

	AnyRealPolynomial(RS unit, DoublePolynomial polynomial) {
		this.unit = unit.createUnit();
		this.polynomial = polynomial;
	}

	/** @param coefficients the coefficients in ascending powers, read down the columns */
	public AnyRealPolynomial(RM coefficients) {
		this(coefficients.getElement(1), new DoublePolynomial(values(coefficients)));
	}

	static double[] values(RealNumericalMatrix<?, ?, ?, ?> vector) {
		final double[] values = new double[vector.getRowSize() * vector.getColumnSize()];
		for (int k = 0; k < values.length; k++) {
			values[k] = vector.getElement(k + 1).toDouble();
		}
		return values;
	}

	/** @return the degree */
	public int getDegree() {
		return this.polynomial.getDegree();
	}

	/** @return the coefficients in ascending powers, a row vector */
	public RM getCoefficients() {
		final double[] values = DoublePolynomial.values(this.polynomial.getCoefficients());
		final RM coefficients = this.unit.createZeroGrid(1, values.length);
		for (int k = 0; k < values.length; k++) {
			coefficients.setElement(1, k + 1, values[k]);
		}
		return coefficients;
	}

	/** @param power a power of the variable @return its coefficient */
	public RS getCoefficient(int power) {
		return this.unit.create(this.polynomial.getCoefficient(power).doubleValue());
	}

	/** @return this polynomial with its coefficients at the rounding level set to zero */
	public AnyRealPolynomial<RS, RM, CS, CM> simplify() {
		this.polynomial.simplify();
		return this;
	}

	@Override
	public AnyRealPolynomialMatrix<RS, RM, CS, CM> createGrid(AnyRealPolynomial<RS, RM, CS, CM>[][] elements) {
		return new AnyRealPolynomialMatrix<>(elements.length, elements.length == 0 ? 0 : elements[0].length, elements);
	}

	@Override
	public AnyRealPolynomialMatrix<RS, RM, CS, CM> createGrid(AnyRealPolynomial<RS, RM, CS, CM>[] elements) {
		final AnyRealPolynomial<RS, RM, CS, CM>[][] rows = createArray(1, 0);
		rows[0] = elements;
		return createGrid(rows);
	}

	@Override
	public AnyRealPolynomial<RS, RM, CS, CM> createZero() {
		return new AnyRealPolynomial<>(this.unit, new DoublePolynomial(0));
	}

	@Override
	public boolean compare(String operator, AnyRealPolynomial<RS, RM, CS, CM> element) {
		return new DoubleRationalPolynomial(this.polynomial).compare(operator, new DoubleRationalPolynomial(element.polynomial));
	}

	@SuppressWarnings("unchecked")
	@Override
	public AnyRealPolynomial<RS, RM, CS, CM>[] createArray(int size) {
		return new AnyRealPolynomial[size];
	}

	@SuppressWarnings("unchecked")
	@Override
	public AnyRealPolynomial<RS, RM, CS, CM>[][] createArray(int rowSize, int columnSize) {
		return new AnyRealPolynomial[rowSize][columnSize];
	}

	@Override
	public void print(String name) {
		this.polynomial.print(name);
	}

	@Override
	public String toString() {
		return this.polynomial.toString();
	}
}
