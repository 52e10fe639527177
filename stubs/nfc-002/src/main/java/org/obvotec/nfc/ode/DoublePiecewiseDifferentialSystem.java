/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * A dynamic system that is continuous piece by piece; each piece is numbered. The solvers end a
 * step where the piece changes.
 */
public interface DoublePiecewiseDifferentialSystem {

	/**
	 * @param t1 a time
	 * @param x1 the state at t1
	 * @param u1 the input at t1
	 * @param t2 a later time
	 * @param x2 the state at t2
	 * @param u2 the input at t2
	 * @return the time between t1 and t2 where the piece changes, NaN when it does not
	 * @throws SolverStopException when it cannot be computed
	 */
	double getDiscontinuousPoint(double t1, DoubleMatrix x1, DoubleMatrix u1, double t2, DoubleMatrix x2, DoubleMatrix u2) throws SolverStopException;

	/**
	 * @param t time
	 * @param x state
	 * @param u input
	 * @return the numbers of the pieces
	 * @throws SolverStopException when it cannot be computed
	 */
	List<Integer> getPiece(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException;
}
