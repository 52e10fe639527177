package org.obvotec.tool.signal;

import static org.junit.Assert.assertTrue;
import static org.obvotec.tool.DemoRunner.answers;

import org.junit.Test;
import org.obvotec.tool.DemoRunner;

/**
 * The signal demo, run from its main with its menu answered on standard input; its plots go to
 * the text terminal that the tests choose.
 */
public class DemoTest {

	@Test
	public void itemsOneToThreeRunAndTheConvolutionsAgree() {
		final String input = answers("1", 11) + answers("2", 6) + answers("3", 5) + "4\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		final String text = DemoRunner.run(() -> Demo.main(new String[0]), input);
		// items 1 and 2 reach their last step
		assertTrue(text, text.contains("gp.plot(f.getSubVector(1,50)")); //$NON-NLS-1$
		assertTrue(text, text.contains("The building of a square wave")); //$NON-NLS-1$
		// item 3: the convolution of [1 2 3 4] and [5 4 3 2 1], in time and through the FFT
		assertTrue(text, text.contains("ztime = \n[ 5  14  26  40  30  20  11  4 ]")); //$NON-NLS-1$
		assertTrue(text, text.contains("round(zfreq) = \n[ 5  14  26  40  30  20  11  4 ]")); //$NON-NLS-1$
		assertTrue(text, text.matches("(?s).*The largest absolute difference is [0-9.E-]+, which.*")); //$NON-NLS-1$
	}
}
