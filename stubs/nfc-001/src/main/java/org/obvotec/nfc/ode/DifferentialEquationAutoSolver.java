/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A solver that also chooses its step, keeping the estimated error of each step within the
 * tolerance (relative to the size of the state, and absolute below 1).
 */
public abstract class DifferentialEquationAutoSolver extends DifferentialEquationSolver {

	private double tolerance = 1e-6;

	/** @param tolerance the error allowed in a step */
	public void setTolerance(double tolerance) {
		this.tolerance = tolerance;
	}

	/**
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 * @throws SolverStopException when it stops
	 */
	public void solveAuto(DifferentialSystem system, double t0, double t1, Matrix x0) throws SolverStopException {
		run(system, t0, t1, x0, this.tolerance);
	}
}
