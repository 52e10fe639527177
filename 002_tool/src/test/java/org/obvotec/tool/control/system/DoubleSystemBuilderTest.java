package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;
import static org.obvotec.tool.control.system.continuous.ClosedLoopTest.error;
import static org.obvotec.tool.control.system.continuous.ClosedLoopTest.gain;
import static org.obvotec.tool.control.system.continuous.ClosedLoopTest.lag;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;
import org.obvotec.nfc.ode.DoubleRungeKutta4;

/**
 * Series, parallel and feedback connection of systems, and a system built from an adjacency
 * string matrix. The plants start from nonzero states with no input, so the responses are known.
 */
public class DoubleSystemBuilderTest {

	private static void assertResponse(DoubleSystemBuilder builder, DoubleUnaryOperator exact) throws Exception {
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.001);
		new DoubleSystemSolver(solver).solve(builder.getSystemOperator(), 0, 2);
		assertEquals(0, error(solver, exact), 1e-9);
	}

	@Test
	public void seriesParallelAndFeedback() throws Exception {
		// 1/(s+2) after 1/(s+1) with x1(0) = 1: exp(-t) - exp(-2t)
		assertResponse(new DoubleSystemBuilder(lag(2, 0)).multiply(new DoubleSystemBuilder(lag(1, 1))), t -> Math.exp(-t) - Math.exp(-2 * t));
		assertResponse(new DoubleSystemBuilder(lag(1, 1)).add(new DoubleSystemBuilder(lag(3, 2))), t -> Math.exp(-t) + 2 * Math.exp(-3 * t));
		assertResponse(new DoubleSystemBuilder(lag(1, 1)).feedback(new DoubleSystemBuilder(gain(2))), t -> Math.exp(-3 * t));
		assertResponse(new DoubleSystemBuilder(lag(1, 1)).feedback(new DoubleSystemBuilder(gain(0.5)), false), t -> Math.exp(-0.5 * t));
		// a connected system inside another (its nodes are taken in): x1' = -x1 - x2, x2' = x1 - 2x2
		final DoubleSystemBuilder series = new DoubleSystemBuilder(lag(2, 0)).multiply(new DoubleSystemBuilder(lag(1, 1)));
		assertResponse(series.feedback(new DoubleSystemBuilder(gain(-1)), false), t -> Math.exp(-1.5 * t) * Math.sin(t * Math.sqrt(0.75)) / Math.sqrt(0.75));
	}

	@Test
	public void systemFromAdjacencyStringMatrix() throws Exception {
		final DoubleAdjacencyStringMatrix matrix = new DoubleAdjacencyStringMatrix(5);
		matrix.addEdge(2, 3, new DoubleSystemBuilder(lag(1, 1)));
		matrix.addEdge(3, 4, new DoubleSystemBuilder(gain(2)));
		matrix.addUnitEdge(4, 2, false);
		matrix.addSink(3, new DoubleSystemBuilder(gain(1)), 1);
		assertResponse(new DoubleSystemBuilder(matrix), t -> Math.exp(-3 * t));
	}
}
