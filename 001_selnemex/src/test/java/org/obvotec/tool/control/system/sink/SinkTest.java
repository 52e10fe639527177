package org.obvotec.tool.control.system.sink;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.nfc.ode.RungeKutta4;
import org.obvotec.tool.control.system.AdjacencyStringMatrix;
import org.obvotec.tool.control.system.ControlSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.source.FileSource;
import org.obvotec.tool.control.system.source.RampSource;
import org.obvotec.tool.control.system.source.UserDefinedDiscreteSource;

/**
 * Sinks receiving what a source sends them in a block diagram simulated by {@link SystemSolver} in steps of 0.25.
 */
public class SinkTest {

	/** The output function of a user-defined discrete source. */
	public static class Square {

		/** @param k the number of the sampling point @return k squared */
		public Matrix output(int k) {
			return new DoubleMatrix(new double[] {k * k});
		}
	}

	/** @return the series of times the solver kept */
	private static DoubleMatrix simulate(SystemOperator source, SystemOperator sink, double t1) throws Exception {
		final AdjacencyStringMatrix diagram = new AdjacencyStringMatrix(3);
		diagram.addSource(2, new ControlSystem(source), 1);
		diagram.addSink(2, new ControlSystem(sink), 1);
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.25);
		new SystemSolver(solver).solve(new ControlSystem(diagram).getSystemOperator(), 0, t1);
		return solver.getTimeSeries();
	}

	/**
	 * A discrete source of k squared, sampled every 0.5, shown by a display sink: each kept time shows the square of the last
	 * sampling point's number.
	 */
	@Test
	public void testDisplaySink() throws Exception {
		final UserDefinedDiscreteSource source = new UserDefinedDiscreteSource(new Square());
		source.setOutputFunction(Square.class.getMethod("output", int.class)); //$NON-NLS-1$
		source.setSamplingInterval(0.5);
		final List<double[]> shown = new ArrayList<>();
		final DisplaySink sink = new DisplaySink();
		sink.setDisplay((t, u) -> shown.add(new double[] {t, ((DoubleMatrix)u).getDoubleElement(1)}));
		final DoubleMatrix t = simulate(source, sink, 2);
		assertEquals(t.getColumnSize(), shown.size());
		for (int j = 1; j <= t.getColumnSize(); j++) {
			assertEquals(t.getDoubleElement(j), shown.get(j - 1)[0], 0);
			assertEquals(Math.pow(Math.floor(t.getDoubleElement(j) / 0.5 + 1e-9), 2), shown.get(j - 1)[1], 0);
		}
	}

	/**
	 * A ramp of slope 2 recorded by a file sink, written to an MX file and read back by a file source, which interpolates it
	 * in between.
	 */
	@Test
	public void testFileSinkAndSource() throws Exception {
		final FileSink sink = new FileSink();
		sink.setFileName("ramp.mx"); //$NON-NLS-1$
		final DoubleMatrix t = simulate(new RampSource(2), sink, 2);
		assertEquals(t.appendDown(t.multiply(2)), sink.getData());
		sink.exportData();

		final FileSource source = new FileSource();
		source.setFileType(MatrixFileType.MX_DATA);
		source.setFileName("ramp.mx"); //$NON-NLS-1$
		final RungeKutta4 solver = new RungeKutta4();
		solver.setTimeStep(0.125);
		new SystemSolver(solver).solve(source, 0, 2);
		assertEquals(solver.getTimeSeries().multiply(2), solver.getOutputSeries());
	}
}
