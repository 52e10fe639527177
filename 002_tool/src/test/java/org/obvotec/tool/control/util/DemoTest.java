package org.obvotec.tool.control.util;

import static org.junit.Assert.assertTrue;
import static org.obvotec.tool.DemoRunner.answers;

import org.junit.Test;
import org.obvotec.tool.DemoRunner;

/**
 * The utility demo, run from its main with its menus answered on standard input: the data types,
 * the polynomial operations, a graph (to the text terminal that the tests choose) and the bench.
 */
public class DemoTest {

	@Test
	public void everyItemRunsAndPrintsItsResults() {
		final String input = "1\n" + answers("1", 19) + answers("3", 6) + "4\n" + "2\n" + answers("4", 4) + "5\n" + answers("3", 38) + "4\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		final String text = DemoRunner.run(() -> {
			try {
				Demo.main(new String[0]);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, input).replace(System.lineSeparator(), "\n"); //$NON-NLS-1$
		// the data types
		assertTrue(text, text.contains("b = 1.4142\n")); //$NON-NLS-1$
		assertTrue(text, text.contains("p = 4.5 s^2 + 3 s + 1\n")); //$NON-NLS-1$
		assertTrue(text, text.contains("AR = \n[ (4.5 s^2 + 3 s + 1)/(s^3 - 3 s^2 + 4 s - 2)  (-s + 1)/(s^3 - 3 s^2 + 4 s - 2) ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("Aa = \n[ 0  0.2  0.4  0.6 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("l(2) = 4.5 s^2 + 3 s + 1\n")); //$NON-NLS-1$
		// the polynomial operations
		assertTrue(text, text.contains("p * q = 4 s^3 + 13 s^2 + 22 s + 15\n")); //$NON-NLS-1$
		assertTrue(text, text.contains("roots(p) = \n[ -1+1.41421i ]\n[ -1-1.41421i ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("roots(q) = \n[ -1.25 ]")); //$NON-NLS-1$
		// the graph demo reaches its spiral
		assertTrue(text, text.contains("gp.plot(x,y,new String[]{\"t * sin(t)\"});")); //$NON-NLS-1$
		// the bench: the six times and the merit, the table, and the last page of the results
		assertTrue(text, text.matches("(?s).*merit\n\n( +[0-9.,]+){7}\n.*")); //$NON-NLS-1$
		assertTrue(text, text.contains("PenIV 3.06GHz:              46.27         Sony Vaio PCG-GR9/K:        25.21")); //$NON-NLS-1$
		assertTrue(text, text.contains("     196)   14.32    15.50    24.37    10.93     9.93    17.70     0.27")); //$NON-NLS-1$
		assertTrue(text, text.contains("     197)   17.25    18.75    29.46    13.11    11.44    19.98     0.23")); //$NON-NLS-1$
		// the last answer ends the demo at the main menu
		assertTrue(text, text.endsWith("[1-4] (3) ? ")); //$NON-NLS-1$
	}
}
