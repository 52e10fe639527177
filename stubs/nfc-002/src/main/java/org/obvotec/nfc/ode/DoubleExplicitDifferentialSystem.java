/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A system M dx/dt = f(t, x, u) given explicitly; M is the identity unless the system is
 * differential-algebraic.
 */
public interface DoubleExplicitDifferentialSystem extends DoubleDifferentialSystem {

	/**
	 * @param t time
	 * @param x state
	 * @param inputOutput what inputOutputEquation gave at this time and state
	 * @return f(t, x, u)
	 * @throws SolverStopException when the equation cannot be evaluated
	 */
	DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException;

	/** @return the matrix M of the left-hand side */
	DoubleMatrix getMatrixM();

	/** @param t time @param x state @param u input @return the Jacobian of f with respect to x */
	DoubleMatrix getJacobianMatrix(double t, DoubleMatrix x, DoubleMatrix u);

	/** @return whether M is not the identity */
	boolean isDifferentialAlgebraicSystem();

	/** @return whether getJacobianMatrix gives the Jacobian */
	boolean hasJacobianMatrix();

	/** @return whether the initial state and its derivative are consistent */
	boolean hasConsistentInitialValue();
}
