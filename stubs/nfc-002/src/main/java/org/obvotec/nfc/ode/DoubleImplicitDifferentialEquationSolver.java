/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A solver of implicit differential equations F(t, x, dx/dt, u) = 0.
 */
public interface DoubleImplicitDifferentialEquationSolver {

	/**
	 * Solves with the fixed step.
	 * 
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 * @throws SolverStopException when it stops
	 */
	void solve(DoubleImplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0) throws SolverStopException;

	/**
	 * Solves with the step chosen by the solver; a stop is thrown as an unchecked exception.
	 * 
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 */
	void solveAuto(DoubleImplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0);
}
