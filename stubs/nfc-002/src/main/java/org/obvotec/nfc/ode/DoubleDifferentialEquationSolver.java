/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;

/**
 * A one-step solver of differential equations with a fixed step. Explicit systems are stepped
 * directly (solving M dx/dt = f for a differential-algebraic one); for an implicit system the
 * derivative is found at every stage by Newton's method on F(t, x, dx/dt, u) = 0. A step that
 * crosses the point where a piecewise continuous system changes its piece is shortened to end
 * there. Only the evaluations at accepted points are made outside the trial flag.
 */
public abstract class DoubleDifferentialEquationSolver extends DoubleEquationSolver implements DoubleImplicitDifferentialEquationSolver {

	/** The equations that a step sees. */
	protected interface Model {

		/** @param t time @param x state @return zero inputs stacked on the outputs @throws SolverStopException when it stops */
		DoubleMatrix output(double t, DoubleMatrix x) throws SolverStopException;

		/** @param t time @param x state @param inputOutput what output gave @return dx/dt @throws SolverStopException when it stops */
		DoubleMatrix derivative(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException;
	}

	/** @param stepSize the (first) step size */
	protected DoubleDifferentialEquationSolver(double stepSize) {
		super(stepSize);
	}

	/**
	 * One step of the method.
	 * 
	 * @param model the equations
	 * @param t time
	 * @param x state
	 * @param k1 the derivative at (t, x)
	 * @param h step
	 * @return the state after the step and, for a method that estimates it, the error of the step
	 * @throws SolverStopException when it stops
	 */
	protected abstract DoubleMatrix[] step(Model model, double t, DoubleMatrix x, DoubleMatrix k1, double h) throws SolverStopException;

	/**
	 * @param step the step just tried
	 * @param x the state before
	 * @param result what step gave
	 * @return the step to try instead when the error is too large (the step is repeated), or
	 *         minus the step to take next when it is accepted
	 */
	protected double control(double step, DoubleMatrix x, DoubleMatrix[] result) {
		return -step;
	}

	/**
	 * @param model the equations
	 * @param t time
	 * @param x state
	 * @return the derivative at (t, x), its outputs first computed as a trial
	 * @throws SolverStopException when it stops
	 */
	protected static DoubleMatrix stage(Model model, double t, DoubleMatrix x) throws SolverStopException {
		return model.derivative(t, x, model.output(t, x));
	}

	/**
	 * @param x a vector
	 * @param h a factor
	 * @param k vectors
	 * @param c coefficients of the vectors
	 * @return x + h (c1 k1 + c2 k2 + ...)
	 */
	protected static DoubleMatrix combine(DoubleMatrix x, double h, DoubleMatrix[] k, double... c) {
		DoubleMatrix sum = x;
		for (int i = 0; i < c.length; i++) {
			if (c[i] != 0) {
				sum = sum.add(k[i].multiply(h * c[i]));
			}
		}
		return sum;
	}

	/**
	 * Steps from t0 to t1, keeping the solution at every accepted point.
	 * 
	 * @param model the equations
	 * @param system the system, for its pieces and sampling times
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 * @param update the discrete update at sampling points, or null
	 * @param adaptive whether the step is chosen by control
	 * @throws SolverStopException when it stops
	 */
	void run(Model model, Object system, double t0, double t1, DoubleMatrix x0, DoubleDifferenceSystem update, boolean adaptive) throws SolverStopException {
		final DoubleSampling sampling = system instanceof DoubleSampling ? (DoubleSampling)system : null;
		final DoublePiecewiseDifferentialSystem pieces = system instanceof DoublePiecewiseDifferentialSystem ? (DoublePiecewiseDifferentialSystem)system : null;
		clearSeries();
		startSampling(sampling);
		double t = t0;
		DoubleMatrix x = x0;
		double h = this.stepSize;
		boolean atSamplingPoint = sampling != null;
		try {
			while (true) {
				setTrial(false);
				final DoubleMatrix inputOutput = model.output(t, x);
				addSeries(t, x, inputOutput);
				if (reached(t, t1)) {
					return;
				}
				if (atSamplingPoint && update != null) {
					x = update.differenceEquation(t, x, inputOutput);
				}
				setTrial(true);
				final double end = stepEnd(sampling, t, t1);
				final DoubleMatrix k1 = model.derivative(t, x, inputOutput);
				// a fixed step keeps to the grid t0 + k h, so that times are not summed up rounding
				double target = stepTo(end, adaptive ? t + h : t0 + (Math.floor((t - t0) / this.stepSize + 1e-9) + 1) * this.stepSize);
				DoubleMatrix[] result;
				while (true) {
					result = step(model, t, x, k1, target - t);
					final double next = adaptive ? control(target - t, x, result) : -1;
					if (next < 0) {
						h = adaptive ? -next : h;
						break;
					}
					if (next < 1e-14 * Math.max(1, Math.abs(t))) {
						throw new SolverStopException("step size underflow at t = " + t); //$NON-NLS-1$
					}
					target = t + next;
				}
				if (pieces != null) {
					final DoubleMatrix inputOutput2 = model.output(target, result[0]);
					if (!pieces.getPiece(t, x, inputOutput).equals(pieces.getPiece(target, result[0], inputOutput2))) {
						final double point = pieces.getDiscontinuousPoint(t, x, inputOutput, target, result[0], inputOutput2);
						if (point - t > 1e-10 * Math.max(1, Math.abs(t)) && point < target) {
							target = point;
							result = step(model, t, x, k1, target - t);
						}
					}
				}
				atSamplingPoint = this.endIsSamplingPoint && target == end;
				t = target;
				x = result[0];
				if (atSamplingPoint) {
					sampling.setAtSamplingPoint(true);
				}
			}
		} finally {
			setTrial(false);
		}
	}

