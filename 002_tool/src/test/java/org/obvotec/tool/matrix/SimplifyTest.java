/*
 * Checks Simplify, which cancels common factors of a rational polynomial, and Eval, which
 * evaluates a polynomial element by element over a matrix. The printed output of Simplify's main
 * is checked line by line.
 */
package org.obvotec.tool.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexPolynomial;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.DemoRunner;

/**
 * Simplify and Eval.
 */
public class SimplifyTest {

	private static final DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$

	@Test
	public void mainCancelsTheCommonFactor() {
		// (s + 1)/((s + 1)(s + 2)) printed, then 1/(s + 2)
		final String[] lines = DemoRunner.run(() -> Simplify.main(new String[0]), "").split("\\R"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("ans = s", lines[0]); //$NON-NLS-1$
		assertEquals("s + 1", lines[1].trim()); //$NON-NLS-1$
		assertEquals("s^2 + 3 s + 2", lines[3].trim()); //$NON-NLS-1$
		assertEquals("1", lines[4].trim()); //$NON-NLS-1$
		assertEquals("s + 2", lines[6].trim()); //$NON-NLS-1$
	}

	@Test
	public void improperTransferFunctionsKeepTheirQuotient() {
		// (s^2 + 3s + 2)/(s + 1) = s + 2; (s^2 + 3s + 3)/(s + 1) has nothing to cancel
		final DoubleRationalPolynomial cancelled = Simplify.simplify(new DoubleRationalPolynomial(s.power(2).add(s.multiply(3)).add(2), s.add(1)));
		assertEquals(1, cancelled.getNumeratorDegree());
		assertEquals(0, cancelled.getDenominatorDegree());
		assertEquals(2, cancelled.getNumerator().getCoefficient(0).doubleValue() / cancelled.getDenominator().getCoefficient(0).doubleValue(), 1e-9);
		final DoubleRationalPolynomial kept = Simplify.simplify(new DoubleRationalPolynomial(s.power(2).add(s.multiply(3)).add(3), s.add(1)));
		assertEquals(2, kept.getNumeratorDegree());
		// At s = 1 the uncancelled quotient is (1 + 3 + 3)/(1 + 1) = 3.5.
		assertEquals(3.5, kept.evaluate(new org.obvotec.nfc.scalar.DoubleNumber(1)).doubleValue(), 1e-9);
	}

	@Test
	public void evalKeepsTheShape() {
		final DoubleMatrix p = Eval.eval(s.power(2).add(1), new DoubleMatrix(new double[][] {{0, 1}, {2, 3}}));
		// The value is applied to each element: 3^2 + 1 = 10. Evaluated as the matrix polynomial
		// A^2 + I, the same position would give 12.
		assertEquals(10, p.getDoubleElement(2, 2), 0);
		assertEquals(5, p.getDoubleElement(2, 1), 0);
		final DoubleComplexMatrix c = Eval.eval(new DoubleComplexPolynomial(s.add(1)), new DoubleComplexMatrix(new DoubleComplexNumber[] {new DoubleComplexNumber(0, 1)}));
		assertEquals(1, c.getElement(1, 1).getImaginaryPartValue(), 0);
		// 1/(2 + 2) = 0.25.
		assertEquals(0.25, Eval.eval(new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(2)), new DoubleMatrix(new double[] {2})).getDoubleElement(1, 1), 0);
	}
}
