/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.nleq;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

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

	private static double norm(RealNumericalMatrix<?, ?, ?, ?> x) {
		double norm = 0;
		for (int i = 1; i <= x.getRowSize(); i++) {
			norm = Math.max(norm, Math.abs(x.getElement(i, 1).toDouble()));
		}
		return norm;
	}

	/**
	 * @param <RS> real scalar
	 * @param <RM> real matrix (the vector)
	 * @param <CS> complex scalar
	 * @param <CM> complex matrix
	 * @param function f
	 * @param x0 the first guess, a column vector
	 * @return x with f(x) = 0
	 * @throws SolverStopException when f cannot be evaluated or Newton's method does not converge
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM solve(NonLinearFunction<RS, RM> function, RM x0) throws SolverStopException {
		final boolean outer = trial;
		trial = true;
		try {
			final int n = x0.getRowSize();
			RM x = x0.createClone();
			for (int iteration = 0; iteration < 50; iteration++) {
				final RM f = function.eval(x);
				if (norm(f) <= 1e-12 * (1 + norm(x))) {
					return x;
				}
				final RM jacobian = x.getElement(1, 1).createZeroGrid(n, n);
				for (int j = 1; j <= n; j++) {
					final double xj0 = x.getElement(j, 1).toDouble();
					final double delta = 1e-7 * Math.max(1, Math.abs(xj0));
					final RM xj = x.createClone();
					xj.setElement(j, 1, xj0 + delta);
					final RM fj = function.eval(xj);
					for (int i = 1; i <= n; i++) {
						jacobian.setElement(i, j, (fj.getElement(i, 1).toDouble() - f.getElement(i, 1).toDouble()) / delta);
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
