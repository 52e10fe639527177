/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.nleq;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * A function f(x) of a vector, whose root a {@link NonLinearEquationSolver} finds.
 */
public interface NonLinearFunction {

	/**
	 * @param x a column vector
	 * @return f(x), a column vector of the same size
	 * @throws SolverStopException when f cannot be evaluated
	 */
	DoubleMatrix eval(NumericalMatrixOperator<?> x) throws SolverStopException;
}
