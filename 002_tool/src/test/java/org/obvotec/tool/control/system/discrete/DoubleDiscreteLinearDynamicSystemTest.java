/*
 * Checks DoubleDiscreteLinearDynamicSystem in two ways: a unit delay stepped by hand, taking
 * outputEquation before differenceEquation at each sample, and a decaying difference equation
 * solved through DoubleSystemSolver with DoubleDifferenceEquationSolver.
 */
package org.obvotec.tool.control.system.discrete;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleDifferenceEquationSolver;
import org.obvotec.tool.control.system.DoubleSystemSolver;

/**
 * Discrete linear systems: a unit delay, and a first-order difference equation solved by
 * DoubleSystemSolver.
 */
public class DoubleDiscreteLinearDynamicSystemTest {

	private static DoubleMatrix scalar(double value) {
		return new DoubleMatrix(new double[][] {{value}});
	}

	@Test
	public void unitDelayGivesTheInputOfTheSampleBefore() {
		// x(k+1) = u(k), y(k) = x(k)
		final DoubleDiscreteLinearDynamicSystem delay = new DoubleDiscreteLinearDynamicSystem(scalar(0), scalar(1), scalar(1));
		delay.setInitialState(scalar(7));
		// initialize comes before getState, so stepping starts from the initial value 7.
		delay.initialize();
		DoubleMatrix x = delay.getState();
		final double[] u = {3, -1, 4, 1};
		final double[] y = {7, 3, -1, 4};
		for (int k = 0; k < u.length; k++) {
			// The output is read before the state advances, so each y[k] is u[k-1]: first 7, then
			// 3, -1, 4.
			assertEquals(y[k], delay.outputEquation(k * 0.5, x).getDoubleElement(1), 0);
			x = delay.differenceEquation(k * 0.5, x, scalar(u[k]));
		}
	}

	@Test
	public void firstOrderDifferenceEquationSolvedSampleBySample() throws Exception {
		// x(k+1) = 0.5 x(k), x(0) = 8, y = 2x: y(k) = 16 / 2^k
		final DoubleDiscreteLinearDynamicSystem system = new DoubleDiscreteLinearDynamicSystem(scalar(0.5), new DoubleMatrix(1, 0), scalar(2));
		system.setInitialState(scalar(8));
		final DoubleDifferenceEquationSolver solver = new DoubleDifferenceEquationSolver(0.1);
		new DoubleSystemSolver(solver).solve(system, 0, 0.5);
		final DoubleMatrix y = solver.getOutputSeries();
		// An interval of 0.1 from 0 to 0.5 records the samples 0, 0.1, ..., 0.5, which gives six
		// columns.
		assertEquals(6, y.getColumnSize());
		for (int k = 1; k <= 6; k++) {
			// The expected values are 16, 8, 4, 2, 1 and 0.5.
			assertEquals(16 / Math.pow(2, k - 1), y.getDoubleElement(y.getRowSize(), k), 1e-12);
		}
	}
}
