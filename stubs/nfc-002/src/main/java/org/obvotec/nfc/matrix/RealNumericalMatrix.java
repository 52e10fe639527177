/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * A real matrix of one kind of number.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface RealNumericalMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends Matrix {

	/** @param from first index @param to last index @return the elements from..to of a vector */
	RM getSubVector(int from, int to);

	/** @param from first row @param to last row @return the rows from..to */
	RM getRowVectors(int from, int to);

	/** @param value subtrahend @return this - value */
	RM subtract(RM value);

	/** @return this matrix as a complex one */
	CM toComplex();
}
