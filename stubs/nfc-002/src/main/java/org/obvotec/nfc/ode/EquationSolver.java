/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

/**
 * The root of the equation solvers. While a solver evaluates equations only to try a value (a
 * stage of a step, a rejected step, a numerical derivative), it sets the trial flag, so that
 * systems which record what they see (delays, sinks) record only accepted points.
 */
public abstract class EquationSolver {

	private static volatile boolean trial;

	/** @return whether the equations are being evaluated only as a trial */
	public static boolean isTrial() {
		return trial;
	}

	/** @param isTrial whether the following evaluations are trials */
	public static void setTrial(boolean isTrial) {
		trial = isTrial;
	}
}
