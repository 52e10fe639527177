/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.nleq;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * Solves f(x) = 0 by Newton's method with a Jacobian from forward differences. While it evaluates
 * f the trial flag is set, so that systems which record what they see record nothing.
 */
public class NonLinearEquationSolver {

	private static volatile boolean trial;

	private NonLinearEquationSolver() {
	}

	/** @return whether a nonlinear equation is being solved, so that f is evaluated only as a trial */
	public static boolean isTrial() {
		return trial;
	}

	private static double norm(DoubleMatrix x) {
		double norm = 0;
		for (int i = 1; i <= x.getRowSize(); i++) {
			norm = Math.max(norm, Math.abs(x.getDoubleElement(i, 1)));
		}
		return norm;
	}

	/**
	 * @param function f
	 * @param x0 the first guess, a column vector
	 * @return x with f(x) = 0
	 * @throws SolverStopException when f cannot be evaluated or Newton's method does not converge
	 */
	public static DoubleMatrix solve(NonLinearFunction<DoubleNumber, DoubleMatrix> function, DoubleMatrix x0) throws SolverStopException {
		final boolean outer = trial;
		trial = true;
		try {
			final int n = x0.getRowSize();
			DoubleMatrix x = x0.createClone();
			for (int iteration = 0; iteration < 50; iteration++) {
				final DoubleMatrix f = function.eval(x);
				if (norm(f) <= 1e-12 * (1 + norm(x))) {
					return x;
				}
				final DoubleMatrix jacobian = new DoubleMatrix(n, n);
				for (int j = 1; j <= n; j++) {
					final double delta = 1e-7 * Math.max(1, Math.abs(x.getDoubleElement(j, 1)));
					final DoubleMatrix xj = x.createClone();
					xj.setElement(j, 1, x.getDoubleElement(j, 1) + delta);
					final DoubleMatrix fj = function.eval(xj);
					for (int i = 1; i <= n; i++) {
						jacobian.setElement(i, j, (fj.getDoubleElement(i, 1) - f.getDoubleElement(i, 1)) / delta);
					}
				}
				try {
					x = x.subtract(jacobian.leftDivide(f));
				} catch (ArithmeticException e) {
					throw new SolverStopException(e);
				}
			}
			if (norm(function.eval(x)) <= 1e-8 * (1 + norm(x))) {
				return x;
			}
			throw new SolverStopException("Newton's method did not converge"); //$NON-NLS-1$
		} finally {
			trial = outer;
		}
	}
}
