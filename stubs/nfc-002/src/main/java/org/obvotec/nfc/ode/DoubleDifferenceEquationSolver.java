/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Solves a difference equation: the state is updated at every sampling point of the system, or at
 * every step when the system does not tell its sampling times.
 */
public class DoubleDifferenceEquationSolver extends DoubleEquationSolver {

	/** @param stepSize the step between evaluations (the sampling interval of a system without its own) */
	public DoubleDifferenceEquationSolver(double stepSize) {
		super(stepSize);
	}

	/**
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 the initial state
	 * @throws SolverStopException when it stops
	 */
	public void solve(DoubleDifferenceSystem system, double t0, double t1, DoubleMatrix x0) throws SolverStopException {
		final DoubleSampling sampling = system instanceof DoubleSampling ? (DoubleSampling)system : null;
		clearSeries();
		startSampling(sampling);
		double t = t0;
		DoubleMatrix x = x0;
		boolean atSamplingPoint = true;
		while (true) {
			setTrial(false);
			final DoubleMatrix inputOutput = system.inputOutputEquation(t, x);
			addSeries(t, x, inputOutput);
			if (reached(t, t1)) {
				return;
			}
			if (atSamplingPoint) {
				x = system.differenceEquation(t, x, inputOutput);
			}
			final double end = stepEnd(sampling, t, t1);
			final double next = stepTo(end, t + this.stepSize);
			atSamplingPoint = sampling == null || (next == end && this.endIsSamplingPoint);
			t = next;
			if (sampling != null && atSamplingPoint) {
				sampling.setAtSamplingPoint(true);
			}
		}
	}
}
