package org.obvotec.tool.control;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.controller.PoleViewer;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

import selnemex.SlowInput;

/**
 * The Nyquist and Nichols charts from their mains, the Nyquist plotter and the pole viewer, drawn
 * to a text terminal whose output goes to a file.
 */
public class FrequencyPlotsTest {

	/** What the plots drew while the code ran, Enter answering each pause. */
	private static String drawn(Plotting plotting) throws Exception {
		final File drawn = File.createTempFile("control-plot", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		final InputStream in = System.in;
		final String term = System.getProperty("GNUPLOT_TERM"); //$NON-NLS-1$
		try {
			System.setProperty("GNUPLOT_TERM", "dumb size 120,50; set output '| cat >> " + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.setIn(new SlowInput("\n\n")); //$NON-NLS-1$
			plotting.run();
			return Files.readString(drawn.toPath());
		} finally {
			System.setIn(in);
			System.setProperty("GNUPLOT_TERM", term == null ? "dumb" : term); //$NON-NLS-1$ //$NON-NLS-2$
			drawn.delete();
		}
	}

	private interface Plotting {
		void run() throws Exception;
	}

	private static void assertDrawn(String plots, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in:\n" + plots, plots.contains(part)); //$NON-NLS-1$
		}
	}

	@Test
	public void nyquistAndNicholsMainsDrawTheirCharts() throws Exception {
		// the point -1 + 0j on the dotted zero line, marked with point type 7, which the text terminal
		// draws as a G
		assertDrawn(drawn(() -> Nyquist.main(new String[0])), "Nyquist Plot", "G(1,1)", ".G."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// the M and alpha loci with their labels
		assertDrawn(drawn(() -> Nichols.main(new String[0])), "phase [deg]", "G(s)", "M loci", "alpha loci", "-20deg", "+150deg", "12dB"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	@Test
	public void nyquistPlotterAndPoleViewerDraw() throws Exception {
		final Polynomial s = new Polynomial("s"); //$NON-NLS-1$
		final Nyquist nyquist = new Nyquist(LinearSystemFactory.createLinearSystem(new Polynomial(2).divide(s.add(1).multiply(s.add(2)))));
		assertDrawn(drawn(() -> {
			final Gnuplot gnuplot = new Gnuplot();
			new NyquistPlotter(gnuplot).plot(nyquist.getRealAndImag(LogarithmicallySpacedVector.create(-2, 2)));
			Thread.sleep(500);
			gnuplot.close();
		}), "Nyquist Plot", "G(1,1)"); //$NON-NLS-1$ //$NON-NLS-2$

		final Matrix a = new DoubleMatrix(new double[][] {{0, 1}, {-2, -3}});
		final Matrix b = new DoubleMatrix(new double[][] {{0}, {1}});
		final Matrix observerA = new DoubleMatrix(new double[][] {{-10, 1}, {-20, -10}});
		assertDrawn(drawn(() -> new PoleViewer(system(a, b)).plot(new DoubleMatrix(new double[][] {{8, 1}}), system(observerA, null))), "closed-loop poles", "observer poles"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A system of the block diagrams, with only its A and B. */
	private static LinearSystemOperator system(Matrix a, Matrix b) {
		return (LinearSystemOperator)Proxy.newProxyInstance(FrequencyPlotsTest.class.getClassLoader(), new Class<?>[] {LinearSystemOperator.class}, (proxy, method, args) -> method.getName().equals("getA") ? a : b); //$NON-NLS-1$
	}
}
