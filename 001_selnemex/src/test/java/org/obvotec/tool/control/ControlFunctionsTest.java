package org.obvotec.tool.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * The rules of the control functions: realizations and back, pole placement, the LQR, observer
 * design, minimal realization, frequency and step responses.
 */
public class ControlFunctionsTest {

	private static final double TOLERANCE = 1e-9;

	private static double[] values(Matrix m) {
		final double[] values = new double[m.getRowSize() * m.getColumnSize()];
		for (int k = 1; k <= values.length; k++) {
			values[k - 1] = ((DoubleNumber)((NumericalMatrix<?>)m).getElement(k).getRealPart()).doubleValue();
		}
		return values;
	}

	private static double[] coefficients(Polynomial p) {
		return values(p.getCoefficients());
	}

	/** The eigenvalues' real parts and then their imaginary parts, each in ascending order. */
	private static double[] sortedPoles(Matrix m) {
		final NumericalMatrixOperator<?> poles = ((NumericalMatrixOperator<?>)m).eigenValue();
		final double[] re = values(poles.getRealPart());
		final double[] im = values(poles.getImaginaryPart());
		Arrays.sort(re);
		Arrays.sort(im);
		final double[] sorted = Arrays.copyOf(re, re.length * 2);
		System.arraycopy(im, 0, sorted, re.length, im.length);
		return sorted;
	}

