package org.obvotec.tool.control.system.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.nfc.ode.DoubleAlgebraicEquationSolver;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemSolver;

/**
 * Sources: the periodic, pulse and ramp sources at known times, and the file source reading what
 * it is given.
 */
public class SourceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** @return the output of the source, solved on its own every half second from 0 to 7 */
	private static double[] outputs(DoubleSystemOperator source) throws Exception {
		final DoubleAlgebraicEquationSolver solver = new DoubleAlgebraicEquationSolver(0.5);
		new DoubleSystemSolver(solver).solve(source, 0, 7);
		final DoubleMatrix y = solver.getOutputSeries();
		final double[] values = new double[y.getColumnSize()];
		for (int k = 0; k < values.length; k++) {
			values[k] = y.getDoubleElement(1, k + 1);
		}
		return values;
	}

	@Test
	public void periodicPulseAndRampSourcesAtKnownTimes() throws Exception {
		// period 3: 0 -> 2 over [0, 1), 2 -> -1 over [1, 3), repeated
		final double[] periodic = {0, 1, 2, 1.25, 0.5, -0.25, 0, 1, 2, 1.25, 0.5, -0.25, 0, 1, 2};
		assertArrayEquals(periodic, outputs(new DoublePeriodicSource(new DoubleMatrix(new double[] {0, 1, 3}), new DoubleMatrix(new double[] {0, 2, -1}))), 1e-12);
		// offset 1, amplitude 2, period 2, high for the first 25 percent, delayed by 0.5
		final double[] pulse = {1, 3, 1, 1, 1, 3, 1, 1, 1, 3, 1, 1, 1, 3, 1};
		assertArrayEquals(pulse, outputs(new DoublePulseSource(1, 2, 2, 25, 0.5)), 0);
		// offset 1, slope 2 from t = 3
		final double[] ramp = {1, 1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9};
		assertArrayEquals(ramp, outputs(new DoubleRampSource(1, 2, 3)), 1e-12);
	}

	@Test
	public void periodicSourceReportsTheNextBreakAfterTheStepStart() {
		// breaks at 0, 1 and 3 (the period): from a break, and over the end of a cycle
		final DoublePeriodicSource source = new DoublePeriodicSource(new DoubleMatrix(new double[] {0, 1, 3}), new DoubleMatrix(new double[] {0, 2, -1}));
		assertEquals(1, source.getDiscontinuousPoint(0, null, 1.5, null), 0);
		assertEquals(1, source.getDiscontinuousPoint(0.5, null, 3.5, null), 0);
		assertEquals(3, source.getDiscontinuousPoint(1, null, 4.5, null), 0);
	}

	@Test
	public void fileSourceInterpolatesTheDataItReads() throws Exception {
		final File file = this.folder.newFile("data.csv"); //$NON-NLS-1$
		Files.writeString(file.toPath(), "0,1,2\n0,10,40\n"); //$NON-NLS-1$
		final DoubleFileSource source = new DoubleFileSource();
		source.setFileType(MatrixFileType.CSV_DATA);
		source.setFileName(file.getPath());
		source.importData();
		assertEquals(1, source.getOutputSize());
		// between the columns, and before the first and after the last along the nearest two
		assertEquals(5, source.outputEquation(0.5).getDoubleElement(1), 1e-12);
		assertEquals(25, source.outputEquation(1.5).getDoubleElement(1), 1e-12);
		assertEquals(70, source.outputEquation(3).getDoubleElement(1), 1e-12);
		assertEquals(-10, source.outputEquation(-1).getDoubleElement(1), 1e-12);
		assertEquals(10, source.outputEquation(1).getDoubleElement(1), 1e-12);

		// data already read is kept until another file is named
		Files.writeString(file.toPath(), "0,1\n7,7\n"); //$NON-NLS-1$
		source.importData();
		assertEquals(25, source.outputEquation(1.5).getDoubleElement(1), 1e-12);
	}

	@Test
	public void importedDataNeedsTimesThatDoNotDecrease() {
		final DoubleFileSource source = new DoubleFileSource();
		assertThrows(IllegalArgumentException.class, () -> source.setData(new DoubleMatrix(new double[] {0, 1})));
		assertThrows(IllegalArgumentException.class, () -> source.setData(new DoubleMatrix(new double[][] {{0, 2, 1}, {0, 0, 0}})));
		source.setData(new DoubleMatrix(new double[][] {{0, 1, 1}, {0, 1, 3}}));
		assertEquals(0.5, source.outputEquation(0.5).getDoubleElement(1), 1e-12);
		assertEquals(3, source.outputEquation(2).getDoubleElement(1), 0);
	}
}
