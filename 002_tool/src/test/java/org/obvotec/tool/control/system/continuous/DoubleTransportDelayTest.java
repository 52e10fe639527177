package org.obvotec.tool.control.system.continuous;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.EquationSolver;

/**
 * {@link DoubleTransportDelay} as a solver drives it: one call per accepted time, trials aside.
 */
public class DoubleTransportDelayTest {

	private static double output(DoubleTransportDelay delay, double t, double u) {
		return delay.outputEquation(t, new DoubleMatrix(new double[][] {{u}})).getDoubleElement(1, 1);
	}

	@Test
	public void delaysTheInputAndIgnoresTrials() {
		final DoubleTransportDelay delay = new DoubleTransportDelay(1.0, new DoubleMatrix(new double[][] {{5}}));
		// input u(t) = t
		assertEquals(5, output(delay, 0, 0), 0);
		assertEquals(5, output(delay, 0.5, 0.5), 0);
		assertEquals(0, output(delay, 1.0, 1.0), 1e-12);
		EquationSolver.setTrial(true);
		output(delay, 1.25, 99);
		EquationSolver.setTrial(false);
		assertEquals(0.5, output(delay, 1.5, 1.5), 1e-12);
		assertEquals(0.75, output(delay, 1.75, 1.75), 1e-12);
		assertEquals(1.0, output(delay, 2.0, 2.0), 1e-12);
		assertEquals(1.25, output(delay, 2.25, 2.25), 1e-12);

		// one stored sample: the delayed time 0 still gives the initial output
		final DoubleTransportDelay once = new DoubleTransportDelay(1.0, new DoubleMatrix(new double[][] {{5}}));
		output(once, 0.5, 1);
		assertEquals(5, output(once, 1.0, 1), 1e-12);
	}
}