	@Test
	public void transferFunctionToStateSpaceAndBack() {
		// (2 s^2 + 3 s + 1)/(s^2 + 4 s + 5) = 2 + (-5 s - 9)/(s^2 + 4 s + 5); a leading zero of the denominator is dropped
		final List<Matrix> abcd = Tf2ss.tf2ss(new DoubleMatrix(new double[] {2, 3, 1}), new DoubleMatrix(new double[] {0, 1, 4, 5}));
		assertArrayEquals(new double[] {-4, 1, -5, 0}, values(abcd.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {-5, -9}, values(abcd.get(2)), TOLERANCE);
		assertArrayEquals(new double[] {2}, values(abcd.get(3)), TOLERANCE);
		final RationalPolynomial g = Ss2tfn.ss2tfn(abcd.get(0), abcd.get(1), abcd.get(2), abcd.get(3));
		assertArrayEquals(new double[] {2, 3, 1}, coefficients(g.getNumerator()), TOLERANCE);
		assertArrayEquals(new double[] {1, 4, 5}, coefficients(g.getDenominator()), TOLERANCE);

		// a transfer function matrix: a column over the product of its denominators
		final Polynomial s = new Polynomial("s"); //$NON-NLS-1$
		final ProperLinearSystem system = (ProperLinearSystem)LinearSystemFactory.createLinearSystem(new org.obvotec.nfc.matrix.RationalPolynomialMatrix(new RationalPolynomial[][] {{new Polynomial(1).divide(s.add(1))}, {s.divide(s.add(2))}}));
		assertEquals(2, system.getStateSize());
		final RationalPolynomial second = system.getTransferFunctionMatrix().getElement(2, 1);
		assertEquals(((DoubleNumber)second.evaluate(3)).doubleValue(), 3.0 / 5, TOLERANCE);
	}

	@Test(expected = RuntimeException.class)
	public void anImproperTransferFunctionHasNoStateSpaceModel() {
		Tf2ss.tf2ss(new DoubleMatrix(new double[] {1, 0, 0}), new DoubleMatrix(new double[] {1, 1}));
	}

	@Test
	public void polePlacementGivesTheAskedPoles() {
		final Matrix a = new DoubleMatrix(new double[][] {{1, 2, 0}, {0, -1, 1}, {3, 0, 2}});
		final Matrix b = new DoubleMatrix(new double[][] {{0}, {1}, {1}});
		final Matrix poles = new DoubleComplexMatrix(new DoubleComplexNumber[] {new DoubleComplexNumber(-2, 1), new DoubleComplexNumber(-2, -1), new DoubleComplexNumber(-4, 0)});
		final Matrix f = Pplace.pplace(a, b, poles);
		assertArrayEquals(new double[] {-4, -2, -2, -1, 0, 1}, sortedPoles(a.subtract(b.multiply(f))), 1e-8);
	}

	@Test
	public void lqrOfTheDoubleIntegrator() {
		// with Q = I and R = 1, P = [sqrt(3) 1; 1 sqrt(3)] and F = [1 sqrt(3)]
		final List<Matrix> fp = Lqr.lqr(new DoubleMatrix(new double[][] {{0, 1}, {0, 0}}), new DoubleMatrix(new double[][] {{0}, {1}}), DoubleMatrix.unit(2), DoubleMatrix.unit(1));
		assertArrayEquals(new double[] {1, Math.sqrt(3)}, values(fp.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {Math.sqrt(3), 1, 1, Math.sqrt(3)}, values(fp.get(1)), TOLERANCE);
	}

	@Test
	public void observerDesign() {
		// the observable staircase form puts the unobservable mode 2 first, out of C's reach
		final List<Matrix> form = Obsf.obsf(new DoubleMatrix(new double[][] {{1, 0}, {0, 2}}), new DoubleMatrix(new double[][] {{1}, {1}}), new DoubleMatrix(new double[][] {{1, 0}}));
		assertArrayEquals(new double[] {2, 0, 0, 1}, values(form.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {0, 1}, values(form.get(2)), TOLERANCE);
		assertArrayEquals(new double[] {1, 0}, values(form.get(4)), TOLERANCE);

		// an observer gain L by pole placement for the dual system: A - L C has the asked poles
		final Matrix a = new DoubleMatrix(new double[][] {{0, 1}, {-2, -3}});
		final Matrix c = new DoubleMatrix(new double[][] {{1, 0}});
		final Matrix l = Pplace.pplace(a.transpose(), c.transpose(), new DoubleMatrix(new double[] {-5, -6})).transpose();
		assertArrayEquals(new double[] {-6, -5, 0, 0}, sortedPoles(a.subtract(l.multiply(c))), 1e-8);
	}

	@Test
	public void minimalRealizationRemovesUncontrollableAndUnobservableModes() {
		// mode -2 is not driven by B, mode -3 is not seen by C: only mode -1 stays
		final List<Matrix> minimal = Minreal.minreal(new DoubleMatrix(new double[][] {{-1, 0, 0}, {0, -2, 0}, {0, 0, -3}}), new DoubleMatrix(new double[][] {{1}, {0}, {1}}), new DoubleMatrix(new double[][] {{1, 1, 0}}), new DoubleMatrix(1, 1));
		assertArrayEquals(new double[] {-1}, values(minimal.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {1}, values(minimal.get(2).multiply(minimal.get(1))), TOLERANCE);
	}

	@Test
	public void frequencyAndStepResponses() {
		final Polynomial s = new Polynomial("s"); //$NON-NLS-1$
		final LinearSystem lag = LinearSystemFactory.createLinearSystem(new Polynomial(1).divide(s.add(1)));
		final List<NumericalMatrixOperator<?>> gainAndPhase = new Bode(lag).getGainAndPhase(new DoubleMatrix(new double[] {1})).get(0);
		assertArrayEquals(new double[] {Math.sqrt(0.5)}, values(gainAndPhase.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {-45}, values(gainAndPhase.get(1)), TOLERANCE);
		// the phase of 1/(s+1)^3 goes on past -180 towards -270
		final LinearSystem lag3 = LinearSystemFactory.createLinearSystem(new Polynomial(1).divide(s.add(1).power(3)));
		final double[] phase = values(new Bode(lag3).getGainAndPhase(new DoubleMatrix(new double[] {0.1, 1, 3, 100})).get(0).get(1));
		assertEquals(-3 * Math.toDegrees(Math.atan(100)), phase[3], 1e-6);

		// the step response of 1/(s+1) is 1 - exp(-t)
		final ProperLinearSystem ss = (ProperLinearSystem)lag;
		final DoubleMatrix t = new DoubleMatrix(new double[] {0, 0.5, 2});
		final double[] y = values(Step.step(ss.getA(), ss.getB(), ss.getC(), ss.getD(), 1, t).get(0));
		assertArrayEquals(new double[] {0, 1 - Math.exp(-0.5), 1 - Math.exp(-2)}, y, TOLERANCE);
	}
}
