/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Evaluates a static system over time, at every step and at every sampling point.
 */
public class DoubleAlgebraicEquationSolver extends DoubleEquationSolver {

	private interface Output {
		DoubleMatrix at(double t) throws SolverStopException;
	}

	/** @param stepSize the step between evaluations */
	public DoubleAlgebraicEquationSolver(double stepSize) {
		super(stepSize);
	}

	/** @param system the system @param t0 first time @param t1 last time @throws SolverStopException when it stops */
	public void solve(DoubleContinuousAlgebraicSystem system, double t0, double t1) throws SolverStopException {
		run(system::inputOutputEquation, system, t0, t1);
	}

	/** @param system the system @param t0 first time @param t1 last time @throws SolverStopException when it stops */
	public void solve(DoubleDiscreteAlgebraicSystem system, double t0, double t1) throws SolverStopException {
		run(system::inputOutputEquation, system, t0, t1);
	}

	/** @param system the system @param t0 first time @param t1 last time @throws SolverStopException when it stops */
	public void solve(DoubleContinuousDiscreteAlgebraicSystem system, double t0, double t1) throws SolverStopException {
		run(system::inputOutputEquation, system, t0, t1);
	}

	private void run(Output output, Object system, double t0, double t1) throws SolverStopException {
		final DoubleSampling sampling = system instanceof DoubleSampling ? (DoubleSampling)system : null;
		clearSeries();
		startSampling(sampling);
		double t = t0;
		while (true) {
			setTrial(false);
			addSeries(t, new DoubleMatrix(0, 1), output.at(t));
			if (reached(t, t1)) {
				return;
			}
			final double end = stepEnd(sampling, t, t1);
			final double next = stepTo(end, t + this.stepSize);
			t = next;
			if (next == end && this.endIsSamplingPoint) {
				sampling.setAtSamplingPoint(true);
			}
		}
	}
}
