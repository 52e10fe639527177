package org.obvotec.tool.matrix;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import selnemex.Console;

/**
 * The older generation's matrix demo, from its main, with its menu answered on standard input.
 */
public class DemoTest {

	@Test
	public void itemsOneToFourRunAndTheLastItemEndsTheDemo() throws Exception {
		// each item is followed by as many empty lines as it pauses
		final String input = "1\n" + "\n".repeat(14) + "2\n" + "\n".repeat(13) + "3\n" + "\n".repeat(15) + "4\n" + "\n".repeat(15) + "5\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
		final String text = Console.printed(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), () -> Demo.main(new String[0]));
		assertTrue(text, text.contains("[ 1  1  1  0  3 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("[ 0  6  9  10 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("[ 1+8i  2+1i  3+6i ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("det(A) = 27")); //$NON-NLS-1$
		assertTrue(text, text.contains("s^3 - 6 s^2 - 72 s - 27")); //$NON-NLS-1$
		assertTrue(text, text.contains("0.999204+0.15261i")); //$NON-NLS-1$
	}
}
