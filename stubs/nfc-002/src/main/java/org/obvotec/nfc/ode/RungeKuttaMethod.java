/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations: arrays only.
 */
package org.obvotec.nfc.ode;

/**
 * An explicit Runge-Kutta method on state vectors held as arrays: the classical fourth-order
 * method, and the Runge-Kutta-Fehlberg pair of orders 4 and 5 (advancing with the fifth-order
 * result, its difference to the fourth-order one estimating the error).
 */
public final class RungeKuttaMethod {

	/** The derivative of a state. */
	public interface Derivative {

		/** @param t time @param x state @return dx/dt @throws SolverStopException when it stops */
		double[] at(double t, double[] x) throws SolverStopException;
	}

	/** The classical fourth-order method. */
	public static final RungeKuttaMethod CLASSICAL = new RungeKuttaMethod(new double[][] { {}, {0.5}, {0, 0.5}, {0, 0, 1}}, new double[] {0, 0.5, 0.5, 1}, new double[] {1.0 / 6, 1.0 / 3, 1.0 / 3, 1.0 / 6}, null, 4);

	/** The Runge-Kutta-Fehlberg method. */
	public static final RungeKuttaMethod FEHLBERG = new RungeKuttaMethod(
			new double[][] { {}, {1.0 / 4}, {3.0 / 32, 9.0 / 32}, {1932.0 / 2197, -7200.0 / 2197, 7296.0 / 2197}, {439.0 / 216, -8, 3680.0 / 513, -845.0 / 4104}, {-8.0 / 27, 2, -3544.0 / 2565, 1859.0 / 4104, -11.0 / 40}},
			new double[] {0, 1.0 / 4, 3.0 / 8, 12.0 / 13, 1, 1.0 / 2}, new double[] {16.0 / 135, 0, 6656.0 / 12825, 28561.0 / 56430, -9.0 / 50, 2.0 / 55},
			new double[] {25.0 / 216, 0, 1408.0 / 2565, 2197.0 / 4104, -1.0 / 5, 0}, 5);

	/** The coefficients of the stages. */
	public final double[][] a;
	/** The nodes (fractions of the step) of the stages. */
	public final double[] c;
	/** The weights of the result. */
	public final double[] b;
	/** The weights of the lower-order result, or null. */
	public final double[] bLower;
	/** The order of the result. */
	public final int order;

	private RungeKuttaMethod(double[][] a, double[] c, double[] b, double[] bLower, int order) {
		this.a = a;
		this.c = c;
		this.b = b;
		this.bLower = bLower;
		this.order = order;
	}

	private static double[] combine(double[] x, double h, double[][] k, double[] weights, int stages) {
		final double[] sum = x.clone();
		for (int s = 0; s < stages; s++) {
			for (int i = 0; i < sum.length; i++) {
				sum[i] += h * weights[s] * k[s][i];
			}
		}
		return sum;
	}

	/**
	 * One step.
	 * 
	 * @param f the derivative
	 * @param t time
	 * @param x state
	 * @param k1 the derivative at (t, x)
	 * @param h step
	 * @return the state after the step and, for a pair, the estimated error of the step
	 * @throws SolverStopException when it stops
	 */
	public double[][] step(Derivative f, double t, double[] x, double[] k1, double h) throws SolverStopException {
		final double[][] k = new double[this.c.length][];
		k[0] = k1;
		for (int s = 1; s < k.length; s++) {
			k[s] = f.at(t + this.c[s] * h, combine(x, h, k, this.a[s], s));
		}
		final double[] next = combine(x, h, k, this.b, k.length);
		if (this.bLower == null) {
			return new double[][] {next};
		}
		final double[] error = combine(x, h, k, this.bLower, k.length);
		for (int i = 0; i < error.length; i++) {
			error[i] = next[i] - error[i];
		}
		return new double[][] {next, error};
	}

	/**
	 * Chooses the step of a pair, keeping the estimated error within the tolerance (relative to the
	 * size of the state, absolute below 1).
	 * 
	 * @param tolerance the error allowed in a step
	 * @param step the step just tried
	 * @param x the state before
	 * @param result what step gave
	 * @return the step to try instead when the error is too large, or minus the step to take next
	 *         when the step is accepted
	 */
	public double control(double tolerance, double step, double[] x, double[][] result) {
		double error = 0;
		for (int i = 0; i < x.length; i++) {
			error = Math.max(error, Math.abs(result[1][i]) / (tolerance * Math.max(1, Math.max(Math.abs(x[i]), Math.abs(result[0][i])))));
		}
		if (Double.isNaN(error)) {
			return step / 10;
		}
		final double factor = error == 0 ? 5 : 0.9 * Math.pow(error, -1.0 / this.order);
		if (error > 1) {
			return step * Math.max(0.1, factor);
		}
		return -step * Math.min(5, Math.max(0.2, factor));
	}
}
