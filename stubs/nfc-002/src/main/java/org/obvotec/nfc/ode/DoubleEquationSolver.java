/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A solver of equations in double precision. It keeps the solution at every accepted time: the
 * times, the states and the outputs (the vector of zero inputs and outputs the system gives).
 */
public abstract class DoubleEquationSolver extends EquationSolver {

	/** The step size: the fixed step, or the first step of an automatic one. */
	protected final double stepSize;

	private final List<Double> times = new ArrayList<>();
	private final List<DoubleMatrix> states = new ArrayList<>();
	private final List<DoubleMatrix> outputs = new ArrayList<>();

	/** @param stepSize the step size */
	protected DoubleEquationSolver(double stepSize) {
		this.stepSize = stepSize;
	}

	/** Forgets the solution kept so far. */
	protected void clearSeries() {
		this.times.clear();
		this.states.clear();
		this.outputs.clear();
	}

	/** @param t time @param x state (may be empty) @param y output */
	protected void addSeries(double t, DoubleMatrix x, DoubleMatrix y) {
		this.times.add(Double.valueOf(t));
		this.states.add(x);
		this.outputs.add(y);
	}

	private static DoubleMatrix columns(List<DoubleMatrix> vectors) {
		final int rows = vectors.isEmpty() ? 0 : vectors.get(0).getRowSize();
		final DoubleMatrix series = new DoubleMatrix(rows, vectors.size());
		for (int j = 0; j < vectors.size(); j++) {
			for (int i = 1; i <= rows; i++) {
				series.setElement(i, j + 1, vectors.get(j).getDoubleElement(i, 1));
			}
		}
		return series;
	}

	/** @return the times, a row vector */
	public DoubleMatrix getTimeSeries() {
		final DoubleMatrix series = new DoubleMatrix(1, this.times.size());
		for (int j = 0; j < this.times.size(); j++) {
			series.setElement(1, j + 1, this.times.get(j).doubleValue());
		}
		return series;
	}

	/** @return the states, one column a time */
	public DoubleMatrix getStateSeries() {
		return columns(this.states);
	}

	/** @return the outputs, one column a time */
	public DoubleMatrix getOutputSeries() {
		return columns(this.outputs);
	}

	/** Whether the time stepEnd returned last is a sampling point. */
	boolean endIsSamplingPoint;

	/** @param t a time @param t1 the end time @return whether t lies within rounding of t1 */
	static boolean reached(double t, double t1) {
		return t >= t1 - 1e-12 * Math.max(1, Math.abs(t1));
	}

	/**
	 * Finds where the next step may end at most: at t1, or at the next sampling time when that
	 * comes first. Records in endIsSamplingPoint which of the two it is.
	 * 
	 * @param sampling the sampled system, or null
	 * @param t the current time
	 * @param t1 the end time
	 * @return the latest end of the next step
	 */
	double stepEnd(DoubleSampling sampling, double t, double t1) {
		this.endIsSamplingPoint = false;
		if (sampling == null) {
			return t1;
		}
		sampling.setAtSamplingPoint(false);
		final double tolerance = 1e-10 * Math.max(1, Math.abs(t));
		final double sample = sampling.getNextSamplingTime(t, tolerance);
		if (sample <= t1 + tolerance) {
			this.endIsSamplingPoint = true;
			return Math.min(sample, t1);
		}
		return t1;
	}

	/**
	 * @param end what stepEnd gave
	 * @param next where the step would end
	 * @return the end when the step reaches it (to within rounding, so that a sampling point is not
	 *         missed), else where the step would end
	 */
	static double stepTo(double end, double next) {
		return next > end - 1e-10 * Math.max(1, Math.abs(end)) ? end : next;
	}

	/**
	 * Marks the first time as a sampling point.
	 * 
	 * @param sampling the sampled system, or null
	 */
	static void startSampling(DoubleSampling sampling) {
		if (sampling != null) {
			sampling.resetSystemsUpdatedAtNextSamplingPoint();
			sampling.setAtSamplingPoint(true);
		}
	}
}
