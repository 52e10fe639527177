/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

/**
 * The Runge-Kutta-Fehlberg method of orders 4 and 5: with solveAuto it chooses the step; with
 * solve it keeps the given one.
 */
public class RungeKuttaFehlberg extends DifferentialEquationAutoSolver {

	@Override
	RungeKuttaMethod method() {
		return RungeKuttaMethod.FEHLBERG;
	}
}
