/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.List;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A static system that is continuous piece by piece; each piece is numbered.
 */
public interface PiecewiseContinuousAlgebraicSystem {

	/**
	 * @param t1 a time
	 * @param u1 the input at t1
	 * @param t2 a later time
	 * @param u2 the input at t2
	 * @return the time between t1 and t2 where the piece changes, NaN when it does not
	 * @throws SolverStopException when it cannot be computed
	 */
	double getDiscontinuousPoint(double t1, Matrix u1, double t2, Matrix u2) throws SolverStopException;

	/**
	 * @param t time
	 * @param u input
	 * @return the number of the piece of each output
	 * @throws SolverStopException when it cannot be computed
	 */
	List<Integer> getPiece(double t, Matrix u) throws SolverStopException;
}
