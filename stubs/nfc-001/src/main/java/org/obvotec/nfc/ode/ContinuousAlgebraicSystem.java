/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A system without state whose inputs and outputs are functions of time.
 */
public interface ContinuousAlgebraicSystem {

	/**
	 * @param t time
	 * @return the inputs stacked on the outputs
	 * @throws SolverStopException when the solver must stop
	 */
	Matrix inputOutputEquation(double t) throws SolverStopException;
}
