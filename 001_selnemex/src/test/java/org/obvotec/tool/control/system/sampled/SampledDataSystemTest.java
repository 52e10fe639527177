package org.obvotec.tool.control.system.sampled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.RungeKutta4;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.tool.control.system.ControlSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.discontinuous.Saturation;
import org.obvotec.tool.control.system.discrete.BlockDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.UnitDelaySystem;
import org.obvotec.tool.control.system.discrete.ZeroOrderHoldSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;

/**
 * Discrete-time and sampled-data loops built with {@link ControlSystem} and simulated by {@link SystemSolver}, against their
 * analytic responses.
 */
public class SampledDataSystemTest {

	private static ControlSystem gain(double k) {
		return new ControlSystem(new ConstantSystem(new DoubleMatrix(new double[] {k})));
	}

	/**
	 * A unit delay fed back through -0.5: x(k+1) = -0.5 x(k), so y = (-0.5)^k, held between the sampling points 0, 1, 2, ...
	 * that the steps of 0.25 pass; the state x(k+1) stands from just after kT. Its linear system has A = -0.5.
	 */
	@Test
	public void testUnitDelayLoop() throws Exception {
		final UnitDelaySystem delay = new UnitDelaySystem(1);
		delay.setInitialState(new DoubleMatrix(new double[] {1}));
		final ControlSystem system = new ControlSystem(delay).feedback(gain(0.5));
		final SystemOperator loop = system.getSystemOperator();
		assertTrue(loop instanceof BlockDiscreteDynamicSystem);
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.25);
		new SystemSolver(solver).solve(loop, 0, 5);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		final DoubleMatrix x = solver.getDiscreteStateSeries();
		assertEquals(21, t.getColumnSize());
		for (int j = 1; j <= t.getColumnSize(); j++) {
			final double time = t.getDoubleElement(j);
			assertEquals(Math.pow(-0.5, Math.floor(time + 1e-9)), y.getDoubleElement(1, j), 1e-14);
			assertEquals(Math.pow(-0.5, Math.ceil(time - 1e-9)), x.getDoubleElement(1, j), 1e-14);
		}
		assertEquals(new DoubleMatrix(new double[] {-0.5}), system.getLinearSystem(false).getA());
	}

	/**
	 * The plant dx/dt = -x + u driven through a zero-order hold of period 0.3 by u = -2 x(kT): between the sampling points x
	 * = e^-s x(kT) + (1 - e^-s) u(kT), s = t - kT.
	 */
	@Test
	public void testZeroOrderHoldLoop() {
		final ContinuousLinearDynamicSystem plant = new ContinuousLinearDynamicSystem(new DoubleMatrix(new double[] {-1}), new DoubleMatrix(new double[] {1}), new DoubleMatrix(new double[] {1}));
		plant.setInitialState(new DoubleMatrix(new double[] {1}));
		final ZeroOrderHoldSystem hold = new ZeroOrderHoldSystem();
		hold.setSamplingInterval(0.3);
		final SystemOperator loop = new ControlSystem(plant).multiply(new ControlSystem(hold)).feedback(gain(2)).getSystemOperator();
		assertTrue(loop instanceof BlockSampledDataDynamicSystem);
		final RungeKuttaFehlberg solver = new RungeKuttaFehlberg();
		solver.setTolerance(1e-10);
		new SystemSolver(solver).solveAuto(loop, 0, 3);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		double sample = 0;
		double xk = 1;
		for (int j = 1; j <= t.getColumnSize(); j++) {
			final double time = t.getDoubleElement(j);
			while (time > sample + 0.3 - 1e-9) {
				xk = Math.exp(-0.3) * xk - 2 * (1 - Math.exp(-0.3)) * xk;
				sample += 0.3;
			}
			final double s = time - sample;
			assertEquals(Math.exp(-s) * xk - 2 * (1 - Math.exp(-s)) * xk, y.getDoubleElement(1, j), 1e-8);
		}
		assertEquals(3, t.getDoubleElement(t.getColumnSize()), 1e-12);
	}

	/**
	 * An integrator driven through a hold of period 0.5 and a saturation at 0.5 by u = -2 y(kT): y falls by 0.25 a period
	 * until it reaches 0 at t = 2, then stays.
	 */
	@Test
	public void testSaturatedHoldLoop() throws Exception {
		final IntegratorSystem plant = new IntegratorSystem(1);
		plant.setInitialState(new DoubleMatrix(new double[] {1}));
		final ZeroOrderHoldSystem hold = new ZeroOrderHoldSystem();
		hold.setSamplingInterval(0.5);
		final SystemOperator loop = new ControlSystem(plant).multiply(new ControlSystem(new Saturation(-0.5, 0.5))).multiply(new ControlSystem(hold)).feedback(gain(2)).getSystemOperator();
		assertTrue(loop instanceof BlockPiecewiseSampledDataDynamicSystem);
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.1);
		new SystemSolver(solver).solve(loop, 0, 3);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		for (int j = 1; j <= t.getColumnSize(); j++) {
			assertEquals(Math.max(0, 1 - 0.5 * t.getDoubleElement(j)), y.getDoubleElement(1, j), 1e-12);
		}
	}
}
