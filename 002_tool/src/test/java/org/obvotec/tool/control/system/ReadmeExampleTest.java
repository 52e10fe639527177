package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleRungeKutta4;
import org.obvotec.tool.DemoRunner;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.sink.DoubleDisplaySink;
import org.obvotec.tool.control.system.source.DoubleConstantSource;

/**
 * The README's example: a closed loop of a source, a plant, a gain and a sink, solved by
 * DoubleSystemSolver; the sink prints the plant's output at every step.
 */
public class ReadmeExampleTest {

	@Test
	public void closedLoopPrintsTheStepResponse() {
		final String printed = DemoRunner.run(() -> {
			try {
				// the lines of the README
				final DoubleMatrix one = new DoubleMatrix(new double[][] {{1}});
				final DoubleAdjacencyStringMatrix diagram = new DoubleAdjacencyStringMatrix(5);
				diagram.addSource(2, new DoubleSystemBuilder(new DoubleConstantSource(one)), 1);
				diagram.addEdge(2, 3, new DoubleSystemBuilder(new DoubleContinuousLinearDynamicSystem(one.unaryMinus(), one, one)));
				diagram.addEdge(3, 4, new DoubleSystemBuilder(new DoubleContinuousLinearDynamicSystem(new DoubleMatrix(0, 0), new DoubleMatrix(0, 1), new DoubleMatrix(1, 0), one.multiply(2))));
				diagram.addUnitEdge(4, 2, false);
				diagram.addSink(3, new DoubleSystemBuilder(new DoubleDisplaySink()), 1);
				new DoubleSystemSolver(new DoubleRungeKutta4(0.1)).solve(new DoubleSystemBuilder(diagram).getSystemOperator(), 0, 1);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, ""); //$NON-NLS-1$
		final String[] lines = printed.trim().split("\\R"); //$NON-NLS-1$
		assertEquals(11, lines.length);
		for (int k = 0; k <= 10; k++) {
			// x' = -x + (1 - 2x), x(0) = 0: x = (1 - exp(-3t)) / 3, which the fourth-order Runge-Kutta
			// steps of 0.1 follow to 1e-5
			assertEquals("t = " + 0.1 * k, (1 - Math.exp(-0.3 * k)) / 3, Double.parseDouble(lines[k]), 2e-5); //$NON-NLS-1$
		}
	}
}
