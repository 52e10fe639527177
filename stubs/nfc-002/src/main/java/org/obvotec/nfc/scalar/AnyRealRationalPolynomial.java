/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ArrayElement;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;

/**
 * A ratio of two polynomials whose coefficients are real numbers of any kind. The arithmetic is
 * that of {@link DoubleRationalPolynomial}, on the values of the coefficients.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public class AnyRealRationalPolynomial<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> implements NumericalScalar, ArrayElement<AnyRealRationalPolynomial<RS, RM, CS, CM>, AnyRealRationalPolynomialMatrix<RS, RM, CS, CM>> {

	private final RS unit;
	private final DoubleRationalPolynomial value;

	private AnyRealRationalPolynomial(RS unit, DoubleRationalPolynomial value) {
		this.unit = unit;
		this.value = value;
	}

	/**
	 * @param numerator numerator
	 * @param denominator denominator
	 */
	public AnyRealRationalPolynomial(AnyRealPolynomial<RS, RM, CS, CM> numerator, AnyRealPolynomial<RS, RM, CS, CM> denominator) {
		this(numerator.unit, new DoubleRationalPolynomial(numerator.polynomial, denominator.polynomial));
	}

	/** @param polynomial a polynomial, over 1 */
	public AnyRealRationalPolynomial(AnyRealPolynomial<RS, RM, CS, CM> polynomial) {
		this(polynomial.unit, new DoubleRationalPolynomial(polynomial.polynomial));
	}

	/** @return the numerator */
	public AnyRealPolynomial<RS, RM, CS, CM> getNumerator() {
		return new AnyRealPolynomial<>(this.unit, this.value.getNumerator());
	}

	/** @return the denominator */
	public AnyRealPolynomial<RS, RM, CS, CM> getDenominator() {
		return new AnyRealPolynomial<>(this.unit, this.value.getDenominator());
	}

	private static DoubleRationalPolynomial valueOf(Scalar value) {
		if (value instanceof AnyRealRationalPolynomial) {
			return ((AnyRealRationalPolynomial<?, ?, ?, ?>)value).value;
		}
		return new DoubleRationalPolynomial(((AnyRealPolynomial<?, ?, ?, ?>)value).polynomial);
	}

	/** @param addend a polynomial or rational polynomial of this kind @return this + addend */
	public AnyRealRationalPolynomial<RS, RM, CS, CM> add(Scalar addend) {
		return new AnyRealRationalPolynomial<>(this.unit, this.value.add(valueOf(addend)));
	}

	/** @param divisor a polynomial or rational polynomial of this kind @return this / divisor */
	public AnyRealRationalPolynomial<RS, RM, CS, CM> divide(Scalar divisor) {
		return new AnyRealRationalPolynomial<>(this.unit, this.value.divide(valueOf(divisor)));
	}

	/** @return 1 / this */
	public AnyRealRationalPolynomial<RS, RM, CS, CM> inverse() {
		return new AnyRealRationalPolynomial<>(this.unit, this.value.inverse());
	}

	@Override
	public AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> createGrid(AnyRealRationalPolynomial<RS, RM, CS, CM>[][] elements) {
		return new AnyRealRationalPolynomialMatrix<>(elements);
	}

	@Override
	public AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> createGrid(AnyRealRationalPolynomial<RS, RM, CS, CM>[] elements) {
		final AnyRealRationalPolynomial<RS, RM, CS, CM>[][] rows = createArray(1, 0);
		rows[0] = elements;
		return createGrid(rows);
	}

	@Override
	public AnyRealRationalPolynomial<RS, RM, CS, CM> createZero() {
		return new AnyRealRationalPolynomial<>(this.unit, new DoubleRationalPolynomial(0));
	}

	@Override
	public boolean compare(String operator, AnyRealRationalPolynomial<RS, RM, CS, CM> element) {
		return this.value.compare(operator, element.value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public AnyRealRationalPolynomial<RS, RM, CS, CM>[] createArray(int size) {
		return new AnyRealRationalPolynomial[size];
	}

	@SuppressWarnings("unchecked")
	@Override
	public AnyRealRationalPolynomial<RS, RM, CS, CM>[][] createArray(int rowSize, int columnSize) {
		return new AnyRealRationalPolynomial[rowSize][columnSize];
	}

	@Override
	public void print(String name) {
		this.value.print(name);
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
