/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * The Runge-Kutta-Fehlberg method of orders 4 and 5: it advances with the fifth-order result and
 * estimates the error from the difference to the fourth-order one. With solveAuto it chooses the
 * step; with solve it keeps the given one.
 */
public class DoubleRungeKuttaFehlberg extends DoubleDifferentialEquationAutoSolver {

	private static final double[][] A = { {}, {1.0 / 4}, {3.0 / 32, 9.0 / 32}, {1932.0 / 2197, -7200.0 / 2197, 7296.0 / 2197}, {439.0 / 216, -8, 3680.0 / 513, -845.0 / 4104},
			{-8.0 / 27, 2, -3544.0 / 2565, 1859.0 / 4104, -11.0 / 40}};
	private static final double[] C = {0, 1.0 / 4, 3.0 / 8, 12.0 / 13, 1, 1.0 / 2};
	private static final double[] B5 = {16.0 / 135, 0, 6656.0 / 12825, 28561.0 / 56430, -9.0 / 50, 2.0 / 55};
	private static final double[] B4 = {25.0 / 216, 0, 1408.0 / 2565, 2197.0 / 4104, -1.0 / 5, 0};

	/** @param stepSize the fixed step of solve, and the first step of solveAuto */
	public DoubleRungeKuttaFehlberg(double stepSize) {
		super(stepSize);
	}

	@Override
	protected DoubleMatrix[] step(Model model, double t, DoubleMatrix x, DoubleMatrix k1, double h) throws SolverStopException {
		final DoubleMatrix[] k = new DoubleMatrix[6];
		k[0] = k1;
		for (int i = 1; i < 6; i++) {
			k[i] = stage(model, t + C[i] * h, combine(x, h, k, A[i]));
		}
		final double[] difference = new double[6];
		for (int i = 0; i < 6; i++) {
			difference[i] = B5[i] - B4[i];
		}
		return new DoubleMatrix[] {combine(x, h, k, B5), combine(new DoubleMatrix(x.getRowSize(), 1), h, k, difference)};
	}

	@Override
	protected double control(double step, DoubleMatrix x, DoubleMatrix[] result) {
		return control(step, x, result, 5);
	}
}
