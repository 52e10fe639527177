/*
 * Checks the static matrix functions of this package on small inputs whose results can be worked
 * out by hand: angles, conjugate pairing, complex-to-real block forms, Cholesky factors, condition
 * numbers, polynomial convolution and division, covariance, correlation, hexadecimal digits and
 * bar outlines. Every result is compared through real and imaginary, which flatten a matrix into a
 * double array, so each expected array lists its elements down the columns. Those two helpers are
 * public and static because the signal tests import them.
 */
package org.obvotec.tool.matrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.eig.EigenSolution;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * The rules of the older generation's matrix functions.
 */
public class MatrixFunctionsTest {

	/**
	 * Absolute tolerance for every floating comparison here, since results such as sqrt(2) or pi/4
	 * come out rounded.
	 */
	private static final double TOLERANCE = 1e-9;

	/** @return the real parts of the elements, down the columns */
	public static double[] real(Matrix m) {
		final double[] values = new double[m.getRowSize() * m.getColumnSize()];
		// getElement takes a one-based index, hence k from 1 and the store at k - 1; the casts
		// need a NumericalMatrix with DoubleNumber real parts, so any other matrix throws
		// ClassCastException.
		for (int k = 1; k <= values.length; k++) {
			values[k - 1] = ((DoubleNumber)((NumericalMatrix<?>)m).getElement(k).getRealPart()).doubleValue();
		}
		return values;
	}

	/** @return the imaginary parts of the elements, down the columns */
	public static double[] imaginary(Matrix m) {
		// Goes through real on the imaginary-part matrix, so both arrays come out in the same
		// element order.
		return real(m.getImaginaryPart());
	}

	/**
	 * Builds a complex matrix whose k-th element is re[k] + i im[k].
	 */
	private static DoubleComplexMatrix complex(double[] re, double[] im) {
		return new DoubleComplexMatrix(new DoubleMatrix(re), new DoubleMatrix(im));
	}

	@Test
	public void angleIsTheArgumentOfEachElement() {
		// 1+i gives pi/4, -1 gives pi, 2i gives pi/2 and -3i gives -pi/2, so angles below the real
		// axis come out negative.
		assertArrayEquals(new double[] {Math.PI / 4, Math.PI, Math.PI / 2, -Math.PI / 2}, real(Angle.angle(complex(new double[] {1, -1, 0, 0}, new double[] {1, 0, 2, -3}))), TOLERANCE);
	}

	@Test
	public void ccpairPutsConjugatesTogetherNegativeImaginaryFirstAndRealsLast() {
		// From 3, 1+2i, 1-2i, -2 the pair comes first with 1-2i ahead of 1+2i, then the reals in
		// ascending order, -2 before 3.
		final Matrix paired = Ccpair.ccpair(complex(new double[] {3, 1, 1, -2}, new double[] {0, 2, -2, 0}));
		assertArrayEquals(new double[] {1, 1, -2, 3}, real(paired), TOLERANCE);
		assertArrayEquals(new double[] {-2, 2, 0, 0}, imaginary(paired), TOLERANCE);
	}

	@Test(expected = RuntimeException.class)
	public void ccpairRefusesAValueWithoutItsConjugate() {
		// 1+i has no 1-i beside it, so the pairing fails.
		Ccpair.ccpair(complex(new double[] {1, 2}, new double[] {1, 0}));
	}

	@Test
	public void cdf2rdfTurnsAComplexDiagonalFormIntoARealBlockForm() {
		// The top-left block [1 -2; 2 1] gives the eigenvalues 1 +/- 2i, and the lower-right 2
		// gives a real one.
		final DoubleMatrix a = new DoubleMatrix(new double[][] {{1, -2, 0}, {2, 1, 0}, {1, 1, 2}});
		final EigenSolution<DoubleComplexMatrix> eigen = a.eigenDecompose();
		final List<Matrix> real = Cdf2rdf.cdf2rdf(eigen.getVector(), eigen.getValue());
		final Matrix v = real.get(0);
		final Matrix d = real.get(1);
		assertTrue(v.isReal() && d.isReal());
		// V D V^-1 must rebuild a, so the real pair is still a similarity transform of a.
		assertArrayEquals(real(a), real(v.multiply(d).multiply(v.inverse())), TOLERANCE);
		// the pair 1 +/- 2i becomes the block [1 2; -2 1] (or its transpose)
		final double[] blocks = real(d);
		// blocks[0] is D(1,1) and blocks[8] is D(3,3); if D(1,1) is near 2 the real eigenvalue
		// came first, and the block's diagonal value 1 is read at the end instead.
		assertEquals(1, Math.abs(blocks[0]) > 1.5 ? blocks[8] : blocks[0], TOLERANCE);
	}

