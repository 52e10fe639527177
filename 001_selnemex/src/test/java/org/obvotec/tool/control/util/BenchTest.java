package org.obvotec.tool.control.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The benchmark program, from its main, with each of its pauses answered on standard input.
 */
public class BenchTest {

	@Test
	public void benchmarkRunsItsTestsAndPagesThroughTheMerits() throws Exception {
		final InputStream in = System.in;
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("\n".repeat(60).getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			Bench.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		final String text = printed.toString(StandardCharsets.UTF_8);
		// six timings and the merit on one line, then this computer among the others on every page
		assertTrue(text, text.matches("(?s).*\\n( +\\d+\\.\\d\\d){7}.*")); //$NON-NLS-1$
		assertTrue(text, text.contains("This computer:")); //$NON-NLS-1$
		assertTrue(text, text.contains("PenIV 3.06GHz:              46.27")); //$NON-NLS-1$
	}
}
