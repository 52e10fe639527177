package selnemex;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The plotting samples of chapter 12 that export their plot: the file gnuplot writes holds the
 * plotted lines.
 */
public class PlotSamplesTest {

	private static String export(String sample, String file) throws Exception {
		final InputStream in = System.in;
		final File written = new File(file);
		written.delete();
		try {
			System.setIn(new SlowInput("\n")); //$NON-NLS-1$
			BookSamplesTest.run(sample);
			return Files.readString(written.toPath(), StandardCharsets.ISO_8859_1);
		} finally {
			System.setIn(in);
			written.delete();
		}
	}

	@Test
	public void exportWritesPostScriptAndFig() throws Exception {
		final String ps = export("chap12.ExportPS", "sin_cos.ps"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(ps, ps.startsWith("%!PS") && ps.contains("(sin\\(t\\))") && ps.contains("(cos\\(t\\))")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final String fig = export("chap12.ExportFig", "sin_cos.fig"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(fig, fig.startsWith("#FIG") && fig.contains("sin(t)") && fig.contains("cos(t)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
