package org.obvotec.tool.control.system.sampled;

import static org.junit.Assert.assertEquals;
import static org.obvotec.tool.control.system.continuous.ClosedLoopTest.gain;
import static org.obvotec.tool.control.system.continuous.ClosedLoopTest.outputAt;

import java.util.Arrays;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleAlgebraicEquationSolver;
import org.obvotec.nfc.ode.DoubleDifferenceEquationSolver;
import org.obvotec.nfc.ode.DoubleRungeKutta4;
import org.obvotec.nfc.ode.DoubleSampling;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.tool.control.system.DoubleAdjacencyStringMatrix;
import org.obvotec.tool.control.system.DoubleSystemBuilder;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemSolver;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleHoldSystem;
import org.obvotec.tool.control.system.sink.DoubleOutputPort;
import org.obvotec.tool.control.system.source.DoubleClockSource;
import org.obvotec.tool.control.system.source.DoubleConstantSource;

/**
 * The zero-order hold, and a sampled-data loop: a continuous plant under a discrete controller
 * whose output a zero-order hold keeps between the sampling points. Block diagrams with holds and
 * discrete-time systems, built as the README builds one.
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

	/** @return a diagram (as the README builds one) of the source, the systems in a row and the output port */
	private static DoubleAdjacencyStringMatrix row(DoubleSystemOperator source, DoubleSystemOperator... systems) {
		final DoubleAdjacencyStringMatrix diagram = new DoubleAdjacencyStringMatrix(systems.length + 3);
		diagram.addSource(2, new DoubleSystemBuilder(source), 1);
		for (int i = 0; i < systems.length; i++) {
			diagram.addEdge(i + 2, i + 3, new DoubleSystemBuilder(systems[i]));
		}
		diagram.addSink(systems.length + 2, new DoubleSystemBuilder(new DoubleOutputPort()), 1);
		return diagram;
	}

	/** @return the solution of r = 1, e = r - y, u = controllers(e), x' = -2x + u, y = x from t = 0 to 2 */
	private static DoubleRungeKutta4 loop(DoubleSystemOperator... controllers) throws Exception {
		final DoubleSystemOperator[] systems = Arrays.copyOf(controllers, controllers.length + 1);
		systems[controllers.length] = new DoubleContinuousLinearDynamicSystem(scalar(-2), scalar(1), scalar(1));
		final DoubleAdjacencyStringMatrix diagram = row(new DoubleConstantSource(scalar(1)), systems);
		diagram.addUnitEdge(systems.length + 2, 2, false);
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.01);
		new DoubleSystemSolver(solver).solve(new DoubleSystemBuilder(diagram).getSystemOperator(), 0, 2);
		return solver;
	}

	private static DoubleHoldSystem hold() {
		final DoubleHoldSystem hold = new DoubleHoldSystem();
		hold.setSamplingInterval(0.2);
		return hold;
	}

	/** @return x(k+1) = a x(k) + b u(k), y = c x(k) + d u(k), sampled every 0.2 */
	private static DoubleDiscreteLinearDynamicSystem discrete(double a, double b, double c, double d) {
		final DoubleDiscreteLinearDynamicSystem system = new DoubleDiscreteLinearDynamicSystem(scalar(a), scalar(b), scalar(c), scalar(d));
		system.setSamplingInterval(0.2);
		return system;
	}

	// the values below are those of the exact zero-order-hold models (scipy), between the sampling points too

	@Test
	public void holdInALoopKeepsEachSample() throws Exception {
		final DoubleRungeKutta4 solver = loop(hold(), gain(3));
		assertEquals(0.5196143, outputAt(solver, 0.25), 1e-6);
		assertEquals(0.5998992, outputAt(solver, 1), 1e-6);
	}

	@Test
	public void discreteIntegratorInALoopUpdatesItsState() throws Exception {
		// z(k+1) = z(k) + 0.2 e(k), u = 4 z(k)
		final DoubleRungeKutta4 solver = loop(discrete(1, 0.2, 4, 0));
		assertEquals(0.2529830, outputAt(solver, 0.5), 1e-6);
		assertEquals(1.2692046, outputAt(solver, 1.4), 1e-6);
	}

	@Test
	public void discreteControllerWithDirectFeedthroughInALoop() throws Exception {
		// z(k+1) = z(k) + e(k), u = 0.8 z(k) + 1.5 e(k), e held
		final DoubleRungeKutta4 solver = loop(hold(), discrete(1, 1, 0.8, 1.5));
		assertEquals(0.5933250, outputAt(solver, 0.5), 1e-6);
		assertEquals(1.0442651, outputAt(solver, 1.4), 1e-6);
	}

	@Test
	public void discreteDiagramIsSolvedByTheDifferenceEquationSolver() throws Exception {
		// z(k+1) = 0.5 z(k) + 1, y = z(k): y = 2 (1 - 0.5^k) from t = 0.2k, in steps of 0.05
		final DoubleDifferenceEquationSolver solver = new DoubleDifferenceEquationSolver(0.05);
		new DoubleSystemSolver(solver).solve(new DoubleSystemBuilder(row(new DoubleConstantSource(scalar(1)), discrete(0.5, 1, 1, 0))).getSystemOperator(), 0, 1);
		for (int k = 0; k <= 20; k++) {
			assertEquals(2 * (1 - Math.pow(0.5, k / 4)), outputAt(solver, 0.05 * k), 1e-12);
		}
	}

	@Test
	public void sampledStaticDiagramHoldsTheClock() throws Exception {
		// y = 0.2k from t = 0.2k, in steps of 0.05
		final DoubleAlgebraicEquationSolver solver = new DoubleAlgebraicEquationSolver(0.05);
		new DoubleSystemSolver(solver).solve(new DoubleSystemBuilder(row(new DoubleClockSource(), hold())).getSystemOperator(), 0, 1);
		for (int k = 0; k <= 20; k++) {
			assertEquals(0.2 * (k / 4), outputAt(solver, 0.05 * k), 1e-12);
		}
	}
}
