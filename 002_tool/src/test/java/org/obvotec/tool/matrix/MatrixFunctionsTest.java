/*
 * Checks the matrix functions against results worked out by hand. These include triangle
 * extraction, Toeplitz construction, differences, erf, diagonals and fftshift. The complex Schur
 * form, Schur reordering and funm are checked by rebuilding the original matrix or comparing
 * against a known result. Comparison goes through elements, which copies a 1-based matrix into a
 * 0-based array, and through assertMatrix and assertComplexMatrix, which compare element by
 * element within TOLERANCE.
 */
package org.obvotec.tool.matrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.eig.SchurDecomposition;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * The rules of the matrix functions.
 */
public class MatrixFunctionsTest {

	private static final double TOLERANCE = 1e-9;

	/**
	 * A 3-by-3 matrix with distinct entries, so every shifted, cut or differenced result shows
	 * exactly which elements moved.
	 */
	private static final DoubleMatrix A = new DoubleMatrix(new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}});

	/** A real matrix with the eigenvalues 2, 1+2i and 1-2i. */
	private static final DoubleMatrix ROTATING = new DoubleMatrix(new double[][] {{1, -2, 0}, {2, 1, 0}, {1, 1, 2}});

	/**
	 * Reads a matrix through its 1-based accessors into a 0-based array, so the expected values
	 * can be written as plain Java literals.
	 */
	private static double[][] elements(DoubleMatrix m) {
		final double[][] elements = new double[m.getRowSize()][m.getColumnSize()];
		for (int i = 0; i < elements.length; i++) {
			for (int j = 0; j < elements[i].length; j++) {
				elements[i][j] = m.getDoubleElement(i + 1, j + 1);
			}
		}
		return elements;
	}

	/**
	 * Checks the row count here; each row's length is checked by assertArrayEquals, so a wrong
	 * column count also fails.
	 */
	private static void assertMatrix(double[][] expected, DoubleMatrix actual) {
		assertEquals(expected.length, actual.getRowSize());
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals(expected[i], elements(actual)[i], TOLERANCE);
		}
	}

	/**
	 * Real and imaginary parts are compared as two separate real matrices.
	 */
	private static void assertComplexMatrix(DoubleComplexMatrix expected, DoubleComplexMatrix actual) {
		assertMatrix(elements(expected.getRealPart()), actual.getRealPart());
		assertMatrix(elements(expected.getImaginaryPart()), actual.getImaginaryPart());
	}

	@Test
	public void trianglesKeepTheirSideOfTheChosenDiagonal() {
		assertMatrix(new double[][] {{1, 0, 0}, {4, 5, 0}, {7, 8, 9}}, Tril.tril(A));
		// A positive offset keeps that many diagonals above the main one: tril(A, 1) keeps 2 and 6
		// as well. A negative offset drops diagonals, so tril(A, -1) also loses the main diagonal,
		// and triu(A, 2) keeps only the corner element 3.
		assertMatrix(new double[][] {{1, 2, 0}, {4, 5, 6}, {7, 8, 9}}, Tril.tril(A, 1));
		assertMatrix(new double[][] {{1, 2, 3}, {0, 5, 6}, {0, 0, 9}}, Triu.triu(A));
		assertMatrix(new double[][] {{0, 0, 0}, {4, 0, 0}, {7, 8, 0}}, Tril.tril(A, -1));
		assertMatrix(new double[][] {{0, 0, 3}, {0, 0, 0}, {0, 0, 0}}, Triu.triu(A, 2));
	}

	@Test
	public void toeplitzTakesTheFirstRowAndTheFirstColumn() {
		final DoubleMatrix row = new DoubleMatrix(new double[] {1, 2, 3});
		assertMatrix(new double[][] {{1, 2, 3}, {2, 1, 2}, {3, 2, 1}}, Toeplitz.toeplitz(row));
		// the column's first element gives way to the row's
		assertMatrix(new double[][] {{1, 2, 3}, {5, 1, 2}, {6, 5, 1}, {7, 6, 5}}, Toeplitz.toeplitz(row, new DoubleMatrix(new double[] {9, 5, 6, 7})));
	}

	@Test
	public void diffDifferencesAlongVectorsColumnsAndRows() {
		final DoubleMatrix squares = new DoubleMatrix(new double[] {1, 4, 9, 16});
		// The squares 1, 4, 9, 16 have differences 3, 5, 7; a second difference gives the constant
		// 2.
		assertMatrix(new double[][] {{3, 5, 7}}, Diff.diff(squares));
		assertMatrix(new double[][] {{2, 2}}, Diff.diff(squares, 2));
		// Along the columns each row of A exceeds the one above by 3; along the rows each column
		// exceeds its left neighbour by 1.
		assertMatrix(new double[][] {{3, 3, 3}, {3, 3, 3}}, Diff.diffColumnWise(A));
		assertMatrix(new double[][] {{1, 1}, {1, 1}, {1, 1}}, Diff.diffRowWise(A));
		// generic form, through the type parameters
		assertMatrix(new double[][] {{3, 5, 7}}, Diff.<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> diffColumnWise((DoubleMatrix)squares, 1));
	}

	@Test(expected = IllegalArgumentException.class)
	public void diffOfAMatrixAsAVectorIsRefused() {
		// A is neither a row nor a column, so the vector form throws instead of choosing a
		// direction.
		Diff.diff(A);
	}

	@Test
	public void erfAtKnownPointsAndBetweenTwoLimits() {
		final DoubleMatrix x = new DoubleMatrix(new double[] {-1, 0, 0.5, 2});
		assertMatrix(new double[][] {{-0.8427007929497149, 0, 0.5204998778130465, 0.9953222650189527}}, Erf.erf(x));
		// erf(x1, x2) = erf(x2) - erf(x1), a scalar limit spread over the other
		assertMatrix(new double[][] {{0.8427007929497149 + 0.5204998778130465}}, Erf.erf(new DoubleMatrix(new double[] {-1}), new DoubleMatrix(new double[] {0.5})));
	}

	@Test
	public void diagVecTurnsVectorsIntoDiagonalsAndBack() {
		final DoubleMatrix v = new DoubleMatrix(new double[] {1, 2});
		assertMatrix(new double[][] {{1, 0}, {0, 2}}, DiagVec.diagVec(v));
		// Offset 1 places the vector on the superdiagonal, which makes the result 3-by-3. Given a
		// matrix instead, the same call returns that diagonal as a column, here 2 and 6.
		assertMatrix(new double[][] {{0, 1, 0}, {0, 0, 2}, {0, 0, 0}}, DiagVec.diagVec(v, 1));
		assertMatrix(new double[][] {{0, 0, 0}, {1, 0, 0}, {0, 2, 0}}, DiagVec.diagVec(v, -1));
		assertMatrix(new double[][] {{2}, {6}}, DiagVec.diagVec(A, 1));
		assertMatrix(new double[][] {{4}, {8}}, DiagVec.diagVec(A, -1));
		// Diag stacks its arguments as diagonal blocks: a 2-by-2 block and two 1-by-1 blocks give
		// a 4-by-4 matrix.
		assertMatrix(new double[][] {{1, 0, 0, 0}, {0, 2, 0, 0}, {0, 0, 3, 0}, {0, 0, 0, 3}}, Diag.diag(new DoubleMatrix(new double[][] {{1, 0}, {0, 2}}), new DoubleMatrix(new double[] {3}), new DoubleMatrix(new double[] {3})));
	}

	@Test
	public void fftshiftSwapsTheHalves() {
		// For length 5 the last two elements move to the front. On A the same swap is applied to
		// rows and then columns, so row 7, 8, 9 comes first and becomes 9, 7, 8.
		assertMatrix(new double[][] {{4, 5, 1, 2, 3}}, Fftshift.fftshift(new DoubleMatrix(new double[] {1, 2, 3, 4, 5})));
		assertMatrix(new double[][] {{9, 7, 8}, {3, 1, 2}, {6, 4, 5}}, Fftshift.fftshift(A));
	}

	@Test
	public void rsf2csfAndSchordKeepTheMatrixAndItsEigenvalues() {
		// The real Schur form of ROTATING holds a 2-by-2 block for the pair 1 ± 2i. rsf2csf
		// returns U and then T, with T upper triangular, so U T U^H must give back ROTATING.
		final SchurDecomposition<DoubleNumber, DoubleMatrix> schur = ROTATING.schurDecompose();
		final List<DoubleComplexMatrix> complexSchur = Rsf2csf.rsf2csf(schur.getU(), schur.getT());
		final DoubleComplexMatrix u = complexSchur.get(0);
		final DoubleComplexMatrix t = complexSchur.get(1);
		assertComplexMatrix(ROTATING.toComplex(), u.multiply(t).multiply(u.conjugateTranspose()));
		assertEquals(0, t.getElement(2, 1).abs().getRealPartValue(), TOLERANCE);
		assertEquals(0, t.getElement(3, 2).abs().getRealPartValue(), TOLERANCE);
		// The diagonal is compared after sorting its strings, so the check does not depend on
		// where the eigenvalues land.
		assertEquals(Arrays.asList("1+2i", "1-2i", "2"), sortedDiagonal(t)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	}

	@Test
	public void schordMovesTheDiagonalInTheOrderOfItsLabels() {
		final DoubleMatrix t = new DoubleMatrix(new double[][] {{1, 2, 3}, {0, 4, 5}, {0, 0, 6}});
		final IntMatrix labels = new IntMatrix(new int[] {3, 2, 1});
		// Schord reorders the labels in place: afterwards they read 1, 2, 3. The diagonal follows
		// them, so 6, which carried label 1, comes first.
		final List<DoubleComplexMatrix> ordered = Schord.schord(DoubleMatrix.unit(3), t, labels);
		final DoubleComplexMatrix q = ordered.get(0);
		final DoubleComplexMatrix to = ordered.get(1);
		assertArrayEquals(new double[] {1, 2, 3}, new double[] {labels.getIntElement(1), labels.getIntElement(2), labels.getIntElement(3)}, 0);
		assertEquals(Arrays.asList("6", "4", "1"), diagonal(to)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The sum of the three strictly lower elements must vanish, so the reordered matrix is
		// still upper triangular.
		assertEquals(0, to.getElement(2, 1).abs().getRealPartValue() + to.getElement(3, 1).abs().getRealPartValue() + to.getElement(3, 2).abs().getRealPartValue(), TOLERANCE);
		assertComplexMatrix(t.toComplex(), q.multiply(to).multiply(q.conjugateTranspose()));
	}

	private static List<String> sortedDiagonal(DoubleComplexMatrix t) {
		final List<String> diagonal = diagonal(t);
		diagonal.sort(null);
		return diagonal;
	}

	private static List<String> diagonal(DoubleComplexMatrix t) {
		final String[] diagonal = new String[t.getRowSize()];
		for (int k = 1; k <= diagonal.length; k++) {
			final DoubleComplexNumber z = t.getElement(k, k);
			// Rounding to six decimals turns values such as 1.9999999999 into 2 before they are
			// printed, so the strings can be compared exactly.
			diagonal[k - 1] = new DoubleComplexNumber(Math.round(z.getRealPartValue() * 1e6) / 1e6, Math.round(z.getImaginaryPartValue() * 1e6) / 1e6).toString();
		}
		return new java.util.ArrayList<>(Arrays.asList(diagonal));
	}

	@Test
	public void funmOfExpIsTheMatrixExponential() {
		// With exp as the function, funm must agree with the matrix exponential, including on the
		// complex eigenvalue pair.
		final DoubleComplexMatrix f = Funm.funm(ROTATING, new Funm.ComplexFunction() {
			@Override
			public DoubleComplexNumber eval(DoubleComplexNumber x) {
				return x.exp();
			}
		});
		assertComplexMatrix(ROTATING.exp().toComplex(), f);
	}
}