	@Test
	public void cholAndCondOfKnownMatrices() {
		final DoubleMatrix spd = new DoubleMatrix(new double[][] {{4, 2}, {2, 3}});
		// chol gives the upper R with R'R = spd: R = [2 1; 0 sqrt(2)], since 1 + 2 = 3. cond of
		// diag(1, 2) is 2/1, a singular matrix gives infinity and an empty one NaN.
		assertArrayEquals(new double[] {2, 0, 1, Math.sqrt(2)}, real(Chol.chol(spd)), TOLERANCE);
		assertEquals(2, ((DoubleNumber)Cond.cond(new DoubleMatrix(new double[][] {{1, 0}, {0, 2}}))).doubleValue(), TOLERANCE);
		assertEquals(Double.POSITIVE_INFINITY, ((DoubleNumber)Cond.cond(new DoubleMatrix(new double[][] {{1, 0}, {0, 0}}))).doubleValue(), 0);
		assertTrue(Double.isNaN(((DoubleNumber)Cond.cond(new DoubleMatrix())).doubleValue()));
	}

	@Test
	public void cholOfAHermitianMatrixKeepsTheImaginaryParts() {
		// The input is [4, 1+i; 1-i, 3]: R(1,2) = (1+i)/2, and R(2,2) = sqrt(3 - |0.5+0.5i|^2) =
		// sqrt(2.5).
		final Matrix r = Chol.chol(new DoubleComplexMatrix(new DoubleMatrix(new double[][] {{4, 1}, {1, 3}}), new DoubleMatrix(new double[][] {{0, 1}, {-1, 0}})));
		assertArrayEquals(new double[] {2, 0, 0.5, Math.sqrt(2.5)}, real(r), TOLERANCE);
		assertArrayEquals(new double[] {0, 0, 0.5, 0}, imaginary(r), TOLERANCE);
	}

