/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations: arrays only.
 */
package org.obvotec.nfc.nleq;

import org.obvotec.nfc.matrix.DenseAlgebra;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * Newton's method for f(x) = 0 on vectors held as arrays, with a Jacobian from forward
 * differences.
 */
public final class Newton {

	/** A function of a vector. */
	public interface Function {

		/** @param x a vector @return f(x) @throws SolverStopException when f cannot be evaluated */
		double[] at(double[] x) throws SolverStopException;
	}

	private Newton() {
	}

	private static double norm(double[] x) {
		double norm = 0;
		for (double v : x) {
			norm = Math.max(norm, Math.abs(v));
		}
		return norm;
	}

	/**
	 * @param f the function
	 * @param x0 the first guess
	 * @return x with f(x) = 0
	 * @throws SolverStopException when f cannot be evaluated or the method does not converge
	 */
	public static double[] solve(Function f, double[] x0) throws SolverStopException {
		final int n = x0.length;
		double[] x = x0.clone();
		for (int iteration = 0; iteration < 50; iteration++) {
			final double[] fx = f.at(x);
			if (norm(fx) <= 1e-12 * (1 + norm(x))) {
				return x;
			}
			final double[][] jacobian = new double[n][n];
			for (int j = 0; j < n; j++) {
				final double delta = 1e-7 * Math.max(1, Math.abs(x[j]));
				final double[] xj = x.clone();
				xj[j] += delta;
				final double[] fj = f.at(xj);
				for (int i = 0; i < n; i++) {
					jacobian[i][j] = (fj[i] - fx[i]) / delta;
				}
			}
			final double[][] column = new double[n][1];
			for (int i = 0; i < n; i++) {
				column[i][0] = fx[i];
			}
			try {
				final double[][] dx = DenseAlgebra.solve(jacobian, column);
				for (int i = 0; i < n; i++) {
					x[i] -= dx[i][0];
				}
			} catch (ArithmeticException e) {
				throw new SolverStopException(e);
			}
		}
		if (norm(f.at(x)) <= 1e-8 * (1 + norm(x))) {
			return x;
		}
		throw new SolverStopException("Newton's method did not converge"); //$NON-NLS-1$
	}
}
