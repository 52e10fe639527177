/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.List;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A sampled-data system that is continuous piece by piece: a step of a solver that changes the
 * pieces is shortened to end where they change.
 */
public interface PiecewiseDifferentialDifferenceSystem extends DifferentialDifferenceSystem {

	/**
	 * @param t1 a time
	 * @param xc1 the continuous state at t1
	 * @param t2 a later time, with the same discrete state xd
	 * @param xc2 the continuous state at t2
	 * @param xd the discrete state
	 * @return the time between t1 and t2 where the pieces change, NaN when they do not
	 * @throws SolverStopException when it cannot be computed
	 */
	double getDiscontinuousPoint(double t1, Matrix xc1, double t2, Matrix xc2, Matrix xd) throws SolverStopException;

	/**
	 * @param t time
	 * @param xc continuous state
	 * @param xd discrete state
	 * @return the numbers of the pieces
	 * @throws SolverStopException when it cannot be computed
	 */
	List<Integer> getPiece(double t, Matrix xc, Matrix xd) throws SolverStopException;
}
