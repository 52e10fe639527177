package org.obvotec.tool.control.system.sampled;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleRungeKutta4;
import org.obvotec.nfc.ode.DoubleSampling;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.tool.control.system.DoubleSystemSolver;
import org.obvotec.tool.control.system.discrete.DoubleHoldSystem;

/**
 * The zero-order hold, and a sampled-data loop: a continuous plant under a discrete controller
 * whose output a zero-order hold keeps between the sampling points.
 */
public class SampledDataTest {

	private static DoubleMatrix scalar(double value) {
		return new DoubleMatrix(new double[][] {{value}});
	}

	@Test
	public void holdKeepsTheInputOfTheLastSamplingPoint() throws Exception {
		final DoubleHoldSystem hold = new DoubleHoldSystem();
		hold.setInputSize(1);
		hold.initialize();
		hold.setAtSamplingPoint(true);
		assertEquals(1, hold.outputEquation(0.0, scalar(1)).getDoubleElement(1), 0);
		hold.setAtSamplingPoint(false);
		assertEquals(1, hold.outputEquation(0.5, scalar(5)).getDoubleElement(1), 0);
		// a trial at a sampling point gives the input but is not kept
		hold.setAtSamplingPoint(true);
		EquationSolver.setTrial(true);
		assertEquals(7, hold.outputEquation(1.0, scalar(7)).getDoubleElement(1), 0);
		EquationSolver.setTrial(false);
		hold.setAtSamplingPoint(false);
		assertEquals(1, hold.outputEquation(1.5, scalar(9)).getDoubleElement(1), 0);
		hold.setAtSamplingPoint(true);
		assertEquals(3, hold.outputEquation(2.0, scalar(3)).getDoubleElement(1), 0);
		hold.setAtSamplingPoint(false);
		assertEquals(3, hold.outputEquation(2.5, scalar(9)).getDoubleElement(1), 0);
		// a new run starts with no output kept
		hold.initialize();
		assertEquals(4, hold.outputEquation(3.0, scalar(4)).getDoubleElement(1), 0);
	}

	/**
	 * The plant x' = -x + u with x(0) = 1 under the controller u(k) = -2 x(kT), held for T = 0.5.
	 * The internal input u stands above the output x.
	 */
	static class SampledLoop extends DoubleBaseSampledDataDynamicSystem implements DoubleSampling {

		final DoubleHoldSystem hold = new DoubleHoldSystem();

		SampledLoop() {
			super(1, 1, 1, 0);
			this.hold.setSamplingInterval(0.5);
			this.hold.setInputSize(1);
			setContinuousInitialState(scalar(1));
		}

		@Override
		public void initialize() {
			super.initialize();
			this.hold.initialize();
		}

		@Override
		public DoubleMatrix inputOutputEquation(double t, DoubleMatrix xc, DoubleMatrix xd) throws org.obvotec.nfc.ode.SolverStopException {
			return this.hold.outputEquation(t, xc.multiply(-2)).appendDown(xc);
		}

		@Override
		public DoubleMatrix continuousStateEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix u) {
			return xc.unaryMinus().add(u.getRowVectors(1, 1));
		}

		@Override
		public DoubleMatrix discreteStateEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix u) {
			return xd;
		}

		@Override
		public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) {
			return x;
		}

		@Override
		public double getNextSamplingTime(double t, double tolerance) {
			final double next = Math.ceil(t / this.hold.getSamplingInterval()) * this.hold.getSamplingInterval();
			return Math.abs(next - t) < tolerance ? next + this.hold.getSamplingInterval() : next;
		}

		@Override
		public void resetSystemsUpdatedAtNextSamplingPoint() {
			// one rate: every sampling point updates the hold
		}

		@Override
		public void setAtSamplingPoint(boolean samplingPoint) {
			super.setAtSamplingPoint(samplingPoint);
			this.hold.setAtSamplingPoint(samplingPoint);
		}
	}

	@Test
	public void sampledDataLoopFollowsTheDiscreteTimeSolution() throws Exception {
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.01);
		new DoubleSystemSolver(solver).solve(new SampledLoop(), 0, 2);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		assertEquals(201, t.getColumnSize());
		for (int k = 1; k <= t.getColumnSize(); k++) {
			// between kT and (k+1)T, u = -2 x(kT) and x = x(kT) (3 exp(-(t - kT)) - 2)
			final double time = t.getDoubleElement(1, k);
			final int samples = (int)Math.floor(time / 0.5 + 1e-9);
			final double tau = time - samples * 0.5;
			final double xk = Math.pow(3 * Math.exp(-0.5) - 2, samples);
			assertEquals("x at " + time, xk * (3 * Math.exp(-tau) - 2), y.getDoubleElement(2, k), 1e-9); //$NON-NLS-1$
			assertEquals("u at " + time, -2 * xk, y.getDoubleElement(1, k), 1e-9); //$NON-NLS-1$
		}
	}
}
