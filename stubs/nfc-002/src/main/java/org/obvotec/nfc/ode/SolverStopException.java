/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

/**
 * Thrown when an equation cannot be evaluated and the solver must stop.
 */
public class SolverStopException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message why the solver stops */
	public SolverStopException(String message) {
		super(message);
	}

	/** @param cause why the solver stops */
	public SolverStopException(Throwable cause) {
		super(cause);
	}

	/** @param message why the solver stops @param cause what made it stop */
	public SolverStopException(String message, Throwable cause) {
		super(message, cause);
	}
}
