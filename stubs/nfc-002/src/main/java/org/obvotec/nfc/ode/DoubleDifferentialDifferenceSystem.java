/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A sampled-data system: a continuous state following a differential equation and a discrete
 * state updated at sampling points.
 */
public interface DoubleDifferentialDifferenceSystem {

	/**
	 * @param t time
	 * @param xc continuous state
	 * @param xd discrete state
	 * @param inputOutput what inputOutputEquation gave
	 * @return the derivative of the continuous state
	 * @throws SolverStopException when the equation cannot be evaluated
	 */
	DoubleMatrix differentialEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix inputOutput) throws SolverStopException;

	/**
	 * @param t time
	 * @param xc continuous state
	 * @param xd discrete state
	 * @param inputOutput what inputOutputEquation gave
	 * @return the next discrete state
	 * @throws SolverStopException when the equation cannot be evaluated
	 */
	DoubleMatrix differenceEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix inputOutput) throws SolverStopException;

	/**
	 * @param t time
	 * @param xc continuous state
	 * @param xd discrete state
	 * @return zero inputs stacked on the outputs
	 * @throws SolverStopException when the outputs cannot be computed
	 */
	DoubleMatrix inputOutputEquation(double t, DoubleMatrix xc, DoubleMatrix xd) throws SolverStopException;
}
