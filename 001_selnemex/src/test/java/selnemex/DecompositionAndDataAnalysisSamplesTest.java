package selnemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static selnemex.BookSamplesTest.assertPrints;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.eig.QZDecomposition;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * The book's samples of chapter 8 (decompositions and linear equations) and chapter 20 (data
 * analysis and FFT), run from their mains; the results are the ones their comments, or the
 * mathematics, give.
 */
public class DecompositionAndDataAnalysisSamplesTest {

	private static final double TOLERANCE = 1e-5;

	/** The numbers of the matrix printed under a name, by row. */
	private static double[] printed(String text, String name) {
		final List<Double> values = new ArrayList<>();
		final String[] lines = text.substring(text.indexOf(name + " = \n") + name.length() + 4).split("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < lines.length && lines[i].startsWith("["); i++) { //$NON-NLS-1$
			for (String number : lines[i].replaceAll("[\\[\\]]", " ").trim().split("\\s+")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				values.add(Double.valueOf(number));
			}
		}
		return values.stream().mapToDouble(Double::doubleValue).toArray();
	}

	@Test
	public void decompositionSamplesPrintTheirResults() throws Exception {
		assertPrints("chap08.EigenDecomposeSample", "d = \n[ -1  0 ]\n[  0  7 ]", "x = \n[ -0.707107  -0.316228 ]\n[  0.707107  -0.948683 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap08.GEigenValueVectorSample", "d = \n[   1 ]\n[ 1.4 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap08.LuDecomposeSample2", "det(a) = 56"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap08.LeftDivideSample2", "x = \n[ -0.0714286 ]\n[   0.428571 ]\n[  0.0714286 ]"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void luFactorsGiveBackTheMatrixWithPartialPivoting() throws Exception {
		assertArrayEquals(new double[] {1, 2, 3, 6, 5, 4, 7, 8, 1}, printed(BookSamplesTest.run("chap08.LuDecomposeSample1"), "L*U"), TOLERANCE); //$NON-NLS-1$ //$NON-NLS-2$
		// the largest pivot, 7, comes first: P a = L U with unit lower triangular L
		final String text = BookSamplesTest.run("chap08.LuDecomposeWithPermutationSample"); //$NON-NLS-1$
		assertArrayEquals(new double[] {1, 0, 0, 6 / 7.0, 1, 0, 1 / 7.0, -6 / 13.0, 1}, printed(text, "L"), TOLERANCE); //$NON-NLS-1$
		assertArrayEquals(new double[] {7, 8, 1, 0, -13 / 7.0, 22 / 7.0, 0, 0, 56 / 13.0}, printed(text, "U"), TOLERANCE); //$NON-NLS-1$
		assertArrayEquals(new double[] {0, 0, 1, 0, 1, 0, 1, 0, 0}, printed(text, "P"), 0); //$NON-NLS-1$
		assertArrayEquals(new double[] {-1 / 14.0, 6 / 14.0, 1 / 14.0}, printed(BookSamplesTest.run("chap08.LeftDivideSample1"), "a \\ b"), TOLERANCE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void qzGivesTriangularFactorsWhoseDiagonalsHoldTheGeneralizedEigenvalues() throws Exception {
		final String text = BookSamplesTest.run("chap08.QzDecomposeSample"); //$NON-NLS-1$
		for (String residual : new String[] {"Q#*A*Z - AA", "Q#*B*Z - BB", "A*X*diag_vec(BB) - B*X*diag_vec(AA)"}) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertArrayEquals(residual, new double[printed(text, residual).length], printed(text, residual), 1e-12);
		}
		final DoubleMatrix a = new DoubleMatrix(new double[][] {{1, 2}, {6, 5}});
		final QZDecomposition<NumericalMatrixOperator<?>> qz = a.qzDecompose(new DoubleMatrix(new double[][] {{3, 4}, {2, 1}}));
		final NumericalMatrix<?> aa = qz.getAA();
		final NumericalMatrix<?> bb = qz.getBB();
		assertEquals(0, value(aa, 2, 1), 1e-12);
		assertEquals(0, value(bb, 2, 1), 1e-12);
		final double first = value(aa, 1, 1) / value(bb, 1, 1);
		final double second = value(aa, 2, 2) / value(bb, 2, 2);
		assertEquals(2.4, first + second, 1e-9);
		assertEquals(1.4, first * second, 1e-9);
	}

	private static double value(NumericalMatrix<?> m, int row, int column) {
		return ((DoubleNumber)m.getElement(row, column)).doubleValue();
	}

	@Test
	public void choleskyFactorAndSingularValues() throws Exception {
		final String cholesky = BookSamplesTest.run("chap08.CholeskyDecompositionSample"); //$NON-NLS-1$
		assertArrayEquals(new double[] {2, 1, 0, Math.sqrt(2)}, printed(cholesky, "r"), TOLERANCE); //$NON-NLS-1$
		assertArrayEquals(new double[] {4, 2, 2, 3}, printed(cholesky, "r'*r"), TOLERANCE); //$NON-NLS-1$
		// the singular values of [1 2 3; 4 5 6] are the roots of the eigenvalues of [14 32; 32 77]
		final String singular = BookSamplesTest.run("chap08.MaxMinSingularValueSample"); //$NON-NLS-1$
		final double root = Math.sqrt(91 * 91 - 4 * (14 * 77 - 32 * 32));
		assertEquals(Math.sqrt((91 + root) / 2), Double.parseDouble(singular.split("max\\(sing\\(a\\)\\) = ")[1].split("\n")[0]), 1e-12); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Math.sqrt((91 - root) / 2), Double.parseDouble(singular.split("min\\(sing\\(a\\)\\) = ")[1].split("\n")[0]), 1e-12); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void dataAnalysisSamplesPrintTheirResults() throws Exception {
		assertPrints("chap20.MaxMeanSum", "m = 9\n", "mv = 5\n", "min = 1\ni = 2\nj = 1\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertPrints("chap20.ColumnWiseOperation", "m = \n[ 9  8  7 ]", "[ 13  16  16 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap20.RowWiseOperation", "m = \n[ 9 ]\n[ 6 ]\n[ 7 ]", "mv = \n[ 7 ]\n[ 4 ]\n[ 4 ]", "[ 9  17  21 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertPrints("chap20.Exp", "exp(a) = \n[ 2.71828        0 ]", "exp(Array(a)) = \n[ 2.71828        1 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// X(0) is the sum, X(4) the alternating sum, X(2) = sum x(n) (-i)^n
		assertPrints("chap20.FFTSample", "[                11 ]", "[            -1-12i ]", "[                19 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void inverseFftGivesBackTheSequence() throws Exception {
		assertArrayEquals(new double[] {5, 4, 8, -8, 2, 0, 0, 0}, printed(BookSamplesTest.run("chap20.IFFTSample"), "ifft(fft(x))"), 0); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void eachRowIsCentredOnItsMedian() throws Exception {
		final double[] m = printed(BookSamplesTest.run("chap20.MedianSample"), "m"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int row = 0; row < 4; row++) {
			int above = 0;
			int below = 0;
			for (int j = 0; j < 100; j++) {
				above += m[row * 100 + j] > 0 ? 1 : 0;
				below += m[row * 100 + j] < 0 ? 1 : 0;
			}
			assertEquals(50, above);
			assertEquals(50, below);
		}
	}
}
