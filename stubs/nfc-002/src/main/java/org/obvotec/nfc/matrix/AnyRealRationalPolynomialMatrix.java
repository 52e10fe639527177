/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * A matrix of rational polynomials whose coefficients are real numbers of any kind.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public class AnyRealRationalPolynomialMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends FundamentalArray<AnyRealRationalPolynomial<RS, RM, CS, CM>, AnyRealRationalPolynomialMatrix<RS, RM, CS, CM>> {

	/** @param elements the rows of elements, held as given */
	public AnyRealRationalPolynomialMatrix(AnyRealRationalPolynomial<RS, RM, CS, CM>[][] elements) {
		super(elements);
	}

	/**
	 * @param rowSize rows
	 * @param columnSize columns
	 * @param elements an array of that size, held as given
	 */
	public AnyRealRationalPolynomialMatrix(int rowSize, int columnSize, AnyRealRationalPolynomial<RS, RM, CS, CM>[][] elements) {
		this(elements);
		if (elements.length != rowSize || (rowSize > 0 && elements[0].length != columnSize)) {
			throw new MatrixSizeException(rowSize + "x" + columnSize); //$NON-NLS-1$
		}
	}

	@Override
	protected AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> create(AnyRealRationalPolynomial<RS, RM, CS, CM>[][] rows) {
		return new AnyRealRationalPolynomialMatrix<>(rows);
	}

	/** @param divisor a rational polynomial of this kind @return each element / divisor */
	public AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> divide(AnyRealRationalPolynomial<RS, RM, CS, CM> divisor) {
		final AnyRealRationalPolynomial<RS, RM, CS, CM>[][] quotient = divisor.createArray(getRowSize(), getColumnSize());
		for (int i = 0; i < quotient.length; i++) {
			for (int j = 0; j < quotient[i].length; j++) {
				quotient[i][j] = this.elements[i][j].divide(divisor);
			}
		}
		return new AnyRealRationalPolynomialMatrix<>(quotient);
	}
}
