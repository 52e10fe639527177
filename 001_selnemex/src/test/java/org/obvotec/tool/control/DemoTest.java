package org.obvotec.tool.control;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import selnemex.Console;
import selnemex.SlowInput;

/**
 * The control demo, from its main, with its menu answered on standard input: what it prints, and
 * what it draws to a text terminal whose output goes to a file.
 */
public class DemoTest {

	@Test
	public void itemsOneToFivePrintTheirResultsAndDrawTheirPlots() throws Exception {
		// each item is followed by as many empty lines as it pauses
		final String input = "1\n" + "\n".repeat(10) + "2\n" + "\n".repeat(9) + "3\n" + "\n".repeat(13) + "4\n" + "\n".repeat(8) + "5\n" + "\n".repeat(13) + "6\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		final File drawn = File.createTempFile("control-demo", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
		final String term = System.getProperty("GNUPLOT_TERM"); //$NON-NLS-1$
		final String text;
		try {
			// each item starts its own gnuplot, so the output is appended to the file
			System.setProperty("GNUPLOT_TERM", "dumb size 100,40; set output '| cat >> " + drawn.getAbsolutePath() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			text = Console.printed(new SlowInput(input, 300), () -> Demo.main(new String[0]));
		} finally {
			System.setProperty("GNUPLOT_TERM", term == null ? "dumb" : term); //$NON-NLS-1$ //$NON-NLS-2$
		}
		final String plots = Files.readString(drawn.toPath());
		drawn.delete();
		// 1: num/den, the companion form, zeros, poles and gain, and the transfer function back
		for (String part : new String[] {"[ 1  0.9  1.2  0.5 ]", "[ -0.9  -1.2  -0.5 ]", "[ -0.75+2.10654i ]", "[ -0.2-0.979796i ]", "kk = \n[ 0.2 ]", " s^3 + 0.9 s^2 + 1.2 s + 0.5", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				// 2: the gain that places -2+-3j and -10, and the poles it gives
				"p = s^3 + 6 s^2 + 11 s + 6", "[ 12.4  4.2  0.8 ]", "[ -2+3i ]", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// 3: the servo gains, from Ackermann's formula
				"[ -157.947  -36.0166  -57.8947  -38.0332  52.6316 ]", "Fi = -52.63157894736", "Bc = \n[ 0 ]\n[ 0 ]\n[ 0 ]\n[ 0 ]\n[ 1 ]", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// 4: the observer gain for -2+-j and -5
				"po = s^3 + 9 s^2 + 25 s + 25", "Fo = \n[  4 ]\n[ -5 ]\n[  5 ]", //$NON-NLS-1$ //$NON-NLS-2$
				// 5: the LQR gain and the closed-loop poles
				"[ 1.40055  7.93532  5.03106 ]", "[         -11.2026 ]", "[ -1.41423+1.1177i ]"}) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(part + " in:\n" + text, text.replace(System.lineSeparator(), "\n").contains(part)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		for (String title : new String[] {"Root Locus", "Step response", "Bode Diagram", "Nyquist Plot", "Output y versus Time t", "Output yo3 and yc3"}) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			assertTrue(title + " in:\n" + plots, plots.contains(title)); //$NON-NLS-1$
		}
	}
}
