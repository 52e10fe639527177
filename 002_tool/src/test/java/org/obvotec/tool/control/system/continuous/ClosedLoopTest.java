/*
 * Builds closed loops of continuous blocks, either as arrays of edge systems or as string-matrix
 * diagrams, runs them through DoubleSystemSolver with fixed-step or variable-step Runge-Kutta
 * solvers, and compares the recorded output with closed-form responses or a reference value. The
 * static helpers build the blocks (scalar, lag, gain) and read results (error, outputAt), and
 * other test classes import them. The reading helpers use the solver's time and output series, so
 * they only make sense after solve or solveAuto has run on that solver.
 */
package org.obvotec.tool.control.system.continuous;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleEquationSolver;
import org.obvotec.nfc.ode.DoubleRungeKutta4;
import org.obvotec.nfc.ode.DoubleRungeKuttaFehlberg;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemSolver;
import org.obvotec.tool.control.system.sink.DoubleOutputPort;
import org.obvotec.tool.control.system.source.DoubleConstantSource;

/**
 * Closed loops of continuous systems in a block, solved by {@link DoubleSystemSolver}.
 */
public class ClosedLoopTest {

	/**
	 * A 1x1 matrix, used as the A, B, C and D of the one-dimensional systems below.
	 */
	public static DoubleMatrix scalar(double value) {
		return new DoubleMatrix(new double[][] {{value}});
	}

	/** @return the plant 1/(s + a) with the initial state x0 */
	public static DoubleContinuousLinearDynamicSystem lag(double a, double x0) {
		// With A = -a, B = 1, C = 1 and D = 0 the plant is x' = -a x + u, y = x, so its output
		// depends on the state only.
		final DoubleContinuousLinearDynamicSystem plant = new DoubleContinuousLinearDynamicSystem(scalar(-a), scalar(1), scalar(1), scalar(0));
		plant.setInitialState(scalar(x0));
		return plant;
	}

	/** @return the constant gain k, a linear system without state */
	public static DoubleContinuousLinearDynamicSystem gain(double k) {
		// The zero-size A (0x0), B (0x1) and C (1x0) leave no state and still fix one input and
		// one output, so the output is just D u = k u.
		return new DoubleContinuousLinearDynamicSystem(new DoubleMatrix(0, 0), new DoubleMatrix(0, 1), new DoubleMatrix(1, 0), scalar(k));
	}

	/** @return the largest difference of the last output row from exact(t) */
	public static double error(DoubleEquationSolver solver, java.util.function.DoubleUnaryOperator exact) {
		// Row 1 of the time series holds the times, and column k of the output series belongs to
		// the same time as column k of the time series.
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		double error = 0;
		for (int k = 1; k <= t.getColumnSize(); k++) {
			// The maximum of absolute differences, so a single bad step is enough to fail the
			// tolerance.
			error = Math.max(error, Math.abs(y.getDoubleElement(y.getRowSize(), k) - exact.applyAsDouble(t.getDoubleElement(1, k))));
		}
		return error;
	}

	/** @return the last output row at the time t of the solution */
	public static double outputAt(DoubleEquationSolver solver, double time) {
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		for (int k = 1; k <= t.getColumnSize(); k++) {
			// A tolerance of 1e-9 rather than equality, so a time reached by summing steps, such
			// as 1000 steps of 0.001, still matches 1 despite rounding.
			if (Math.abs(t.getDoubleElement(1, k) - time) < 1e-9) {
				return y.getDoubleElement(y.getRowSize(), k);
			}
		}
		// When no recorded time matches, the test fails instead of receiving a default value.
		throw new AssertionError("no solution at t = " + time); //$NON-NLS-1$
	}

	@Test
	public void plantWithConstantGainFeedbackFollowsTheAnalyticResponse() throws Exception {
		// x' = -x + u, y = x, u = -2y, x(0) = 1: y = exp(-3t)
		final DoubleSystemOperator[][] elements = {{null, lag(1, 1)}, {gain(-2), null}};
		// Entry [i][j] is the system on the edge from node i+1 to node j+1, and each node sums its
		// incoming edges: the lag feeds node 2 from node 1 and the gain -2 feeds node 1 from node
		// 2. The empty list means there are no external inputs, and node 2 is the output.
		final DoubleBlockContinuousExplicitDynamicSystem loop = new DoubleBlockContinuousExplicitDynamicSystem(elements, Collections.emptyList(), Arrays.asList(2));

		final DoubleRungeKutta4 fixed = new DoubleRungeKutta4(0.01);
		new DoubleSystemSolver(fixed).solve(loop, 0, 1);
		// A step of 0.01 from 0 to 1 takes 100 steps, and t = 0 is recorded as well, which gives
		// 101 columns.
		assertEquals(101, fixed.getTimeSeries().getColumnSize());
		assertEquals(0, error(fixed, t -> Math.exp(-3 * t)), 1e-8);

		final DoubleRungeKuttaFehlberg automatic = new DoubleRungeKuttaFehlberg(0.1);
		automatic.setTolerance(1e-10);
		// The same loop object is solved a second time; the assertion expects this run to start
		// again from x(0) = 1.
		new DoubleSystemSolver(automatic).solveAuto(loop, 0, 2);
		assertEquals(0, error(automatic, t -> Math.exp(-3 * t)), 1e-8);
	}

