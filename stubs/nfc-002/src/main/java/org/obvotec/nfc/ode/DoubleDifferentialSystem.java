/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * Something whose state follows a differential equation. The solver passes the vector that
 * {@link #inputOutputEquation(double, DoubleMatrix)} gives (zero inputs stacked on the outputs)
 * back into the state equation.
 */
public interface DoubleDifferentialSystem {

	/** @return the initial derivative of the state */
	DoubleMatrix getInitialStateDerivative();

	/** @param initialStateDerivative the initial derivative of the state */
	void setInitialStateDerivative(DoubleMatrix initialStateDerivative);

	/** @return for each state its index as a differential-algebraic variable */
	IntMatrix getIndex();

	/** @param index for each state its index as a differential-algebraic variable */
	void setIndex(IntMatrix index);

	/**
	 * @param t time
	 * @param x state
	 * @return zero inputs stacked on the outputs at this time and state
	 * @throws SolverStopException when the outputs cannot be computed
	 */
	DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) throws SolverStopException;
}
