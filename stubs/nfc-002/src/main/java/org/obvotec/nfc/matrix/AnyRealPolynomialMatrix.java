/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.AnyRealPolynomial;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * A matrix of polynomials whose coefficients are real numbers of any kind.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public class AnyRealPolynomialMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends FundamentalArray<AnyRealPolynomial<RS, RM, CS, CM>, AnyRealPolynomialMatrix<RS, RM, CS, CM>> {

	/**
	 * @param rowSize rows
	 * @param columnSize columns
	 * @param elements an array of that size, held as given
	 */
	public AnyRealPolynomialMatrix(int rowSize, int columnSize, AnyRealPolynomial<RS, RM, CS, CM>[][] elements) {
		super(elements);
		if (elements.length != rowSize || (rowSize > 0 && elements[0].length != columnSize)) {
			throw new MatrixSizeException(rowSize + "x" + columnSize); //$NON-NLS-1$
		}
	}

	@Override
	protected AnyRealPolynomialMatrix<RS, RM, CS, CM> create(AnyRealPolynomial<RS, RM, CS, CM>[][] rows) {
		return new AnyRealPolynomialMatrix<>(rows.length, rows.length == 0 ? 0 : rows[0].length, rows);
	}

	/** @return the matrix of the elements, each over 1 */
	public AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> toRational() {
		final AnyRealRationalPolynomial<RS, RM, CS, CM>[][] rational = new AnyRealRationalPolynomial<RS, RM, CS, CM>(getElement(1, 1)).createArray(getRowSize(), getColumnSize());
		for (int i = 0; i < rational.length; i++) {
			for (int j = 0; j < rational[i].length; j++) {
				rational[i][j] = new AnyRealRationalPolynomial<>(this.elements[i][j]);
			}
		}
		return new AnyRealRationalPolynomialMatrix<>(rational);
	}
}
