package org.obvotec.tool.control.system.discontinuous;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * The discontinuous blocks at known inputs.
 */
public class DiscontinuousTest {

	private static DoubleMatrix column(double... values) {
		return new DoubleMatrix(values).transpose();
	}

	private static double[] values(DoubleMatrix column) {
		final double[] values = new double[column.getRowSize()];
		for (int k = 0; k < values.length; k++) {
			values[k] = column.getDoubleElement(k + 1);
		}
		return values;
	}

	@Test
	public void deadZoneQuantizerAndFrictionElementByElement() {
		assertArrayEquals(new double[] {-1.5, 0, 0, 0.5}, values(new DoubleDeadZone(-0.5, 0.5).outputEquation(0, column(-2, 0.3, -0.5, 1))), 1e-15);
		// truncation toward zero: 1.3 and -1.3 keep one interval, 0.74 one, -0.4 none
		assertArrayEquals(new double[] {1, -1, 0.5, 0}, values(new DoubleQuantizer(0.5).outputEquation(0, column(1.3, -1.3, 0.74, -0.4))), 1e-15);
		// sign(u) (gain |u| + offset)
		assertArrayEquals(new double[] {-7, 2, 0}, values(new DoubleCoulombViscousFriction(2, 1).outputEquation(0, column(-3, 0.5, 0))), 1e-15);
	}

	@Test
	public void deadZoneAndQuantizerFindWhereTheyChangeTheirPiece() {
		assertEquals(0.5, new DoubleDeadZone(-0.5, 0.5).getDiscontinuousPoint(0, column(-1), 1, column(0)), 1e-15);
		// a step over the whole band stops at the first limit it crosses
		assertEquals(0.25, new DoubleDeadZone(-0.5, 0.5).getDiscontinuousPoint(0, column(-1), 1, column(1)), 1e-15);
		assertEquals(1.0 / 3, new DoubleQuantizer(0.5).getDiscontinuousPoint(0, column(0.4), 1, column(0.7)), 1e-15);
	}

	@Test
	public void backlashHoldsItsOutputWithinThePlayAndTrialsLeaveItsStateAlone() {
		final DoubleBacklash backlash = new DoubleBacklash(1.0, column(0));
		final double[][] inputAndOutput = {
				{0.2, 0}, // the initial output while |u| < w/2
				{1.0, 0.5}, // rising: u - w/2
				{2.0, 1.5},
				{1.8, 1.5}, // falling within the play: held
				{0.8, 1.3}, // falling beyond it: u + w/2
				{1.0, 1.3}, // rising within the play: held
				{2.0, 1.5}};
		for (int k = 0; k < inputAndOutput.length; k++) {
			final double t = 0.1 * (k + 1);
			if (k == 4) {
				// a trial evaluation at a later time neither moves the reference nor the hold level
				EquationSolver.setTrial(true);
				backlash.outputEquation(t + 0.05, column(5));
				EquationSolver.setTrial(false);
			}
			assertEquals("u = " + inputAndOutput[k][0], inputAndOutput[k][1], backlash.outputEquation(t, column(inputAndOutput[k][0])).getDoubleElement(1), 1e-12); //$NON-NLS-1$
		}
	}
	@Test
	public void backlashKeepsTheHoldAndDirectionOfEachElement() {
		// the first element rises all along; the second falls, then rises within its play and holds
		final double[][] inputs = {{1, -1}, {1.5, -0.8}, {2, -0.6}};
		final double[][] outputs = {{0.5, -0.5}, {1, -0.5}, {1.5, -0.5}};
		final DoubleBacklash backlash = new DoubleBacklash(1.0, column(0, 0));
		final Backlash<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> generic = new Backlash<>(new DoubleNumber(1), column(0, 0), new DoubleNumber(1));
		for (int k = 0; k < inputs.length; k++) {
			assertArrayEquals(outputs[k], values(backlash.outputEquation(0.1 * (k + 1), column(inputs[k]))), 1e-12);
			assertArrayEquals(outputs[k], values(generic.outputEquation(new DoubleNumber(0.1 * (k + 1)), column(inputs[k]))), 1e-12);
		}
	}
}
