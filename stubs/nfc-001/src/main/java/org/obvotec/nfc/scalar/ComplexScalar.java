/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

/**
 * A complex number.
 * 
 * @param <T> the kind of complex number
 */
public interface ComplexScalar<T extends ComplexScalar<T>> extends NumericalScalar<T> {

	@Override
	T createImagUnit();
}
