/*
 * Declares a dynamic system that computes its output from time and state, or from time, state and
 * input, and holds an initial state, a current state and a state count; either output method can
 * throw SolverStopException.
 */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;

public interface DynamicSystem {
	
	public Matrix outputEquation(double t, Matrix x) throws SolverStopException;
	
	public Matrix outputEquation(double t, Matrix x, Matrix u) throws SolverStopException;
	
	public void setInitialState(Matrix initialState);
	
	public Matrix getInitialState();
	
	public Matrix getState();
	
	public void setState(Matrix state);
	
	public int getStateNumber();
	
	public void setStateNumber(int stateNumber);
	
	
}
