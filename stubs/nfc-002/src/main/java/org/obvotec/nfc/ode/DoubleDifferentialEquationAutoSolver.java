/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A solver that also chooses its step, keeping the estimated error of each step within the
 * tolerance (relative to the size of the state, and absolute below 1). A stop while solving with
 * the chosen step is thrown as an unchecked exception holding the {@link SolverStopException}.
 */
public abstract class DoubleDifferentialEquationAutoSolver extends DoubleDifferentialEquationSolver {

	private double tolerance = 1e-6;

	/** @param stepSize the fixed step, and the first step when the solver chooses */
	protected DoubleDifferentialEquationAutoSolver(double stepSize) {
		super(stepSize);
	}

	/** @param tolerance the error allowed in a step */
	public void setTolerance(double tolerance) {
		this.tolerance = tolerance;
	}

	/** @param order the order of the error estimate */
	double control(double step, DoubleMatrix x, DoubleMatrix[] result, int order) {
		double error = 0;
		for (int i = 1; i <= x.getRowSize(); i++) {
			final double scale = this.tolerance * Math.max(1, Math.max(Math.abs(x.getDoubleElement(i, 1)), Math.abs(result[0].getDoubleElement(i, 1))));
			error = Math.max(error, Math.abs(result[1].getDoubleElement(i, 1)) / scale);
		}
		if (Double.isNaN(error)) {
			return step / 10;
		}
		final double factor = error == 0 ? 5 : 0.9 * Math.pow(error, -1.0 / order);
		if (error > 1) {
			return step * Math.max(0.1, factor);
		}
		return -step * Math.min(5, Math.max(0.2, factor));
	}

	private interface Solving {
		void run() throws SolverStopException;
	}

	private static void unchecked(Solving solving) {
		try {
			solving.run();
		} catch (SolverStopException e) {
			throw new RuntimeException(e);
		}
	}

	/** @param system the system @param t0 first time @param t1 last time @param x0 initial state */
	public void solveAuto(DoubleExplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0) {
		unchecked(() -> run(explicit(system), system, t0, t1, x0, null, true));
	}

	@Override
	public void solveAuto(DoubleImplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0) {
		unchecked(() -> run(implicit(system, x0.getRowSize()), system, t0, t1, x0, null, true));
	}

	/**
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param xc0 initial continuous state
	 * @param xd0 initial discrete state
	 */
	public void solveAuto(DoubleDifferentialDifferenceSystem system, double t0, double t1, DoubleMatrix xc0, DoubleMatrix xd0) {
		unchecked(() -> run(sampled(system, xc0.getRowSize()), system, t0, t1, xc0.appendDown(xd0), update(system, xc0.getRowSize()), true));
	}
}
