package org.obvotec.tool.graph;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;

import java.nio.file.Files;

import org.junit.Test;

import selnemex.SlowInput;

/**
 * The graph demo, from its main: its automatic item draws to a text terminal whose output goes to
 * a file.
 */
public class DemoTest {

	@Test
	public void simpleGraphsEndInTheFourCanvasPlot() throws Exception {
		final File drawn = File.createTempFile("graph-demo", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		final InputStream in = System.in;
		final String term = System.getProperty("GNUPLOT_TERM"); //$NON-NLS-1$
		try {
			System.setProperty("GNUPLOT_TERM", "dumb size 120,40; set output '" + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.setIn(new SlowInput("3\n\n5\n")); //$NON-NLS-1$
			Demo.main(new String[0]);
			final String text = Files.readString(drawn.toPath());
			assertTrue(text, text.contains("Five different marker-types")); //$NON-NLS-1$
			assertTrue(text, text.contains("t*sin(t)^2")); //$NON-NLS-1$
		} finally {
			System.setIn(in);
			System.setProperty("GNUPLOT_TERM", term == null ? "dumb" : term); //$NON-NLS-1$ //$NON-NLS-2$
			drawn.delete();
		}
	}
}
