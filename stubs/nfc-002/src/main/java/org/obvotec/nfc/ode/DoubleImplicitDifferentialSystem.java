/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A system F(t, x, dx/dt, u) = 0 given implicitly by its residual F.
 */
public interface DoubleImplicitDifferentialSystem extends DoubleDifferentialSystem {

	/**
	 * @param t time
	 * @param x state
	 * @param dx derivative of the state
	 * @param inputOutput what inputOutputEquation gave at this time and state
	 * @return the residual F(t, x, dx, u)
	 * @throws SolverStopException when the equation cannot be evaluated
	 */
	DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix inputOutput) throws SolverStopException;
}