	/** The equations of an explicit system. */
	static Model explicit(DoubleExplicitDifferentialSystem system) {
		return new Model() {
			@Override
			public DoubleMatrix output(double t, DoubleMatrix x) throws SolverStopException {
				return system.inputOutputEquation(t, x);
			}

			@Override
			public DoubleMatrix derivative(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
				final DoubleMatrix f = system.differentialEquation(t, x, inputOutput);
				return system.isDifferentialAlgebraicSystem() ? system.getMatrixM().leftDivide(f) : f;
			}
		};
	}

	/** The equations of an implicit system: dx/dt solves F(t, x, dx/dt, u) = 0 by Newton's method. */
	static Model implicit(DoubleImplicitDifferentialSystem system, int stateSize) {
		return new Model() {
			private DoubleMatrix last = system.getInitialStateDerivative() != null && system.getInitialStateDerivative().getRowSize() == stateSize ? system.getInitialStateDerivative() : new DoubleMatrix(stateSize, 1);

			@Override
			public DoubleMatrix output(double t, DoubleMatrix x) throws SolverStopException {
				return system.inputOutputEquation(t, x);
			}

			@Override
			public DoubleMatrix derivative(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
				this.last = NonLinearEquationSolver.solve(v -> system.differentialEquation(t, x, v, inputOutput), this.last);
				return this.last;
			}
		};
	}

	/** The equations of a sampled-data system, whose state is the continuous state over the discrete one. */
	static Model sampled(DoubleDifferentialDifferenceSystem system, int continuousSize) {
		return new Model() {
			@Override
			public DoubleMatrix output(double t, DoubleMatrix x) throws SolverStopException {
				return system.inputOutputEquation(t, continuous(x), discrete(x));
			}

			@Override
			public DoubleMatrix derivative(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
				return system.differentialEquation(t, continuous(x), discrete(x), inputOutput).appendDown(new DoubleMatrix(x.getRowSize() - continuousSize, 1));
			}

			private DoubleMatrix continuous(DoubleMatrix x) {
				return x.getRowVectors(1, continuousSize);
			}

			private DoubleMatrix discrete(DoubleMatrix x) {
				return discretePart(x, continuousSize);
			}
		};
	}

	/** @return the rows of x below the continuous state: the discrete state, empty when there is none */
	static DoubleMatrix discretePart(DoubleMatrix x, int continuousSize) {
		return continuousSize == x.getRowSize() ? new DoubleMatrix(0, 1) : x.getRowVectors(continuousSize + 1, x.getRowSize());
	}

	/** The discrete update of a sampled-data system, on the state of {@link #sampled}. */
	static DoubleDifferenceSystem update(DoubleDifferentialDifferenceSystem system, int continuousSize) {
		return new DoubleDifferenceSystem() {
			@Override
			public DoubleMatrix differenceEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
				final DoubleMatrix xc = x.getRowVectors(1, continuousSize);
				return xc.appendDown(system.differenceEquation(t, xc, discretePart(x, continuousSize), inputOutput));
			}

			@Override
			public DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) throws SolverStopException {
				return system.inputOutputEquation(t, x.getRowVectors(1, continuousSize), discretePart(x, continuousSize));
			}
		};
	}

	/**
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 * @throws SolverStopException when it stops
	 */
	public void solve(DoubleExplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0) throws SolverStopException {
		run(explicit(system), system, t0, t1, x0, null, false);
	}

	@Override
	public void solve(DoubleImplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0) throws SolverStopException {
		run(implicit(system, x0.getRowSize()), system, t0, t1, x0, null, false);
	}

	/**
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param xc0 initial continuous state
	 * @param xd0 initial discrete state
	 * @throws SolverStopException when it stops
	 */
	public void solve(DoubleDifferentialDifferenceSystem system, double t0, double t1, DoubleMatrix xc0, DoubleMatrix xd0) throws SolverStopException {
		run(sampled(system, xc0.getRowSize()), system, t0, t1, xc0.appendDown(xd0), update(system, xc0.getRowSize()), false);
	}

	/** A solver with a fixed step has no step of its own choice: this solves with the fixed step. */
	@Override
	public void solveAuto(DoubleImplicitDifferentialSystem system, double t0, double t1, DoubleMatrix x0) {
		try {
			solve(system, t0, t1, x0);
		} catch (SolverStopException e) {
			throw new RuntimeException(e);
		}
	}
}
