package org.obvotec.tool.control;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.obvotec.tool.control.linearSystem.LinearSystemSample;
import org.obvotec.tool.control.linearSystem.LinearSystemSample2;

import selnemex.Console;

/**
 * The linear system samples, from their mains.
 */
public class LinearSystemSamplesTest {

	@Test
	public void samplesPrintTheSystemsAndTheClosedLoop() throws Exception {
		final String text = Console.printed(System.in, () -> {
			LinearSystemSample.main(new String[0]);
			LinearSystemSample2.main(new String[0]);
		}).replace(System.lineSeparator(), "\n"); //$NON-NLS-1$
		// the constant 10 has no state; g1/(1 + g1 g2) has the states of both
		for (String part : new String[] {"ProperLinearSystem(1 inputs, 1 outputs, 0 states)\ng = \n[ 10 ]", "[ 1/(s^4 + s^3 + s^2 + s + 1) ]", //$NON-NLS-1$ //$NON-NLS-2$
				"[ (s^2 + s + 1)/(s^6 + 2 s^5 + 3 s^4 + 3 s^3 + 3 s^2 + 2 s + 2) ]", "ProperLinearSystem(1 inputs, 1 outputs, 6 states)\nA = \n", "[  0  -1  -1   1  -1   1 ]"}) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(part + " in:\n" + text, text.contains(part)); //$NON-NLS-1$
		}
	}
}
