/*
 * Checks the discrete Fourier transform on a four-point sequence, then draws a power plot of a
 * sampled sine and exports it to an xfig file. The test reads its labels back from that file.
 */
package org.obvotec.tool.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * The discrete Fourier transform and its power plot, drawn through Gnuplot and Canvas.
 */
public class DftTest {

	@Test
	public void dftOfAShortSequence() {
		// For [1, 2, 3, 4], X(1) = 1 + 2(-i) + 3(-1) + 4(i) = -2 + 2i. The other entries follow
		// the same way, and the zero-frequency entry is the sum, 10.
		final DoubleComplexMatrix y = Dft.dft(new DoubleMatrix(new double[] {1, 2, 3, 4}));
		final double[] re = {10, -2, -2, -2};
		final double[] im = {0, 2, 0, -2};
		for (int k = 1; k <= 4; k++) {
			assertEquals(re[k - 1], y.getElement(1, k).getRealPartValue(), 1e-9);
			assertEquals(im[k - 1], y.getElement(1, k).getImaginaryPartValue(), 1e-9);
		}
	}

	@Test
	public void powerPlotIsDrawnWithItsLabels() throws Exception {
		// 64 samples of a sine that repeats every 8 samples.
		final DoubleMatrix x = DoubleMatrix.series(0, 63, 1).multiply(2 * Math.PI / 8).sinElementWise();
		final Gnuplot gnuplot = Dft.plot(x, 0.5);
		final File fig = File.createTempFile("dft", ".fig"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			gnuplot.export(fig.getAbsolutePath(), "fig"); //$NON-NLS-1$
			String text = ""; //$NON-NLS-1$
			// The file may not be complete when export returns, so it is polled up to 50 times at
			// 100 ms intervals. ISO-8859-1 maps every byte, so a partial or binary read cannot
			// fail as malformed text.
			for (int wait = 0; wait < 50 && !text.contains("Power\\001"); wait++) { //$NON-NLS-1$
				Thread.sleep(100);
				text = Files.readString(fig.toPath(), StandardCharsets.ISO_8859_1);
			}
			// In the xfig format a text string ends with the characters \001, so each label is
			// matched together with that terminator.
			assertTrue(text, text.startsWith("#FIG") && text.contains("dft plot\\001") && text.contains("Frequency [Hz]\\001") && text.contains("Power\\001")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} finally {
			// Runs in finally so that the plot is closed and the temporary file deleted even when
			// an assertion fails.
			gnuplot.close();
			fig.delete();
		}
	}
}
