package org.obvotec.tool.control.system.discontinuous;

import static org.junit.Assert.assertEquals;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.RungeKutta4;
import org.obvotec.tool.control.system.ControlSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.source.SineWaveSource;
import org.obvotec.tool.control.system.source.StepSource;

/**
 * A rate limiter and a saturation driven by sources, simulated by {@link SystemSolver} in steps of 0.25.
 */
public class DiscontinuousSystemTest {

	private static void assertResponse(SystemOperator source, SystemOperator block, DoubleUnaryOperator response) throws Exception {
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.25);
		new SystemSolver(solver).solve(new ControlSystem(block).multiply(new ControlSystem(source)).getSystemOperator(), 0, 4);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		for (int j = 1; j <= t.getColumnSize(); j++) {
			assertEquals(response.applyAsDouble(t.getDoubleElement(j)), y.getDoubleElement(1, j), 1e-12);
		}
	}

	/** A unit step through a rate limit of 0.5 rises as 0.5 t to 1; a sine of amplitude 1 saturated at 0.5 is clipped. */
	@Test
	public void testAtKnownInputs() throws Exception {
		assertResponse(new StepSource(), new RateLimiter(-0.5, 0.5), t -> Math.min(0.5 * t, 1));
		assertResponse(new SineWaveSource(), new Saturation(-0.5, 0.5), t -> Math.max(-0.5, Math.min(0.5, Math.sin(t))));
	}

	/** The first element rises all along; the second falls, then rises within its play and holds. */
	@Test
	public void testBacklashKeepsTheHoldAndDirectionOfEachElement() {
		final double[][] inputs = {{1, -1}, {1.5, -0.8}, {2, -0.6}};
		final double[][] outputs = {{0.5, -0.5}, {1, -0.5}, {1.5, -0.5}};
		final Backlash backlash = new Backlash(1.0, new DoubleMatrix(new double[][] {{0}, {0}}));
		for (int k = 0; k < inputs.length; k++) {
			final DoubleMatrix y = (DoubleMatrix) backlash.outputEquation(0.1 * (k + 1), new DoubleMatrix(inputs[k]).transpose());
			assertEquals(outputs[k][0], y.getDoubleElement(1), 1e-12);
			assertEquals(outputs[k][1], y.getDoubleElement(2), 1e-12);
		}
	}
}
