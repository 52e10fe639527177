/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.nleq;

import org.obvotec.nfc.ode.SolverStopException;

/**
 * A function f(x) of a vector, whose root a {@link NonLinearEquationSolver} finds.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix (the vector)
 */
public interface NonLinearFunction<RS, RM> {

	/**
	 * @param x a column vector
	 * @return f(x), a column vector of the same size
	 * @throws SolverStopException when f cannot be evaluated
	 */
	RM eval(RM x) throws SolverStopException;
}
