/*
 * Checks that a file sink passes its input straight through, records only the outputs evaluated
 * outside trial mode, and writes them out so that a file source can read and interpolate them. The
 * sink must be given its input size and file name before open, and exportData comes after the run.
 * The source then reads the same path back in the MX_DATA format.
 */
package org.obvotec.tool.control.system.sink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.tool.control.system.source.DoubleFileSource;

/**
 * The file sink exports what it received at accepted points, and a file source reads it back.
 */
public class FileSinkTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sinkExportsWhatItReceivedAndTheFileSourceReadsItBack() throws Exception {
		final DoubleFileSink sink = new DoubleFileSink();
		sink.setInputSize(2);
		sink.setFileName(new File(this.folder.getRoot(), "out.mx").getPath()); //$NON-NLS-1$
		sink.open();
		// Right after open the sink is expected to be inactive; it reports active only after
		// outputs have been evaluated.
		assertFalse(sink.isActive());
		for (int k = 0; k <= 1500; k++) {
			// Makes a 2-by-1 column [k; -2k] at time k * 0.1, so the recorded times step by 0.1
			// from 0 to 150.
			final DoubleMatrix u = new DoubleMatrix(new double[] {k, -2 * k}).transpose();
			// the output passes the input on
			assertEquals(-2 * k, sink.outputEquation(k * 0.1, u).getDoubleElement(2), 0);
			// a trial evaluation between the points is not recorded
			EquationSolver.setTrial(true);
			// The trial flag is static solver state, so it is reset right after each trial call.
			// Otherwise the next accepted output would also count as a trial.
			sink.outputEquation(k * 0.1 + 0.05, u.multiply(100));
			EquationSolver.setTrial(false);
		}
		assertTrue(sink.isActive());
		sink.exportData();

		final DoubleFileSource source = new DoubleFileSource();
		source.setFileType(MatrixFileType.MX_DATA);
		source.setFileName(sink.getFileName());
		source.importData();
		// The time 123.45 lies between the points recorded at k = 1234 and 1235, so linear
		// interpolation gives 1234.5 and -2469. The trial call at that same time carried 123400
		// and -246800, so these values show it was not recorded.
		final DoubleMatrix y = source.outputEquation(123.45);
		assertEquals(1234.5, y.getDoubleElement(1), 1e-9);
		assertEquals(-2469, y.getDoubleElement(2), 1e-9);
		assertEquals(0, source.outputEquation(0).getDoubleElement(2), 0);
		assertEquals(-3000, source.outputEquation(150).getDoubleElement(2), 1e-9);
	}
}
