/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * A one-step solver of differential equations with a fixed step ({@link RungeKuttaMethod}). A
 * step that crosses the point where a piecewise continuous system changes its pieces is
 * shortened to end there. The equations are evaluated as a trial ({@link EquationSolver}) except
 * at the accepted points, where the solution is kept: the first and the last point, and the
 * others at least the minimum saving interval apart.
 */
public abstract class DifferentialEquationSolver extends EquationSolver {

	private double timeStep = 0.01;
	private double minimumSavingInterval;
	private final List<Double> times = new ArrayList<>();
	private final List<Matrix> states = new ArrayList<>();
	private final List<Matrix> outputs = new ArrayList<>();
	private final List<Matrix> discreteStates = new ArrayList<>();
	private boolean saveAtSamplingPoint = true;

	/** @return the method of a step */
	abstract RungeKuttaMethod method();

	/** @param timeStep the step (the first step when the solver chooses it) */
	public void setTimeStep(double timeStep) {
		this.timeStep = timeStep;
	}

	/** @param interval the shortest time between two kept points */
	public void setMinimumSavingInterval(double interval) {
		this.minimumSavingInterval = interval;
	}

	private static DoubleMatrix columns(List<Matrix> vectors) {
		DoubleMatrix series = new DoubleMatrix(vectors.isEmpty() ? 0 : vectors.get(0).getRowSize(), 0);
		for (Matrix vector : vectors) {
			series = series.appendRight((DoubleMatrix)vector);
		}
		return series;
	}

	/** @return the kept times, a row vector */
	public DoubleMatrix getTimeSeries() {
		return new DoubleMatrix(this.times.stream().mapToDouble(Double::doubleValue).toArray());
	}

	/** @return the kept states, one column a time */
	public DoubleMatrix getContinuousStateSeries() {
		return columns(this.states);
	}

	/** @return the kept inputs stacked on the outputs, one column a time */
	public DoubleMatrix getOutputSeries() {
		return columns(this.outputs);
	}

	private void keep(double t, double[] x, Matrix inputOutput, boolean forced, int continuousSize) {
		if (!this.times.isEmpty() && !forced && t - this.times.get(this.times.size() - 1).doubleValue() < this.minimumSavingInterval * (1 - 1e-9)) {
			return;
		}
		this.times.add(Double.valueOf(t));
		this.states.add(column(java.util.Arrays.copyOf(x, continuousSize)));
		this.discreteStates.add(column(java.util.Arrays.copyOfRange(x, continuousSize, x.length)));
		this.outputs.add(inputOutput);
	}

	private static boolean reached(double t, double t1) {
		return t >= t1 - 1e-12 * Math.max(1, Math.abs(t1));
	}

	private static double[] array(Matrix x) {
		return ((DoubleMatrix)x).toArray();
	}

	private static DoubleMatrix column(double[] x) {
		return new DoubleMatrix(x).transpose();
	}

	/**
	 * Steps from t0 to t1.
	 * 
	 * @param system the equations
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 * @param tolerance the error allowed in a step when the solver chooses the step, else 0
	 * @throws SolverStopException when it stops
	 */
	void run(DifferentialSystem system, double t0, double t1, Matrix x0, double tolerance) throws SolverStopException {
		final PiecewiseDifferentialSystem pieces = system instanceof PiecewiseDifferentialSystem ? (PiecewiseDifferentialSystem)system : null;
		final Sampled sampled = system instanceof Sampled ? (Sampled)system : null;
		final int continuousSize = sampled != null ? sampled.continuousSize : x0.getRowSize();
		final RungeKuttaMethod.Derivative f = (t, x) -> array(system.differentialEquation(t, column(x), system.inputOutputEquation(t, column(x))));
		final boolean adaptive = tolerance > 0;
		this.times.clear();
		this.states.clear();
		this.discreteStates.clear();
		this.outputs.clear();
		double t = t0;
		double[] x = array(x0);
		double h = this.timeStep;
		boolean atSamplingPoint = sampled != null;
		if (atSamplingPoint) {
			sampled.system.setAtSamplingPoint(true);
		}
		try {
			while (true) {
				setTrial(false);
				final Matrix inputOutput = system.inputOutputEquation(t, column(x));
				keep(t, x, inputOutput, reached(t, t1) || atSamplingPoint && this.saveAtSamplingPoint, continuousSize);
				if (reached(t, t1)) {
					return;
				}
				// the discrete state changes at a sampling point; a step ends at the next one
				double end = t1;
				boolean endIsSamplingPoint = false;
				if (sampled != null) {
					if (atSamplingPoint) {
						x = sampled.update(t, x, inputOutput);
					}
					sampled.system.setAtSamplingPoint(false);
					final double tolerance1 = 1e-10 * Math.max(1, Math.abs(t));
					final double next = sampled.system.getNextSamplingTime(t, tolerance1);
					endIsSamplingPoint = next <= t1 + tolerance1;
					end = endIsSamplingPoint ? Math.min(next, t1) : t1;
				}
				setTrial(true);
				final double[] k1 = array(system.differentialEquation(t, column(x), inputOutput));
				// a fixed step keeps to the grid t0 + k h, so that the rounding of the times does not add up
				double target = Math.min(end, adaptive ? t + h : t0 + (Math.floor((t - t0) / this.timeStep + 1e-9) + 1) * this.timeStep);
				double[][] result = method().step(f, t, x, k1, target - t);
				while (adaptive) {
					final double next = method().control(tolerance, target - t, x, result);
					if (next < 0) {
						h = -next;
						break;
					}
					if (next < 1e-14 * Math.max(1, Math.abs(t))) {
						throw new SolverStopException("step size underflow at t = " + t); //$NON-NLS-1$
					}
					target = t + next;
					result = method().step(f, t, x, k1, target - t);
				}
				if (pieces != null) {
					final Matrix inputOutput2 = system.inputOutputEquation(target, column(result[0]));
					if (!pieces.getPiece(t, column(x), inputOutput).equals(pieces.getPiece(target, column(result[0]), inputOutput2))) {
						final double point = pieces.getDiscontinuousPoint(t, column(x), inputOutput, target, column(result[0]), inputOutput2);
						if (point - t > 1e-10 * Math.max(1, Math.abs(t)) && point < target) {
							target = point;
							result = method().step(f, t, x, k1, target - t);
						}
					}
				}
				atSamplingPoint = endIsSamplingPoint && target == end;
				t = target;
				x = result[0];
				if (atSamplingPoint) {
					sampled.system.setAtSamplingPoint(true);
				}
			}
		} finally {
			setTrial(false);
		}
	}

