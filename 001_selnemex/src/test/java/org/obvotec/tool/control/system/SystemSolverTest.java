package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.RungeKutta4;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.discontinuous.Saturation;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * Closed loops built with {@link ControlSystem} and simulated by {@link SystemSolver}, against their
 * analytic responses to an initial state of the plant dx/dt = -x + u.
 */
public class SystemSolverTest {

	private static ContinuousLinearDynamicSystem plant(double d) {
		final ContinuousLinearDynamicSystem plant = new ContinuousLinearDynamicSystem(new DoubleMatrix(new double[] {-1}), new DoubleMatrix(new double[] {1}), new DoubleMatrix(new double[] {1}), new DoubleMatrix(new double[] {d}));
		plant.setInitialState(new DoubleMatrix(new double[] {1}));
		return plant;
	}

	/** Gain 2 after the plant, unity negative feedback: x' = -3x, y = 2x, so y = 2 exp(-3t). */
	@Test
	public void testClosedLoop() throws Exception {
		final ControlSystem loop = new ControlSystem(new ConstantSystem(new DoubleMatrix(new double[] {2}))).multiply(new ControlSystem(plant(0))).feedback(new ControlSystem(new UnitSystem(1)));
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.01);
		new SystemSolver(solver).solve(loop.getSystemOperator(), 0, 1);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		assertEquals(101, t.getColumnSize());
		for (int k = 1; k <= t.getColumnSize(); k++) {
			assertEquals(2 * Math.exp(-3 * t.getDoubleElement(k)), y.getDoubleElement(1, k), 1e-8);
		}
	}

	/**
	 * The plant's direct feedthrough closes an algebraic loop, solved at every step: y = x + u, u = -y, so y = x / 2 and
	 * x' = -1.5x.
	 */
	@Test
	public void testAlgebraicLoop() {
		final ControlSystem loop = new ControlSystem(plant(1)).feedback(new ControlSystem(new UnitSystem(1)));
		final RungeKuttaFehlberg solver = new RungeKuttaFehlberg();
		solver.setTolerance(1e-10);
		new SystemSolver(solver).solveAuto(loop.getSystemOperator(), 0, 2);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		assertEquals(2, t.getDoubleElement(t.getColumnSize()), 1e-12);
		for (int k = 1; k <= t.getColumnSize(); k++) {
			assertEquals(0.5 * Math.exp(-1.5 * t.getDoubleElement(k)), y.getDoubleElement(1, k), 1e-8);
		}
	}

	/**
	 * An integrator driven through a saturation at 0.5 by the feedback -10y: y = 1 - t/2 until y = 0.05 at t = 1.9, then
	 * 0.05 exp(-10(t - 1.9)). The steps end at the corner, where the saturation changes its piece.
	 */
	@Test
	public void testSaturatedLoop() {
		final IntegratorSystem plant = new IntegratorSystem(1);
		plant.setInitialState(new DoubleMatrix(new double[] {1}));
		final ControlSystem loop = new ControlSystem(plant).multiply(new ControlSystem(new Saturation(-0.5, 0.5))).feedback(new ControlSystem(new ConstantSystem(new DoubleMatrix(new double[] {10}))));
		final RungeKuttaFehlberg solver = new RungeKuttaFehlberg();
		solver.setTolerance(1e-9);
		new SystemSolver(solver).solveAuto(loop.getSystemOperator(), 0, 3);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		for (int k = 1; k <= t.getColumnSize(); k++) {
			final double time = t.getDoubleElement(k);
			assertEquals(time < 1.9 ? 1 - time / 2 : 0.05 * Math.exp(-10 * (time - 1.9)), y.getDoubleElement(1, k), 1e-6);
		}
	}
}
