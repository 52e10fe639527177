package selnemex;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The older plotting samples of chapter 12 draw through Mgplot; here gnuplot draws to a text
 * terminal whose output goes to a file.
 */
public class MgplotSamplesTest {

	@Test
	public void plotSampleDrawsItsLineAndExportSampleItsFile() throws Exception {
		final File drawn = File.createTempFile("mgplot", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		final File exported = new File("sin_cos.ps"); //$NON-NLS-1$
		try {
			System.setProperty("MGPLOT_TERM", "dumb size 100,30; set output '" + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			BookSamplesTest.run("chap12old.PlotSample"); //$NON-NLS-1$
			final String text = Files.readString(drawn.toPath());
			// the samples 0, 0.48, ..., 0.14 plotted against their index 0..6
			assertTrue(text, text.contains("data-1-1") && text.contains("0.8") && text.contains("6")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// the sample quits right after its export, which must have read the data file
			BookSamplesTest.run("chap12old.ExportPS"); //$NON-NLS-1$
			final String ps = Files.readString(exported.toPath(), StandardCharsets.ISO_8859_1);
			assertTrue(ps, ps.contains("(sin\\(t\\))") && ps.contains("%%Trailer")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			drawn.delete();
			exported.delete();
		}
	}
}
