/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A static system of continuous time.
 */
public interface DoubleContinuousAlgebraicSystem {

	/**
	 * @param t time
	 * @return zero inputs stacked on the outputs at this time
	 * @throws SolverStopException when the outputs cannot be computed
	 */
	DoubleMatrix inputOutputEquation(double t) throws SolverStopException;
}
