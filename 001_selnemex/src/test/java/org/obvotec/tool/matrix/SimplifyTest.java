/*
 * Checks that simplify cancels factors shared by numerator and denominator, whether their root is
 * real or complex, hands back the same object when nothing is shared, and simplifies each element
 * of a rational polynomial matrix.
 */
package org.obvotec.tool.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * The rules of the older generation's Simplify: common factors of numerator and denominator
 * cancel.
 */
public class SimplifyTest {

	private final Polynomial s = new Polynomial("s"); //$NON-NLS-1$

	@Test
	public void aCommonFactorCancelsAndTheRestKeepsItsScale() {
		// (s+1)(2s+3) / ((s+1)(3s+5)) leaves (2s+3)/(3s+5), and the leading coefficients 2 and 3
		// are not scaled to 1.
		final RationalPolynomial g = Simplify.simplify(this.s.add(1).multiply(this.s.multiply(2).add(3)).divide(this.s.add(1).multiply(this.s.multiply(3).add(5))));
		assertEquals(this.s.multiply(2).add(3), g.getNumerator());
		assertEquals(this.s.multiply(3).add(5), g.getDenominator());
	}

	@Test
	public void aComplexCommonFactorCancels() {
		// The shared factor s + i has the root -i, so only complex arithmetic finds the common
		// factor.
		final Polynomial common = this.s.add(new DoubleComplexNumber(0, 1));
		final RationalPolynomial g = Simplify.simplify(common.multiply(this.s.add(2)).divide(common.multiply(this.s.add(-1))));
		assertEquals(1, g.getNumerator().getDegree());
		assertEquals(1, g.getDenominator().getDegree());
		// (s + 2)/(s - 1) at s = 3 is 5/2
		assertEquals(2.5, ((DoubleNumber)g.evaluate(new DoubleComplexNumber(3, 0)).getRealPart()).doubleValue(), 1e-12);
	}

	@Test
	public void withoutACommonFactorNothingChanges() {
		final RationalPolynomial g = this.s.add(2).divide(this.s.multiply(2).add(3));
		// assertSame shows that no new object is built when nothing cancels.
		assertSame(g, Simplify.simplify(g));
	}

	@Test
	public void eachElementOfAMatrixIsSimplified() {
		// s/s^3 reduces to 1/s^2, while (s+1)/(s+2) keeps its denominator.
		final RationalPolynomialMatrix g = Simplify.simplify(new RationalPolynomialMatrix(new RationalPolynomial[] {this.s.divide(this.s.power(3)), this.s.add(1).divide(this.s.add(2))}));
		assertEquals(this.s.power(2), g.getElement(1, 1).getDenominator());
		assertEquals(this.s.add(2), g.getElement(1, 2).getDenominator());
	}
}
