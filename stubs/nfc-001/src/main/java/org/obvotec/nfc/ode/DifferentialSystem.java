/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A system of differential equations dx/dt = f(t, x, u) whose input u depends on the state: at a
 * state, the system first gives its inputs and outputs, then the derivative.
 */
public interface DifferentialSystem {

	/**
	 * @param t time
	 * @param x state
	 * @param inputOutput the inputs stacked on the outputs, as inputOutputEquation gave them
	 * @return dx/dt
	 * @throws SolverStopException when the solver must stop
	 */
	Matrix differentialEquation(double t, Matrix x, Matrix inputOutput) throws SolverStopException;

	/**
	 * @param t time
	 * @param x state
	 * @return the inputs stacked on the outputs
	 * @throws SolverStopException when the solver must stop
	 */
	Matrix inputOutputEquation(double t, Matrix x) throws SolverStopException;
}
