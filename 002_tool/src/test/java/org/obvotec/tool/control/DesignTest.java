/*
 * Checks the control design and analysis calls against results worked out by hand for small
 * systems. Matrices are compared element by element within a tolerance. Rational functions are
 * compared by their values at three complex points, not by their coefficients. So a scaled,
 * cancelled or otherwise rewritten form of the same function still passes, and a check on the form
 * itself has to be made separately, as with the numerator degree after tf2tfm.
 */
package org.obvotec.tool.control;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * The design and analysis calls of the control tools.
 */
public class DesignTest {

	/**
	 * The polynomial variable from which the test functions are built, for example s.add(1) for s
	 * + 1.
	 */
	private static final DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$

	private static DoubleMatrix matrix(double[][] elements) {
		return new DoubleMatrix(elements);
	}

	/**
	 * Numbers are read in pairs as real and imaginary parts. column(-2, 3, -2, -3, -10, 0) gives
	 * the column (-2+3j, -2-3j, -10). Integer division drops an odd trailing number. Rows are
	 * 1-based, hence k + 1.
	 */
	private static DoubleComplexMatrix column(double... reIm) {
		final DoubleComplexMatrix column = new DoubleComplexMatrix(reIm.length / 2, 1);
		for (int k = 0; k < reIm.length / 2; k++) {
			column.setElement(k + 1, 1, new DoubleComplexNumber(reIm[2 * k], reIm[2 * k + 1]));
		}
		return column;
	}

	/**
	 * The sizes are compared first. Then the largest absolute elementwise difference must lie
	 * within the tolerance.
	 */
	private static void assertSame(DoubleMatrix expected, DoubleMatrix actual, double tolerance) {
		assertEquals(expected.getRowSize(), actual.getRowSize());
		assertEquals(expected.getColumnSize(), actual.getColumnSize());
		assertEquals(0, expected.subtract(actual).absElementWise().max().doubleValue(), tolerance);
	}

	/** @return g evaluated at s by its coefficients */
	private static DoubleComplexNumber at(DoubleRationalPolynomial g, DoubleComplexNumber x) {
		// Turns g into a complex rational polynomial so that it can be evaluated at a complex
		// point. The cast narrows what evaluate returns.
		return (DoubleComplexNumber)new org.obvotec.nfc.scalar.DoubleComplexRationalPolynomial(g).evaluate(x);
	}

	private static void assertSameFunction(DoubleRationalPolynomial expected, DoubleRationalPolynomial actual) {
		// None of the three points lies on the real axis, so none hits a pole of the functions
		// tested here, such as 0, -1, -2 or -3. The absolute differences at all three must be
		// within 1e-9.
		for (DoubleComplexNumber x : new DoubleComplexNumber[] {new DoubleComplexNumber(0.3, 1.7), new DoubleComplexNumber(-2.5, 0.4), new DoubleComplexNumber(4, -3)}) {
			assertEquals(0, at(expected, x).subtract(at(actual, x)).abs().getRealPartValue(), 1e-9);
		}
	}

