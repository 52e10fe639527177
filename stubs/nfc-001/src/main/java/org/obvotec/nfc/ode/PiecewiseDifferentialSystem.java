/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.List;

import org.obvotec.nfc.matrix.Matrix;

/**
 * A system of differential equations that is continuous piece by piece: a step of a solver that
 * changes the pieces is shortened to end where they change.
 */
public interface PiecewiseDifferentialSystem extends DifferentialSystem {

	/**
	 * @param t1 a time
	 * @param x1 the state at t1
	 * @param inputOutput1 the inputs and outputs at t1
	 * @param t2 a later time
	 * @param x2 the state at t2
	 * @param inputOutput2 the inputs and outputs at t2
	 * @return the time between t1 and t2 where the pieces change, NaN when they do not
	 * @throws SolverStopException when it cannot be computed
	 */
	double getDiscontinuousPoint(double t1, Matrix x1, Matrix inputOutput1, double t2, Matrix x2, Matrix inputOutput2) throws SolverStopException;

	/**
	 * @param t time
	 * @param x state
	 * @param inputOutput the inputs and outputs
	 * @return the numbers of the pieces
	 * @throws SolverStopException when it cannot be computed
	 */
	List<Integer> getPiece(double t, Matrix x, Matrix inputOutput) throws SolverStopException;
}
