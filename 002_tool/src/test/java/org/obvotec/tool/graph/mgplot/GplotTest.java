package org.obvotec.tool.graph.mgplot;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Gplot draws through Mgplot's gnuplot process; here gnuplot draws to a text terminal whose
 * output goes to a file.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GplotTest {

	@Test
	public void aNamedLineIsDrawnWithGridAndExported() throws Exception {
		final File drawn = File.createTempFile("gplot", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		final File exported = File.createTempFile("gplot", ".eps"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			System.setProperty("MGPLOT_TERM", "dumb size 100,30; set output '" + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			final DoubleMatrix t = DoubleMatrix.series(0, 6, 0.1);
			Gplot.grid(true);
			Gplot.plot(t, t.sinElementWise(), new String[] {"sine wave"}); //$NON-NLS-1$
			final String text = waitFor(drawn, "sine wave"); //$NON-NLS-1$
			assertTrue(text, text.contains("-1") && text.contains(":")); //$NON-NLS-1$ //$NON-NLS-2$
			// after an export the plots go to the chosen terminal again
			Gplot.export(exported.getAbsolutePath(), "eps"); //$NON-NLS-1$
			Gplot.plot(t, t.cosElementWise(), new String[] {"cosine wave"}); //$NON-NLS-1$
			waitFor(drawn, "cosine wave"); //$NON-NLS-1$
		} finally {
			Mgplot.quit();
			drawn.delete();
			exported.delete();
		}
	}

	@Test
	public void framesOfASubplotAndALabelOffsetAreExported() throws Exception {
		final File drawn = File.createTempFile("mgplot", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		final File exported = File.createTempFile("mgplot", ".eps"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			System.setProperty("MGPLOT_TERM", "dumb size 100,30; set output '" + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			final DoubleMatrix x = DoubleMatrix.series(0, 2, 0.5);
			Mgplot.subplot(1, 1, 2, 1);
			Mgplot.plot(1, x, x.powerElementWise(2), new String[] {"first"}); //$NON-NLS-1$
			Mgplot.xlabel(1, "metres", 4, 1); //$NON-NLS-1$
			Mgplot.subplot(1, 1, 2, 2);
			Mgplot.plot(1, x, x.powerElementWise(2), new String[] {"second"}); //$NON-NLS-1$
			Mgplot.xlabel(1, "metres", 0, 0); //$NON-NLS-1$
			Mgplot.export(1, exported.getAbsolutePath(), "eps"); //$NON-NLS-1$
			final String eps = Files.readString(exported.toPath());
			assertTrue(eps, eps.split("Begin plot #").length == 3); //$NON-NLS-1$
			// the first frame's label lies 4 characters further right of its key than the second's
			final int labelFirst = eps.indexOf("(metres)"); //$NON-NLS-1$
			final int shift = (x(eps, labelFirst) - x(eps, eps.indexOf("(first)"))) //$NON-NLS-1$
					- (x(eps, eps.indexOf("(metres)", labelFirst + 1)) - x(eps, eps.indexOf("(second)"))); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(eps, shift > 0);
		} finally {
			Mgplot.quit();
			drawn.delete();
			exported.delete();
		}
	}

	/** The x coordinate of the "x y M" move that comes before a text drawn in postscript. */
	private static int x(String eps, int text) {
		final String before = eps.substring(0, eps.lastIndexOf(" M\n", text));
		return Integer.parseInt(before.substring(before.lastIndexOf('\n') + 1).split(" ")[0]);
	}
	@Test
	public void windowZeroALabelWithOptionsAndZerosInALogPlotAreDrawn() throws Exception {
		final File drawn = File.createTempFile("mgplot", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// the terminal that the first test chose stays, so this one sends its own output file
			Mgplot.command(1, "set terminal dumb size 100,30; set output '" + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			final DoubleMatrix x = new DoubleMatrix(new double[][] {{1, 2, 3, 4}});
			// window 0 stands for window 1
			Mgplot.plot(0, x, x, new String[] {"zero window"}); //$NON-NLS-1$
			waitFor(drawn, "zero window"); //$NON-NLS-1$
			Mgplot.text(1, "peak", 2, 3, "center"); //$NON-NLS-1$ //$NON-NLS-2$
			Mgplot.plot(1, x, x, new String[] {"labelled"}); //$NON-NLS-1$
			assertTrue(waitFor(drawn, "labelled").contains("peak")); //$NON-NLS-1$ //$NON-NLS-2$
			// a zero inside the data row is moved onto the log axis, which then spans down to EPS
			Mgplot.text(1, "", 0, 0); //$NON-NLS-1$
			Mgplot.loglog(1, x, new DoubleMatrix(new double[][] {{1, 0, 9, 16}}), new String[] {"logarithmic"}); //$NON-NLS-1$
			waitFor(drawn, "1e-14"); //$NON-NLS-1$
		} finally {
			Mgplot.quit();
			drawn.delete();
		}
	}

	/** @return what gnuplot drew into the file, once it holds the text or after 5 seconds */
	private static String waitFor(File drawn, String text) throws Exception {
		String drawnText = ""; //$NON-NLS-1$
		for (int wait = 0; wait < 50 && !drawnText.contains(text); wait++) {
			Thread.sleep(100);
			drawnText = Files.readString(drawn.toPath());
		}
		assertTrue(drawnText, drawnText.contains(text));
		return drawnText;
	}
}