	/**
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param x0 initial state
	 * @throws SolverStopException when it stops
	 */
	public void solve(DifferentialSystem system, double t0, double t1, Matrix x0) throws SolverStopException {
		run(system, t0, t1, x0, 0);
	}

	/**
	 * Keeps the inputs and outputs of a system without state at the times of the step.
	 * 
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @throws SolverStopException when it stops
	 */
	public void solve(ContinuousAlgebraicSystem system, double t0, double t1) throws SolverStopException {
		this.times.clear();
		this.states.clear();
		this.discreteStates.clear();
		this.outputs.clear();
		for (int k = 0;; k++) {
			final double t = Math.min(t1, t0 + k * this.timeStep);
			keep(t, new double[0], system.inputOutputEquation(t), reached(t, t1), 0);
			if (reached(t, t1)) {
				return;
			}
		}
	}

	// --- sampled-data systems ---

	/** @param save whether every sampling point is kept, however close to the last kept point */
	public void setSaveAtSamplingPoint(boolean save) {
		this.saveAtSamplingPoint = save;
	}

	/** @return the kept discrete states of a sampled-data system, one column a time */
	public DoubleMatrix getDiscreteStateSeries() {
		return columns(this.discreteStates);
	}

	/**
	 * Steps the continuous state from t0 to t1 with the fixed step, each step ending at the next
	 * sampling point when that comes first; at a sampling point the discrete state is updated after
	 * the point is kept.
	 * 
	 * @param system the system
	 * @param t0 first time
	 * @param t1 last time
	 * @param xc0 initial continuous state
	 * @param xd0 initial discrete state
	 * @throws SolverStopException when it stops
	 */
	public void solve(DifferentialDifferenceSystem system, double t0, double t1, Matrix xc0, Matrix xd0) throws SolverStopException {
		run(Sampled.of(system, xc0.getRowSize()), t0, t1, xc0.appendDown(xd0), 0);
	}

	/** A sampled-data system seen as a differential system of its continuous state over its discrete one. */
	static class Sampled implements DifferentialSystem {

		final DifferentialDifferenceSystem system;
		final int continuousSize;

		Sampled(DifferentialDifferenceSystem system, int continuousSize) {
			this.system = system;
			this.continuousSize = continuousSize;
		}

		static Sampled of(DifferentialDifferenceSystem system, int continuousSize) {
			return system instanceof PiecewiseDifferentialDifferenceSystem ? new PiecewiseSampled((PiecewiseDifferentialDifferenceSystem)system, continuousSize) : new Sampled(system, continuousSize);
		}

		Matrix continuous(Matrix x) {
			return x.getRowVectors(1, this.continuousSize);
		}

		Matrix discrete(Matrix x) {
			// (getRowVectors counts down from a larger first row)
			return x.getRowSize() == this.continuousSize ? new DoubleMatrix(0, 1) : x.getRowVectors(this.continuousSize + 1, x.getRowSize());
		}

		@Override
		public Matrix inputOutputEquation(double t, Matrix x) throws SolverStopException {
			return this.system.inputOutputEquation(t, continuous(x), discrete(x));
		}

		@Override
		public Matrix differentialEquation(double t, Matrix x, Matrix inputOutput) throws SolverStopException {
			return this.system.differentialEquation(t, continuous(x), discrete(x), inputOutput).appendDown(new DoubleMatrix(x.getRowSize() - this.continuousSize, 1));
		}

		double[] update(double t, double[] x, Matrix inputOutput) throws SolverStopException {
			final Matrix xc = continuous(column(x));
			return array(xc.appendDown(this.system.differenceEquation(t, xc, discrete(column(x)), inputOutput)));
		}
	}

	/** A piecewise continuous sampled-data system, seen as a piecewise differential system. */
	static class PiecewiseSampled extends Sampled implements PiecewiseDifferentialSystem {

		PiecewiseSampled(PiecewiseDifferentialDifferenceSystem system, int continuousSize) {
			super(system, continuousSize);
		}

		@Override
		public double getDiscontinuousPoint(double t1, Matrix x1, Matrix inputOutput1, double t2, Matrix x2, Matrix inputOutput2) throws SolverStopException {
			return ((PiecewiseDifferentialDifferenceSystem)this.system).getDiscontinuousPoint(t1, continuous(x1), t2, continuous(x2), discrete(x1));
		}

		@Override
		public List<Integer> getPiece(double t, Matrix x, Matrix inputOutput) throws SolverStopException {
			return ((PiecewiseDifferentialDifferenceSystem)this.system).getPiece(t, continuous(x), discrete(x));
		}
	}
}