	@Test
	public void convAndDeconvAreInverse() {
		// Coefficients run from the highest power: (s+2)(s+3) = s^2 + 5s + 6.
		final Matrix product = Conv.conv(new DoubleMatrix(new double[] {1, 2}), new DoubleMatrix(new double[] {1, 3}));
		assertArrayEquals(new double[] {1, 5, 6}, real(product), TOLERANCE);
		// [1 5 7] over [1 2] gives the quotient s + 3 and the remainder 7 - 6 = 1, padded to the
		// dividend's length.
		final List<Matrix> division = Deconv.deconv(new DoubleMatrix(new double[] {1, 5, 7}), new DoubleMatrix(new double[] {1, 2}));
		assertArrayEquals(new double[] {1, 3}, real(division.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {0, 0, 1}, real(division.get(1)), TOLERANCE);
	}

	@Test
	public void deconvOfAColumnGivesColumns() {
		// The column [1 5 6] over [1 3] gives s + 2 as a column, and an exact division leaves a
		// zero remainder.
		final List<Matrix> division = Deconv.deconv(new DoubleMatrix(new double[] {1, 5, 6}).transpose(), new DoubleMatrix(new double[] {1, 3}));
		assertArrayEquals(new double[] {1, 2}, real(division.get(0)), TOLERANCE);
		assertEquals(1, division.get(0).getColumnSize());
		assertArrayEquals(new double[] {0, 0, 0}, real(division.get(1)), TOLERANCE);
	}

	@Test
	public void covAndCorrcoefOfKnownData() {
		final DoubleMatrix x = new DoubleMatrix(new double[] {1, 2, 3, 4});
		// The mean is 2.5 and the squared deviations sum to 5, so dividing by n - 1 = 3 gives 5/3.
		assertEquals(5.0 / 3, ((DoubleNumber)Cov.cov(x)).doubleValue(), TOLERANCE);
		// a matrix: one variable a column
		final Matrix cv = Cov.covColumnWise(new DoubleMatrix(new double[][] {{1, 2}, {2, 4}, {3, 6}}));
		// The second column is twice the first: variances 1 and 4, covariance 2.
		assertArrayEquals(new double[] {1, 2, 2, 4}, real(cv), TOLERANCE);
		final Matrix cc = Corrcoef.corrcoefColumnWise(new DoubleMatrix(new double[][] {{1, 3}, {2, 2}, {3, 1}}));
		// The columns run exactly opposite, so their coefficient is -1.
		assertArrayEquals(new double[] {1, -1, -1, 1}, real(cc), TOLERANCE);
	}

	@Test
	public void corrcoefOfTwoVectorsIsTheirCoefficient() {
		final DoubleMatrix x = new DoubleMatrix(new double[] {1, 2, 4, 3, 6});
		assertEquals(0.555267034294, ((DoubleNumber)Corrcoef.corrcoef(x, new DoubleMatrix(new double[] {2, 1, 4, 7, 5}))).doubleValue(), TOLERANCE);
		assertEquals(-1, ((DoubleNumber)Corrcoef.corrcoef(x, x.unaryMinus())).doubleValue(), TOLERANCE);
	}

	@Test
	public void covOfTwoVectorsIsTheirCovariance() {
		// The means are 3.2 and 3.8, the products of the deviations sum to 10.2, and 10.2 / 4 =
		// 2.55.
		assertEquals(2.55, ((DoubleNumber)Cov.cov(new DoubleMatrix(new double[] {1, 2, 4, 3, 6}), new DoubleMatrix(new double[] {2, 1, 4, 7, 5}))).doubleValue(), TOLERANCE);
	}

	@Test(expected = IllegalArgumentException.class)
	public void covOfTwoInputsOfDifferentSizesIsRefused() {
		// Inputs of lengths 2 and 3 cannot be paired element by element.
		Cov.covColumnWise(new DoubleMatrix(new double[] {1, 2}), new DoubleMatrix(new double[] {1, 2, 3}));
	}

	@Test
	public void dec2hexWritesHexadecimalDigits() {
		// 2748 = 10*256 + 11*16 + 12, written with upper-case digits; 0 gives "0" rather than an
		// empty string.
		assertEquals("ABC", Dec2hex.dec2hex(2748)); //$NON-NLS-1$
		assertEquals("FF", Dec2hex.dec2hex(255)); //$NON-NLS-1$
		assertEquals("100", Dec2hex.dec2hex(256)); //$NON-NLS-1$
		assertEquals("0", Dec2hex.dec2hex(0)); //$NON-NLS-1$
	}

	@Test
	public void barOutlinesEachValueAsABox() {
		final List<Matrix> outline = Bar.bar(new DoubleMatrix(new double[] {1, 2, 3}), new DoubleMatrix(new double[] {1, 3, 2}));
		// Bar k spans k-0.5 to k+0.5 at height h; neighbours share the drop to 0 at their common
		// edge, so n bars take 3n + 1 points (10 for 3).
		assertArrayEquals(new double[] {0.5, 0.5, 1.5, 1.5, 1.5, 2.5, 2.5, 2.5, 3.5, 3.5}, real(outline.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {0, 1, 1, 0, 3, 3, 0, 2, 2, 0}, real(outline.get(1)), TOLERANCE);
	}

	@Test
	public void barOfDataAloneStandsTheBarsAtOneToN() {
		// Without x the bars stand at 1 to n, and a negative value such as -1 is drawn below the
		// axis.
		final List<Matrix> outline = Bar.bar(new DoubleMatrix(new double[] {2, -1, 4, 3}));
		assertArrayEquals(new double[] {0.5, 0.5, 1.5, 1.5, 1.5, 2.5, 2.5, 2.5, 3.5, 3.5, 3.5, 4.5, 4.5}, real(outline.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {0, 2, 2, 0, -1, -1, 0, 4, 4, 0, 3, 3, 0}, real(outline.get(1)), TOLERANCE);
	}
}
