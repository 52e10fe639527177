package org.obvotec.tool.control;

import static org.junit.Assert.assertTrue;
import static org.obvotec.tool.DemoRunner.answers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.DemoRunner;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * The control demo and the control programs, run from their main methods as a user runs them.
 */
public class ProgramsTest {

	private interface Program {
		void run() throws Exception;
	}

	/** @return what the program printed, its input answered by the given lines */
	private static String run(String input, Program program) {
		return DemoRunner.run(() -> {
			try {
				program.run();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, input);
	}

	/** @return the FIG text of the plot, once gnuplot has written the expected text */
	private static String fig(Gnuplot gnuplot, String expected) throws Exception {
		final File fig = File.createTempFile("control", ".fig"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			gnuplot.export(fig.getAbsolutePath(), "fig"); //$NON-NLS-1$
			String text = ""; //$NON-NLS-1$
			for (int wait = 0; wait < 50 && !text.contains(expected); wait++) {
				Thread.sleep(100);
				text = Files.readString(fig.toPath(), StandardCharsets.ISO_8859_1);
			}
			return text;
		} finally {
			gnuplot.close();
			fig.delete();
		}
	}

	@Test
	public void demoItemsOneToFiveRunAndTheLastItemEndsTheDemo() throws Exception {
		final String input = answers("1", 10) + answers("2", 9) + answers("3", 13) + answers("4", 8) + answers("5", 13) + "6\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		final String text = run(input, () -> Demo.main(new String[0]));
		// item 1: the companion form, the zeros and the transfer function rebuilt from A, B, C, D
		assertTrue(text, text.contains("[ -0.9  -1.2  -0.5 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("[ -0.75+2.10654i ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("0.2 s^2 + 0.3 s + 1") && text.contains("s^3 + 0.9 s^2 + 1.2 s + 0.5")); //$NON-NLS-1$ //$NON-NLS-2$
		// item 2: the gain of the pole assignment and the poles it gives
		assertTrue(text, text.contains("[ 12.4  4.2  0.8 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("[ -2+3i ]") && text.contains("[   -10 ]")); //$NON-NLS-1$ //$NON-NLS-2$
		// item 3: the state feedback part of the servo gain
		assertTrue(text, text.contains("[ -157.947  -36.0166  -57.8947  -38.0332 ]")); //$NON-NLS-1$
		// item 4: the observer gain
		assertTrue(text, text.contains("[  4 ]\n[ -5 ]\n[  5 ]".replace("\n", System.lineSeparator()))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// item 5: the LQR gain and the closed-loop poles
		assertTrue(text, text.contains("[ 1.40055  7.93532  5.03106 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("-11.2026")); //$NON-NLS-1$
	}

	@Test
	public void mainsPrintTheirSystemsAndDrawTheirPlots() throws Exception {
		final String system = run("\n", () -> DoubleProperLinearSystem.main(new String[0]));
		new File("abcd.sys").delete(); //$NON-NLS-1$
		// A, B over C, D, printed before and after the round trip through a file
		final String line = "(2)   -3   -2|(2)    0    1"; //$NON-NLS-1$
		assertTrue(system, system.indexOf(line) >= 0 && system.indexOf(line) != system.lastIndexOf(line));
		final String tf = run("\n", () -> Tf2ss.main(new String[0]));
		assertTrue(tf, tf.contains("n = 0.75 s^2 + 0.5 s + 0.25") && tf.contains("d = s^3 + 0.75 s^2 + 0.5 s + 0.25")); //$NON-NLS-1$ //$NON-NLS-2$
		run("\n", () -> Nichols.main(new String[0]));
		run("\n", () -> DoubleNyquist.main(new String[0]));
		run("\n", () -> Step.main(new String[0]));

		final DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$
		final DoubleRationalPolynomial g = new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1));
		final String nichols = fig(Nichols.plot(g), "gain [dB]"); //$NON-NLS-1$
		assertTrue(nichols, nichols.contains("phase [deg]\\001") && nichols.contains("M loci\\001")); //$NON-NLS-1$ //$NON-NLS-2$
		final Gnuplot nyquist = new Gnuplot();
		new DoubleNyquist(DoubleLinearSystemFactory.createLinearSystem(g)).plot(nyquist);
		final String nyquistText = fig(nyquist, "G(1,1)"); //$NON-NLS-1$
		assertTrue(nyquistText, nyquistText.contains("Nyquist Plot\\001")); //$NON-NLS-1$
		final String step = fig(Step.plot(g, org.obvotec.nfc.matrix.DoubleMatrix.series(0, 2, 0.1)), "Step response"); //$NON-NLS-1$
		assertTrue(step, step.contains("t [sec]\\001")); //$NON-NLS-1$
	}
}
