/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A sampled-data system: a continuous state following differential equations and a discrete state
 * updated at sampling points by difference equations. At a state the system first gives its
 * inputs and outputs, then the derivative or the next discrete state.
 */
public interface DifferentialDifferenceSystem {

	/**
	 * @param t time
	 * @param xc continuous state
	 * @param xd discrete state
	 * @param inputOutput what inputOutputEquation gave
	 * @return the derivative of the continuous state
	 * @throws SolverStopException when the solver must stop
	 */
	Matrix differentialEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException;

	/**
	 * @param t a sampling point
	 * @param xc continuous state
	 * @param xd discrete state
	 * @param inputOutput what inputOutputEquation gave
	 * @return the discrete state after the sampling point
	 * @throws SolverStopException when the solver must stop
	 */
	Matrix differenceEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException;

	/**
	 * @param t time
	 * @param xc continuous state
	 * @param xd discrete state
	 * @return what the solver keeps as the output: the inputs stacked on the outputs, or the
	 *         outputs alone for a system whose inputs are not the solver's concern
	 * @throws SolverStopException when the solver must stop
	 */
	Matrix inputOutputEquation(double t, Matrix xc, Matrix xd) throws SolverStopException;

	/**
	 * @param t the current time
	 * @param tolerance times closer than this count as equal
	 * @return the first sampling point after t (infinity when there is none)
	 */
	double getNextSamplingTime(double t, double tolerance);

	/**
	 * @param samplingPoint true at the sampling point that getNextSamplingTime gave last, false
	 *        between sampling points
	 */
	void setAtSamplingPoint(boolean samplingPoint);
}
