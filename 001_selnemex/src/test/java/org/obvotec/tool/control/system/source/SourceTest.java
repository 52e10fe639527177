package org.obvotec.tool.control.system.source;

import static org.junit.Assert.assertEquals;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.RungeKutta4;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;

/**
 * Each source simulated by {@link SystemSolver} in steps of 0.25, its outputs against the signal it stands for.
 */
public class SourceTest {

	/** The output function of a user-defined source. */
	public static class Square {

		/** @param t time @return t squared */
		public Matrix output(double t) {
			return new DoubleMatrix(new double[] {t * t});
		}
	}

	private static void assertSource(SystemOperator source, DoubleUnaryOperator signal) throws Exception {
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.25);
		new SystemSolver(solver).solve(source, 0, 4);
		final DoubleMatrix t = solver.getTimeSeries();
		final DoubleMatrix y = solver.getOutputSeries();
		assertEquals(17, t.getColumnSize());
		for (int j = 1; j <= t.getColumnSize(); j++) {
			assertEquals(source.getClass().getSimpleName() + " at " + t.getDoubleElement(j), signal.applyAsDouble(t.getDoubleElement(j)), y.getDoubleElement(1, j), 1e-12);
		}
	}

	@Test
	public void testSourcesAtKnownTimes() throws Exception {
		assertSource(new StepSource(0, 2, 1), t -> t < 1 ? 0 : 2);
		assertSource(new RampSource(1, 2, 1), t -> t < 1 ? 1 : 1 + 2 * (t - 1));
		// period 2, high for the first 50% of each period from 0.5 on
		assertSource(new PulseSource(0, 1, 2, 50, 0.5), t -> (t - 0.5 + 2) % 2 < 1 ? 1 : 0);
		assertSource(new SineWaveSource(1, 2, Math.PI, 0), t -> 1 + 2 * Math.sin(Math.PI * t));
		// a triangle of period 2 through (0, 0), (1, 2), (2, 0)
		assertSource(new PeriodicSource(new DoubleMatrix(new double[] {0, 1, 2}), new DoubleMatrix(new double[] {0, 2, 0})), t -> 2 - 2 * Math.abs(t % 2 - 1));
		assertSource(new ClockSource(), t -> t);
		final UserDefinedContinuousSource square = new UserDefinedContinuousSource(new Square());
		square.setOutputFunction(Square.class.getMethod("output", double.class)); //$NON-NLS-1$
		assertSource(square, t -> t * t);
	}

	@Test
	public void testPeriodicSourceBreakAfterTheStepStart() throws Exception {
		// breaks at 0, 1 and 3 (the period): from a break, and over the end of a period
		final PeriodicSource source = new PeriodicSource(new DoubleMatrix(new double[] {0, 1, 3}), new DoubleMatrix(new double[] {0, 2, -1}));
		assertEquals(1, source.getDiscontinuousPoint(0, null, 1.5, null), 0);
		assertEquals(1, source.getDiscontinuousPoint(0.5, null, 3.5, null), 0);
		assertEquals(3, source.getDiscontinuousPoint(1, null, 4.5, null), 0);
	}
}
