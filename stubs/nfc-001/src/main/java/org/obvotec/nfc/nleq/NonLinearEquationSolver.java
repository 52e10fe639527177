/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.nleq;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * Solves f(x) = 0 by Newton's method ({@link Newton}). While it evaluates f the trial flag is set,
 * so that systems which record what they see record nothing.
 */
public class NonLinearEquationSolver {

	private static volatile boolean trial;

	private NonLinearEquationSolver() {
	}

	/** @return whether a nonlinear equation is being solved, so that f is evaluated only as a trial */
	public static boolean isTrial() {
		return trial;
	}

	/**
	 * @param function f
	 * @param x0 the first guess, a column vector
	 * @return x with f(x) = 0, a column vector
	 * @throws SolverStopException when f cannot be evaluated or Newton's method does not converge
	 */
	public static DoubleMatrix solve(NonLinearFunction function, DoubleMatrix x0) throws SolverStopException {
		final boolean outer = trial;
		trial = true;
		try {
			return new DoubleMatrix(Newton.solve(x -> function.eval(new DoubleMatrix(x).transpose()).toArray(), x0.toArray())).transpose();
		} finally {
			trial = outer;
		}
	}
}
