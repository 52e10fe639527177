/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * A static system that is continuous piece by piece; each piece is numbered.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 * @param <CS> complex scalar
 * @param <CM> complex matrix
 */
public interface PiecewiseContinuousAlgebraicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

	/**
	 * @param t1 a time
	 * @param u1 the input at t1
	 * @param t2 a later time
	 * @param u2 the input at t2
	 * @return the time between t1 and t2 where the piece changes, NaN when it does not
	 * @throws SolverStopException when it cannot be computed
	 */
	RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) throws SolverStopException;

	/**
	 * @param t time
	 * @param u input
	 * @return the number of the piece of each output
	 * @throws SolverStopException when it cannot be computed
	 */
	List<Integer> getPiece(RS t, RM u) throws SolverStopException;
}
