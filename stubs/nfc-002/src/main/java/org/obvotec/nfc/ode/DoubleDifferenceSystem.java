/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A system whose state follows a difference equation, updated at sampling points.
 */
public interface DoubleDifferenceSystem {

	/**
	 * @param t time
	 * @param x state
	 * @param inputOutput what inputOutputEquation gave at this time and state
	 * @return the next state
	 * @throws SolverStopException when the equation cannot be evaluated
	 */
	DoubleMatrix differenceEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException;

	/**
	 * @param t time
	 * @param x state
	 * @return zero inputs stacked on the outputs
	 * @throws SolverStopException when the outputs cannot be computed
	 */
	DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) throws SolverStopException;
}
