/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;

/**
 * A real number of one kind, tied to its matrix and complex types.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface RealNumericalScalar<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends Scalar {

	/**
	 * @param value the value compared with
	 * @return whether this is greater than value
	 */
	boolean isGreaterThan(RS value);
}
