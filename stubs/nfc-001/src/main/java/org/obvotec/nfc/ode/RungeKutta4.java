/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

/**
 * The classical fourth-order Runge-Kutta method with a fixed step.
 */
public class RungeKutta4 extends DifferentialEquationSolver {

	@Override
	RungeKuttaMethod method() {
		return RungeKuttaMethod.CLASSICAL;
	}
}
