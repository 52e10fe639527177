/*
 * Checks the algebra of adjacency matrices whose elements are constant-gain systems. It covers
 * inversion, including a case that needs a row exchange and a zero gain that has no inverse, and
 * subtraction from the unit matrix followed by a product. Each result is checked by the gains it
 * computes and by the expression strings it carries. Unit and negative-unit systems are also
 * checked as identities and sign changes in products.
 */
package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * The algebra of adjacency matrices of constant systems: values, and the expressions the symbol
 * stacks of the results keep.
 */
public class AdjacencyConstantMatrixTest {

	private static final DoubleNumber UNIT = new DoubleNumber(1);

	/**
	 * Wraps a 1×1 gain together with a name. Results can then be checked both by value and by the
	 * expressions built from these names.
	 */
	private static ConstantSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> gain(double value, String expression) {
		final ConstantSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> gain = new ConstantSystem<>(new DoubleMatrix(new double[][] {{value}}), UNIT);
		gain.setExpression(expression);
		return gain;
	}

	private static AdjacencyConstantMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> matrix(SystemOperator<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix>[][] elements) {
		return new AdjacencyConstantMatrix<>(elements, UNIT);
	}

	private static double value(AdjacencyConstantMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> matrix, int row, int column) {
		// The cast assumes the element is a ConstantSystem. Zero elements come back as ZeroSystem,
		// so they are checked with assertSame and not through this helper.
		return ((ConstantSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix>)matrix.getElement(row, column)).getGain().getDoubleElement(1, 1);
	}

	@Test
	public void inverseByTheMatrixInversionLemma() {
		// [[2, 1], [1, 1]]^-1 = [[1, -1], [-1, 2]]
		final AdjacencyConstantMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> inverse = matrix(new SystemOperator[][] { {gain(2, "a"), gain(1, "b")}, {gain(1, "c"), gain(1, "d")}}).inverse();
		assertEquals(1, value(inverse, 1, 1), 1e-12);
		assertEquals(-1, value(inverse, 1, 2), 1e-12);
		assertEquals(-1, value(inverse, 2, 1), 1e-12);
		assertEquals(2, value(inverse, 2, 2), 1e-12);

		// Without a regular first element, the rows are exchanged first and the columns of the
		// inverse back again: [[0, k], [k, 0]]^-1 = [[0, 1/k], [1/k, 0]].
		final AdjacencyConstantMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> exchanged = matrix(new SystemOperator[][] { {null, gain(4, "k")}, {gain(4, "k"), null}}).inverse();
		assertSame(ZeroSystem.getInstance(UNIT), exchanged.getElement(1, 1));
		// 1/4 = 0.25 in both off-diagonal places.
		assertEquals(0.25, value(exchanged, 1, 2), 1e-12);
		assertEquals(0.25, value(exchanged, 2, 1), 1e-12);
		assertSame(ZeroSystem.getInstance(UNIT), exchanged.getElement(2, 2));
	}

	@Test
	public void zeroGainHasNoInverse() {
		try {
			// A 1×1 gain of 0 cannot be inverted, and inverse() must throw with this exact
			// message.
			matrix(new SystemOperator[][] {{gain(0, "z")}}).inverse();
			fail();
		} catch (RuntimeException e) {
			assertEquals("The matrix has no inverse.", e.getMessage()); //$NON-NLS-1$
		}
	}

	@Test
	public void resultsKeepTheirExpressions() {
		// I - [[k]] = [[1 - k]]; its inverse and its product with [[m]].
		final AdjacencyConstantMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> loop = matrix(new SystemOperator[][] {{gain(0.5, "k")}}).subtractFromUnit();
		// 1 - 0.5 = 0.5.
		assertEquals(0.5, value(loop, 1, 1), 0);
		// Each row of the string ends in trailing spaces and a line separator.
		assertEquals("1 - k   " + System.lineSeparator(), loop.getAdjacencyConstantMatrixAsString());
		final AdjacencyConstantMatrix<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> closed = matrix(new SystemOperator[][] {{gain(3, "m")}}).multiply(loop.inverse());
		// 3 times (0.5)^-1 is 6. In the expression, the tilde marks the inverse of (1 - k).
		assertEquals(6, value(closed, 1, 1), 1e-12);
		assertEquals("m*(1 - k)~   " + System.lineSeparator(), closed.getAdjacencyConstantMatrixAsString());
	}

	@Test
	public void unitsCancelInProducts() {
		final NegativeUnitSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> minus = new NegativeUnitSystem<>(-1, UNIT);
		// Setting the input size to 2 makes the gain a 2×2 -I, with -1 on the diagonal and 0
		// elsewhere.
		minus.setInputSize(2);
		assertEquals(-1, minus.getGain().getDoubleElement(2, 2), 0);
		assertEquals(0, minus.getGain().getDoubleElement(1, 2), 0);
		assertTrue(minus.isNegativeUnit());
		// (-I)(-I) = I, and I K = K
		final ConstantSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> plus = minus.multiply(new NegativeUnitSystem<>(2, UNIT));
		// (-I)(-I) is recognised as a unit operand.
		assertTrue(plus.isUnitOperand());
		final ConstantSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> k = gain(5, "k");
		// Multiplying by a unit system gives back k itself, which assertSame checks by identity.
		assertSame(k, k.multiply(new UnitSystem<>(1, UNIT)));
		assertEquals(-5, new NegativeUnitSystem<>(1, UNIT).multiply(k).getGain().getDoubleElement(1, 1), 0);
	}
}