	@Test
	public void algebraicLoopIsSolvedAtEveryStep() throws Exception {
		// node 2 = y - 0.5 node 3, node 3 = node 2 (a loop of gains), u = -2 node 3:
		// node 2 = y / 1.5 and x' = -(7/3) x
		final DoubleSystemOperator[][] elements = new DoubleSystemOperator[3][3];
		elements[0][1] = lag(1, 1);
		elements[1][2] = gain(1);
		elements[2][1] = gain(-0.5);
		elements[2][0] = gain(-2);
		// With node 3 = node 2 and node 2 = x - 0.5 node 3, the gains form a loop without state,
		// so that node 2 = x - 0.5 node 2 gives node 2 = x / 1.5. Then u = -2 x / 1.5 and x' = -x
		// - (4/3) x = -(7/3) x, and node 3 = x / 1.5 is the output.
		final DoubleBlockContinuousExplicitDynamicSystem loop = new DoubleBlockContinuousExplicitDynamicSystem(elements, Collections.emptyList(), Arrays.asList(3));
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.01);
		new DoubleSystemSolver(solver).solve(loop, 0, 1);
		assertEquals(0, error(solver, t -> Math.exp(-7.0 / 3 * t) / 1.5), 1e-8);
	}

	@Test
	public void proportionalIntegralControllerClosesTheLoop() throws Exception {
		// u = -(2y + 2 int y): x'' + 3x' + 2x = 0, x(0) = 1, x'(0) = -3
		final DoubleContinuousPIDSystem controller = new DoubleContinuousPIDSystem();
		// The arguments are p 2, i 2, d 0 and n 100, in the order that the PID test's comment
		// spells out.
		controller.setLinearSystem(2, 2, 0, 100);
		controller.setInputSize(1);
		controller.setOutputSize(1);
		// Two zero states, so the integral starts at zero and u(0) = -2 y(0) = -2, which gives
		// x'(0) = -1 - 2 = -3.
		controller.setInitialState(new DoubleMatrix(2, 1));
		final DoubleSystemOperator[][] loop = new DoubleSystemOperator[3][3];
		loop[0][1] = lag(1, 1);
		loop[1][2] = controller;
		// The controller reads node 2 (y) and writes node 3, and the gain -1 returns its output to
		// node 1 as u; node 2 is the output of the loop.
		loop[2][0] = gain(-1);
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.001);
		new DoubleSystemSolver(solver).solve(new DoubleBlockContinuousExplicitDynamicSystem(loop, Collections.emptyList(), Arrays.asList(2)), 0, 3);
		assertEquals(0, error(solver, t -> 2 * Math.exp(-2 * t) - Math.exp(-t)), 1e-8);
	}

	@Test
	public void pidControllerSolvesAsBuilt() throws Exception {
		// r = 1 -> PID(p 2, i 1, d 0.5, n 20) -> 1/(s^2 + 0.6s + 1), unit feedback: y(1) = 0.8460495 (scipy)
		final DoubleContinuousPIDSystem pid = new DoubleContinuousPIDSystem();
		pid.setLinearSystem(2, 1, 0.5, 20);
		final DoubleAdjacencyStringMatrix diagram = new DoubleAdjacencyStringMatrix(5);
		diagram.addSource(2, new DoubleSystemBuilder(new DoubleConstantSource(scalar(1))), 1);
		diagram.addEdge(2, 3, new DoubleSystemBuilder(pid));
		// A = [[0, 1], [-1, -0.6]], B = [0; 1] and C = [1, 0] realise 1/(s^2 + 0.6s + 1) in
		// companion form; without D the plant has no direct feedthrough.
		diagram.addEdge(3, 4, new DoubleSystemBuilder(new DoubleContinuousLinearDynamicSystem(new DoubleMatrix(new double[][] {{0, 1}, {-1, -0.6}}), new DoubleMatrix(new double[][] {{0}, {1}}), new DoubleMatrix(new double[][] {{1, 0}}))));
		// As in the README test, the false flag subtracts node 4 from node 2, which closes the
		// loop with unit negative feedback.
		diagram.addUnitEdge(4, 2, false);
		diagram.addSink(4, new DoubleSystemBuilder(new DoubleOutputPort()), 1);
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.001);
		new DoubleSystemSolver(solver).solve(new DoubleSystemBuilder(diagram).getSystemOperator(), 0, 1);
		assertEquals(0.8460495, outputAt(solver, 1), 1e-6);
	}

	/** The plant dx/dt + x - u = 0 in implicit form; the output is the state. */
	public static class ImplicitPlant {
		/**
		 * The residual dx + x - u is zero exactly when dx = -x + u, so this is the same plant as
		 * lag(1, x0).
		 */
		public DoubleMatrix state(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix u) {
			return dx.add(x).subtract(u);
		}

		public DoubleMatrix output(double t, DoubleMatrix x) {
			return x.createClone();
		}
	}

	@Test
	public void implicitPlantInTheLoop() throws Exception {
		final DoubleUserDefinedContinuousImplicitDynamicSystem plant = new DoubleUserDefinedContinuousImplicitDynamicSystem(new ImplicitPlant());
		// The class passed to getMethod must match the public signature exactly: the state
		// function takes t, x, dx and u.
		plant.setStateFunction(ImplicitPlant.class.getMethod("state", double.class, DoubleMatrix.class, DoubleMatrix.class, DoubleMatrix.class));
		plant.setOutputFunction(ImplicitPlant.class.getMethod("output", double.class, DoubleMatrix.class));
		// The output function takes no u, so the plant is declared without direct feedthrough.
		plant.setDirectFeedthrough(false);
		plant.setInitialState(scalar(1));
		// The loop has the same shape as in the first test, so the expected response is again
		// exp(-3t).
		final DoubleSystemOperator[][] elements = {{null, plant}, {gain(-2), null}};
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.01);
		new DoubleSystemSolver(solver).solve(new DoubleBlockContinuousImplicitDynamicSystem(elements, Collections.emptyList(), Arrays.asList(2)), 0, 1);
		assertEquals(0, error(solver, t -> Math.exp(-3 * t)), 1e-8);
	}
}
