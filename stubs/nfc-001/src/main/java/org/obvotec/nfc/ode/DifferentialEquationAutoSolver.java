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

	/**
	 * @param system a sampled-data system
	 * @param t0 first time
	 * @param t1 last time
	 * @param xc0 initial continuous state
	 * @param xd0 initial discrete state
	 * @throws SolverStopException when it stops
	 * @see #solve(DifferentialDifferenceSystem, double, double, Matrix, Matrix)
	 */
	public void solveAuto(DifferentialDifferenceSystem system, double t0, double t1, Matrix xc0, Matrix xd0) throws SolverStopException {
		run(Sampled.of(system, xc0.getRowSize()), t0, t1, xc0.appendDown(xd0), this.tolerance);
	}
}
