/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * The classical fourth-order Runge-Kutta method with a fixed step.
 */
public class DoubleRungeKutta4 extends DoubleDifferentialEquationSolver {

	/** @param stepSize the step */
	public DoubleRungeKutta4(double stepSize) {
		super(stepSize);
	}

	@Override
	protected DoubleMatrix[] step(Model model, double t, DoubleMatrix x, DoubleMatrix k1, double h) throws SolverStopException {
		final DoubleMatrix[] k = {k1, null, null, null};
		k[1] = stage(model, t + h / 2, combine(x, h, k, 0.5));
		k[2] = stage(model, t + h / 2, combine(x, h, k, 0, 0.5));
		k[3] = stage(model, t + h, combine(x, h, k, 0, 0, 1));
		return new DoubleMatrix[] {combine(x, h, k, 1.0 / 6, 1.0 / 3, 1.0 / 3, 1.0 / 6)};
	}
}
