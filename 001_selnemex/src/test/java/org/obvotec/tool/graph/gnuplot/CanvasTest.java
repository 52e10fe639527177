package org.obvotec.tool.graph.gnuplot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.decoration.LogScale;

/**
 * What gnuplot draws for a canvas's ranges, tics, labels, log scale and layout, read from the
 * texts of an exported FIG file.
 */
public class CanvasTest {

	private static final DoubleMatrix T = DoubleMatrix.series(0, 3, 0.1);

	private static String exportFig(Gnuplot gnuplot) throws Exception {
		return export(gnuplot, "fig", "\\001"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String export(Gnuplot gnuplot, String mode, String drawn) throws Exception {
		final File file = File.createTempFile("canvas", "." + mode); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			gnuplot.export(file.getAbsolutePath(), mode);
			for (int wait = 0; wait < 50 && !Files.readString(file.toPath(), StandardCharsets.ISO_8859_1).contains(drawn); wait++) {
				Thread.sleep(100);
			}
			Thread.sleep(300);
			return Files.readString(file.toPath(), StandardCharsets.ISO_8859_1);
		} finally {
			gnuplot.close();
			file.delete();
		}
	}

	@Test
	public void rangeTicsAndLabelsReachThePlot() throws Exception {
		final Gnuplot gnuplot = new Gnuplot();
		final Canvas canvas = gnuplot.createCanvas();
		canvas.setTitle("Ranged"); //$NON-NLS-1$
		canvas.setXLabel("time [s]", 0, -1); //$NON-NLS-1$
		canvas.setXRange(0, 2);
		canvas.setXTics(0, 0.25, 2);
		canvas.plot(T, T.sinElementWise(), new String[] {"sine"}); //$NON-NLS-1$
		// gnuplot 5 takes a label's offset only after the word offset
		assertTrue(canvas.getDecorationCommands().contains("set xlabel 'time [s]' offset 0.0,-1.0")); //$NON-NLS-1$
		final String fig = exportFig(gnuplot);
		assertTrue(fig, fig.contains("Ranged\\001") && fig.contains("time [s]\\001") && fig.contains("sine\\001")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(fig, fig.contains("1.75\\001")); //$NON-NLS-1$
		// the x axis ends at 2, where the data would go on to 3
		assertFalse(fig, fig.contains(" 2.5\\001") || fig.contains(" 3\\001")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void redrawAloneDrawsThePlot() throws Exception {
		final File drawn = File.createTempFile("canvas", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("GNUPLOT_TERM", "dumb; set output '" + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final Gnuplot gnuplot = new Gnuplot();
		System.setProperty("GNUPLOT_TERM", "dumb"); //$NON-NLS-1$ //$NON-NLS-2$
		final Canvas canvas = gnuplot.createCanvas();
		// while buffering only the canvas's own redraw draws
		gnuplot.setBuffering(true);
		canvas.plot(T, T, new String[] {"redrawn"}); //$NON-NLS-1$
		canvas.redraw();
		exportFig(gnuplot);
		final String text = Files.readString(drawn.toPath());
		drawn.delete();
		assertTrue(text, text.contains("redrawn")); //$NON-NLS-1$
	}

	@Test
	public void eightLinesPlotAndALineHeldAfterThemTakesItsWidth() throws Exception {
		final Gnuplot gnuplot = new Gnuplot();
		final Canvas canvas = gnuplot.createCanvas();
		canvas.plot(new DoubleMatrix(8, T.length()));
		canvas.setHolding(true);
		canvas.plot(T.sinElementWise());
		canvas.setLineWidth(9, 3);
		final String plot = canvas.getPlotString();
		gnuplot.close();
		// line 8 takes the first colour again; line 9 is the held one
		assertTrue(plot, plot.contains("using 0:8 linetype rgb \"red\"") && plot.contains("linewidth 3  title 'data-2-1'")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void logScaleGivesDecadeTics() throws Exception {
		final Gnuplot gnuplot = new Gnuplot();
		final Canvas canvas = gnuplot.createCanvas();
		canvas.setLogScale(LogScale.LOG_SCALE_Y);
		canvas.plot(T, T.multiply(2.3).expElementWise(), new String[] {"growth"}); //$NON-NLS-1$
		final String fig = exportFig(gnuplot);
		assertTrue(fig, fig.contains(" 10\\001") && fig.contains(" 100\\001") && fig.contains(" 1000\\001")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void eachCanvasOfAGridDrawsItsOwnPlot() throws Exception {
		final Gnuplot gnuplot = new Gnuplot();
		gnuplot.createCanvas(1, 2);
		gnuplot.getCanvas(0, 0).plot(T, T.sinElementWise(), new String[] {"left"}); //$NON-NLS-1$
		gnuplot.getCanvas(0, 1).setText("mark", 1, 0.5); //$NON-NLS-1$
		gnuplot.getCanvas(0, 1).plot(T, T.cosElementWise(), new String[] {"right"}, new String[0], new String[] {"with points 2 7"}); //$NON-NLS-1$ //$NON-NLS-2$
		final String eps = export(gnuplot, "eps", "%%Trailer"); //$NON-NLS-1$ //$NON-NLS-2$
		// the bounding box is the whole page of 5 x 3.5 inches, not the right canvas alone
		assertTrue(eps, eps.contains("(left)") && eps.contains("(right)") && eps.contains("%%BoundingBox: 50 50 410 302")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// the old style's point type 7 draws filled circles
		assertTrue(eps, eps.contains(" CircleF\n")); //$NON-NLS-1$
		// the right canvas's text is drawn once, in that canvas alone
		assertTrue(eps, eps.indexOf("(mark)") > 0 && eps.indexOf("(mark)") == eps.lastIndexOf("(mark)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
