package org.obvotec.tool.matrix;

import static org.junit.Assert.assertTrue;
import static org.obvotec.tool.DemoRunner.answers;

import org.junit.Test;
import org.obvotec.tool.DemoRunner;

/**
 * The matrix demo, run from its main with its menu answered on standard input.
 */
public class DemoTest {

	@Test
	public void itemsOneToFourRunAndTheLastItemEndsTheDemo() {
		final String input = answers("1", 14) + answers("2", 13) + answers("3", 15) + answers("4", 15) + "5\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		final String text = DemoRunner.run(() -> Demo.main(new String[0]), input);
		// item 1: a series and a block matrix
		assertTrue(text, text.contains("[ 1  1.5  2  2.5  3 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("[ 1  1  1  0  3 ]")); //$NON-NLS-1$
		// item 2: AA after all its assignments
		assertTrue(text, text.contains("[ 0  6  9  10 ]")); //$NON-NLS-1$
		// item 3: A + B and the inverse of A (-16/9, 8/9, -1/9 in its first row)
		assertTrue(text, text.contains("[ 11  17   2 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("[  -1.77778   0.888889  -0.111111 ]")); //$NON-NLS-1$
		// item 4: determinant, trace, rank, an eigenvalue and the characteristic polynomial
		assertTrue(text, text.contains("det(A) = 27")); //$NON-NLS-1$
		assertTrue(text, text.contains("trace(A) = 6")); //$NON-NLS-1$
		assertTrue(text, text.contains("rank(A) = 3")); //$NON-NLS-1$
		assertTrue(text, text.contains("12.1229")); //$NON-NLS-1$
		assertTrue(text, text.contains("s^3 - 6 s^2 - 72 s - 27")); //$NON-NLS-1$
	}
}