	/**
	 * At s = j the response of 1/(s + 1) is 1/(1 + j) = 0.5 - 0.5j, so its real part is 0.5. A =
	 * -1 and B = 1 give this function, and column(0, 1) is the point j.
	 */
	@Test
	public void analysisCallsComputeTheirMatrices() {
		// the frequency response of 1/(s + 1) at s = j, its singular value and its zero and pole
		assertEquals(0.5, Ltifr.ltifr(matrix(new double[][] {{-1}}), matrix(new double[][] {{1}}), column(0, 1)).getElement(1, 1).getRealPartValue(), 1e-12);
		final DoubleRationalPolynomialMatrix G = new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[] {new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1))});
		// |1/(1 + j)| = 1/sqrt(2), so the single singular value at w = 1 is sqrt(0.5). It must be
		// the same whether svfr takes it from G or DoubleSigma takes it from a realization of G.
		assertEquals(Math.sqrt(0.5), Svfr.svfr(G, new DoubleMatrix(new double[] {1})).getElement(1, 1).getRealPartValue(), 1e-12);
		assertEquals(Math.sqrt(0.5), new DoubleSigma(DoubleLinearSystemFactory.createLinearSystem(G)).getSigma(new DoubleMatrix(new double[] {1})).get(0).getDoubleElement(1, 1), 1e-12);
		// x(k+1) = 0.5 x(k) + u(k) from x(0) = 0 under u = 1
		assertSame(new DoubleMatrix(new double[] {0, 1, 1.5, 1.75}), Ltitr.ltitr(matrix(new double[][] {{0.5}}), matrix(new double[][] {{1}}), DoubleMatrix.ones(1, 4)), 1e-12);
		// (2 + 2s)/(2 + 3s + s^2) in ascending coefficients: zero -1, poles -1 and -2, gain 2
		final List<DoubleComplexMatrix> zpk = Tf2zp.tf2zp(new DoubleMatrix(new double[] {2, 2}), new DoubleMatrix(new double[] {2, 3, 1}));
		assertEquals(-1, zpk.get(0).getElement(1, 1).getRealPartValue(), 1e-12);
		// The list holds zeros, poles and gain in that order. Summing the poles, -1 + -2 = -3,
		// checks both of them whatever order they come in.
		assertEquals(-3, zpk.get(1).getElement(1, 1).getRealPartValue() + zpk.get(1).getElement(2, 1).getRealPartValue(), 1e-12);
		// The gain is the ratio of the highest coefficients, 2 over 1.
		assertEquals(2, zpk.get(2).getElement(1, 1).getRealPartValue(), 1e-12);
		// its common factor s + 1 is cancelled by tf2tfm
		assertSameFunction(new DoubleRationalPolynomial(new DoublePolynomial(2), s.add(2)), Tf2tfm.tf2tfm(new DoubleMatrix(new double[] {2, 2}), new DoubleMatrix(new double[] {2, 3, 1})).getElement(1, 1));
		// A numerator degree of 0 shows the factor was really removed, which the value comparison
		// above cannot see.
		assertEquals(0, Tf2tfm.tf2tfm(new DoubleMatrix(new double[] {2, 2}), new DoubleMatrix(new double[] {2, 3, 1})).getElement(1, 1).getNumeratorDegree());
	}

	@Test
	public void stateSpaceAndTransferFunctionRoundTrip() {
		// 3s^2 + 2s + 1 over 4s^3 + 3s^2 + 2s + 1, in descending coefficients as tf2ss takes them
		final List<DoubleMatrix> abcd = Tf2ss.tf2ss(new DoubleMatrix(new double[] {3, 2, 1}), new DoubleMatrix(new double[] {4, 3, 2, 1}));
		// ss2tf gives numerator and denominator coefficient rows, which are rebuilt into
		// polynomials. They are compared by value only, so a scaled pair still passes.
		final List<DoubleMatrix> numDen = Ss2tf.ss2tf(abcd.get(0), abcd.get(1), abcd.get(2), abcd.get(3));
		final DoubleRationalPolynomial g = new DoubleRationalPolynomial(new DoublePolynomial(numDen.get(0)), new DoublePolynomial(numDen.get(1)));
		assertSameFunction(new DoubleRationalPolynomial(s.power(2).multiply(3).add(s.multiply(2)).add(1), s.power(3).multiply(4).add(s.power(2).multiply(3)).add(s.multiply(2)).add(1)), g);
		// and through tfn2ss, ss2tfn and tfn2tf, with a direct term
		final DoubleRationalPolynomial h = new DoubleRationalPolynomial(s.add(2), s.add(3));
		// The list holds A, B, C, D. h = (s + 2)/(s + 3) = 1 - 1/(s + 3), so D must be 1.
		final List<DoubleMatrix> realization = Tfn2ss.tfn2ss(h);
		assertEquals(1, realization.get(3).getDoubleElement(1, 1), 1e-12);
		assertSameFunction(h, Ss2tfn.ss2tfn(realization.get(0), realization.get(1), realization.get(2), realization.get(3)));
		// tfn2tf splits h into numerator and denominator, and tf2tfn joins them again. It is
		// called once for each part.
		assertSameFunction(h, Tf2tfn.tf2tfn(Tfn2tf.tfn2tf(h).get(0), Tfn2tf.tfn2tf(h).get(1)));
	}

	@Test
	public void polePlacementPutsThePolesWhereAsked() {
		// A is in companion form for s^3 + 6s^2 + 11s + 6 = (s + 1)(s + 2)(s + 3).
		final DoubleMatrix A = matrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-6, -11, -6}});
		final DoubleComplexMatrix poles = column(-2, 3, -2, -3, -10, 0);
		// A single-input B and a two-input B. Each must move the poles of A to -2±3j and -10.
		final DoubleMatrix[] inputs = {matrix(new double[][] {{0}, {0}, {10}}), matrix(new double[][] {{0, 1}, {0, 0}, {10, 0}})};
		for (DoubleMatrix B : inputs) {
			// The eigenvalues of A - BF, for the gain F from pplace, are sorted. The asked poles
			// are sorted too, so the two lists line up element by element.
			final DoubleComplexMatrix placed = A.subtract(B.multiply(Pplace.pplace(A, B, poles))).eigenValue().sort().getMatrix();
			final DoubleComplexMatrix asked = poles.sort().getMatrix();
			assertEquals(0, placed.subtract(asked).absElementWise().max().getRealPartValue(), 1e-8);
		}
	}

	@Test
	public void vectorsAreTakenAcrossOrDown() {
		// the poles -2 and -3 as a row, as new DoubleComplexMatrix(DoubleComplexNumber[]) builds them
		final DoubleMatrix A = matrix(new double[][] {{0, 1}, {0, 0}});
		final DoubleMatrix B = matrix(new double[][] {{0}, {1}});
		final DoubleComplexMatrix row = new DoubleComplexMatrix(new DoubleComplexNumber[] {new DoubleComplexNumber(-2, 0), new DoubleComplexNumber(-3, 0)});
		// With A a double integrator and B = [0; 1], A - BF = [[0, 1], [-f1, -f2]], whose
		// characteristic polynomial is s^2 + f2 s + f1. Matching (s + 2)(s + 3) = s^2 + 5s + 6
		// gives F = [6 5].
		assertSame(matrix(new double[][] {{6, 5}}), Pplace.pplace(A, B, row), 1e-9);
		// an input with time down the rows gives the states with time down the rows
		assertSame(new DoubleMatrix(new double[] {0, 1, 1.5, 1.75}).transpose(), Ltitr.ltitr(matrix(new double[][] {{0.5}}), matrix(new double[][] {{1}}), DoubleMatrix.ones(4, 1)), 1e-12);
	}

	@Test
	public void lqrClosedLoopIsStableAndSatisfiesTheRiccatiEquation() {
		final DoubleMatrix A = matrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-35, -27, -9}});
		final DoubleMatrix B = matrix(new double[][] {{0}, {0}, {1}});
		final DoubleMatrix Q = DoubleMatrix.unit(3).multiply(100);
		final DoubleMatrix R = DoubleMatrix.unit(1);
		// The list holds the gain F first and the Riccati solution P second.
		final List<DoubleMatrix> fp = Lqr.lqr(A, B, Q, R);
		final DoubleMatrix F = fp.get(0);
		final DoubleMatrix P = fp.get(1);
		// A'P + PA - PBR^-1B'P + Q = 0 and F = R^-1B'P
		assertEquals(0, A.transpose().multiply(P).add(P.multiply(A)).subtract(P.multiply(B).multiply(R.inverse()).multiply(B.transpose()).multiply(P)).add(Q).absElementWise().max().doubleValue(), 1e-8);
		// F is checked against R^-1 B'P formed from the returned P, so the two entries must belong
		// together.
		assertSame(R.inverse().multiply(B.transpose()).multiply(P), F, 1e-10);
		// The loop is stable when the largest real part of the eigenvalues of A - BF is negative.
		final DoubleMatrix poles = A.subtract(B.multiply(F)).eigenValue().getRealPart();
		assertEquals(true, poles.max().doubleValue() < 0);
	}

	@Test
	public void stepResponseOfAFirstOrderSystem() {
		final DoubleMatrix t = DoubleMatrix.series(0, 3, 0.5);
		// 2/(s + 4) settles at 2/4 = 0.5, following 0.5(1 - e^(-4t)) at each of the points 0, 0.5,
		// ..., 3.
		final List<DoubleMatrix> yx = Step.step(new DoubleRationalPolynomial(new DoublePolynomial(2), s.add(4)), t);
		for (int k = 1; k <= t.getColumnSize(); k++) {
			assertEquals(0.5 * (1 - Math.exp(-4 * t.getDoubleElement(k))), yx.get(0).getDoubleElement(1, k), 1e-10);
		}
		// The second matrix holds the states, one row for the single state of this first-order
		// realization.
		assertEquals(1, yx.get(1).getRowSize());
		// input 0 steps each input in turn: the outputs and the states of input 2 follow those of input 1
		final List<DoubleMatrix> both = Step.step(matrix(new double[][] {{-1, 0}, {0, -2}}), DoubleMatrix.unit(2), matrix(new double[][] {{1, 1}}), new DoubleMatrix(1, 2), 0, t);
		// Two states for each of the two inputs are stacked, giving four rows. Row 4 is state 2
		// under input 2.
		assertEquals(4, both.get(1).getRowSize());
		for (int k = 1; k <= t.getColumnSize(); k++) {
			assertEquals(1 - Math.exp(-t.getDoubleElement(k)), both.get(0).getDoubleElement(1, k), 1e-10);
			assertEquals(0.5 * (1 - Math.exp(-2 * t.getDoubleElement(k))), both.get(0).getDoubleElement(2, k), 1e-10);
			assertEquals(0.5 * (1 - Math.exp(-2 * t.getDoubleElement(k))), both.get(1).getDoubleElement(4, k), 1e-10);
		}
	}

	@Test
	public void bodeAndNyquistAtAKnownFrequency() {
		// G = 1/(s + 1) at w = 1: |G| = 1/sqrt(2), 45 degrees behind, G = 0.5 - 0.5j
		final DoubleLinearSystem system = DoubleLinearSystemFactory.createLinearSystem(new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1)));
		// Column 2 of each result is w = 1. The 0.01 in column 1 is not checked.
		final List<DoubleMatrix> gainPhase = new DoubleBode(system).getGainAndPhase(new DoubleMatrix(new double[] {0.01, 1})).get(0);
		assertEquals(Math.sqrt(0.5), gainPhase.get(0).getDoubleElement(1, 2), 1e-12);
		assertEquals(-45, gainPhase.get(1).getDoubleElement(1, 2), 1e-10);
		final List<DoubleMatrix> realImag = new DoubleNyquist(system).getRealAndImag(new DoubleMatrix(new double[] {1}), 1);
		// the negative frequency comes first
		assertSame(new DoubleMatrix(new double[] {0.5, 0.5}), realImag.get(0), 1e-12);
		assertSame(new DoubleMatrix(new double[] {0.5, -0.5}), realImag.get(1), 1e-12);
		// 10/((s + 1)(s + 2)(s + 3)) crosses 0 dB at w = 1, where its phase is -90 degrees
		final DoubleRationalPolynomial loop = new DoubleRationalPolynomial(new DoublePolynomial(10), s.add(1).multiply(s.add(2)).multiply(s.add(3)));
		// At w = 1, |(1+j)(2+j)(3+j)| = sqrt(2·5·10) = 10, so |G| = 1. The phase is -(45 + 26.57 +
		// 18.43) = -90 degrees, which leaves a margin of 180 - 90 = 90. The list holds the margin,
		// then the crossover frequency.
		final List<DoubleNumber> margin = Pmargin.pmargin(loop);
		assertEquals(90, margin.get(0).doubleValue(), 1e-2);
		assertEquals(1, margin.get(1).doubleValue(), 1e-3);
		// The crossover from pmargin_roots is held to 1e-9, against 1e-3 for pmargin.
		assertEquals(1, Pmargin.pmargin_roots(loop).get(1).doubleValue(), 1e-9);
	}

	@Test
	public void descriptorRealizationsAndTheWeierstrassFormKeepTheTransferFunction() {
		// (s^2 + 1)/(s + 2) is improper: a descriptor system with a singular E
		final DoubleRationalPolynomial g = new DoubleRationalPolynomial(s.power(2).add(1), s.add(2));
		final List<DoubleMatrix> des = Tf2des.tf2des(g);
		// (s^2 + 1)/(s + 2) = s - 2 + 5/(s + 2) has a polynomial part, so E is singular. Index 4
		// of the list is E.
		assertEquals(2, des.get(4).rank());
		final DoubleLinearSystem fromTf2des = DoubleLinearSystemFactory.createLinearSystem(des.get(0), des.get(1), des.get(2), des.get(3), des.get(4));
		assertSameFunction(g, fromTf2des.getTransferFunctionMatrix().getElement(1, 1));
		final List<DoubleMatrix> abcde = Tfm2des.tfm2des(new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[] {g}));
		final DoubleLinearSystem improper = DoubleLinearSystemFactory.createLinearSystem(g);
		// The realization made from g is not proper, yet its transfer function must still give g
		// back.
		assertEquals(false, improper.isProper());
		assertSameFunction(g, improper.getTransferFunctionMatrix(false).getElement(1, 1));
		// the Weierstrass form: A = diag(J, I), E = diag(I, N) with N nilpotent
		final WeierstrassForm<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> form = new WeierstrassForm<>();
		// The QZ-based and the Hessenberg-based reductions must both give the block form and keep
		// g.
		for (List<DoubleMatrix> w : List.of(form.weiestrassformByQZ(abcde, new DoubleNumber(1e-10)), form.weiestrassformByHessenberg(abcde, new DoubleNumber(1e-10)))) {
			final DoubleMatrix E = w.get(4);
			// The finite part is 1×1, for the single finite pole -2, so A's lower right 2×2 block
			// is I. E(1, 1) is 1, and E's lower right block squares to zero.
			assertSame(DoubleMatrix.unit(2), w.get(0).getSubMatrix(2, 3, 2, 3), 1e-10);
			assertEquals(1, E.getDoubleElement(1, 1), 1e-10);
			assertEquals(0, E.getSubMatrix(2, 3, 2, 3).power(2).absElementWise().max().doubleValue(), 1e-10);
			assertSameFunction(g, DoubleLinearSystemFactory.createLinearSystem(w.get(0), w.get(1), w.get(2), w.get(3), E).getTransferFunctionMatrix().getElement(1, 1));
		}
		// with E = I all poles are finite: E stays I, and 1/(s(s + 3)) is kept
		final List<DoubleMatrix> proper = List.of(matrix(new double[][] {{0, 1}, {0, -3}}), matrix(new double[][] {{0}, {1}}), matrix(new double[][] {{1, 0}}), matrix(new double[][] {{0}}), DoubleMatrix.unit(2));
		for (List<DoubleMatrix> w : List.of(form.weiestrassformByQZ(proper, new DoubleNumber(1e-10)), form.weiestrassformByHessenberg(proper, new DoubleNumber(1e-10)))) {
			assertSame(DoubleMatrix.unit(2), w.get(4), 1e-10);
			assertSameFunction(new DoubleRationalPolynomial(new DoublePolynomial(1), s.multiply(s.add(3))), DoubleLinearSystemFactory.createLinearSystem(w.get(0), w.get(1), w.get(2), w.get(3), w.get(4)).getTransferFunctionMatrix().getElement(1, 1));
		}
	}

	@Test
	public void minimalRealizationAndSystemAlgebra() {
		// both elements share the pole -1, which a minimal realization holds once
		final DoubleRationalPolynomialMatrix G = new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[][] {{new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1))}, {new DoubleRationalPolynomial(new DoublePolynomial(2), s.add(1))}});
		// A column of two functions sharing the pole -1 needs just one state, for example A = -1,
		// B = 1, C = [1; 2].
		assertEquals(1, Tfm2ss.tfm2ss(G).get(0).getRowSize());
		// 1/(s + 1) closed by unity negative feedback is 1/(s + 2); in series with 1/(s + 3) it is 1/((s + 2)(s + 3))
		final DoubleLinearSystem plant = DoubleLinearSystemFactory.createLinearSystem(new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1)));
		final DoubleLinearSystem loop = plant.unityFeedback(true, true);
		// 1/(s + 1) over 1 + 1/(s + 1) is 1/(s + 2).
		assertSameFunction(new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(2)), loop.getTransferFunctionMatrix().getElement(1, 1));
		final DoubleLinearSystem series = loop.multiply(DoubleLinearSystemFactory.createLinearSystem(new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(3))), true);
		assertSameFunction(new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(2).multiply(s.add(3))), series.getTransferFunctionMatrix().getElement(1, 1));
		// the parallel connection of a system with itself, made minimal, keeps one state
		assertEquals(1, plant.add(plant, true).getStateSize());
		// Two copies of 1/(s + 1) add up to 2/(s + 1), whose single pole needs one state.
		assertSameFunction(new DoubleRationalPolynomial(new DoublePolynomial(2), s.add(1)), plant.add(plant, true).getTransferFunctionMatrix().getElement(1, 1));
	}
}
