package org.obvotec.tool.control.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import selnemex.Console;

/**
 * The benchmark program, from its main, with each of its pauses answered on standard input.
 */
public class BenchTest {

	@Test
	public void benchmarkRunsItsTestsAndPagesThroughTheMerits() throws Exception {
		final String text = Console.printed(new ByteArrayInputStream("\n".repeat(60).getBytes(StandardCharsets.UTF_8)), () -> Bench.main(new String[0])); //$NON-NLS-1$
		// six timings and the merit on one line, then this computer among the others on every page
		assertTrue(text, text.matches("(?s).*\\n( +\\d+\\.\\d\\d){7}.*")); //$NON-NLS-1$
		assertTrue(text, text.contains("This computer:")); //$NON-NLS-1$
		assertTrue(text, text.contains("PenIV 3.06GHz:              46.27")); //$NON-NLS-1$
		// the last of the 197 ranks, in the summary and in the details
		assertTrue(text, text.contains("\nSPARC station 1:             0.23") && text.contains("     197)   17.25    18.75    29.46    13.11    11.44    19.98     0.23")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
