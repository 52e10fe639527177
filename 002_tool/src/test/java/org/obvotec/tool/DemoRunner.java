package org.obvotec.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a demo's main with its menu answered on standard input, and gives what it printed.
 */
public class DemoRunner {

	/**
	 * @param choice the menu item chosen
	 * @param pauses the number of pauses the item waits at
	 * @return the input that chooses the item and passes its pauses
	 */
	public static String answers(String choice, int pauses) {
		return choice + "\n" + "\n".repeat(pauses); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param main the demo's main, run with the input
	 * @param input standard input
	 * @return standard output
	 */
	public static String run(Runnable main, String input) {
		final InputStream in = System.in;
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			main.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}
}
