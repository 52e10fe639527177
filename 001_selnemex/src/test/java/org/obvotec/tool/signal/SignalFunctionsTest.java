package org.obvotec.tool.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.obvotec.tool.matrix.MatrixFunctionsTest.imaginary;
import static org.obvotec.tool.matrix.MatrixFunctionsTest.real;

import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * The rules of the older generation's signal functions.
 */
public class SignalFunctionsTest {

	private static final double TOLERANCE = 1e-9;

	private static DoubleMatrix row(double... values) {
		return new DoubleMatrix(values);
	}

	/** a(1) y(n) = b(1) x(n) + ... + b(nb+1) x(n-nb) - a(2) y(n-1) - ... - a(na+1) y(n-na), worked out term by term. */
	private static double[] differenceEquation(double[] b, double[] a, double[] x) {
		final double[] y = new double[x.length];
		for (int n = 0; n < x.length; n++) {
			double sum = 0;
			for (int k = 0; k < b.length && k <= n; k++) {
				sum += b[k] * x[n - k];
			}
			for (int k = 1; k < a.length && k <= n; k++) {
				sum -= a[k] * y[n - k];
			}
			y[n] = sum / a[0];
		}
		return y;
	}

	@Test
	public void signalFunctionsComputeTheirVectors() {
		assertArrayEquals(new double[] {0.08, 1, 0.08}, real(Hamming.hamming(3)), TOLERANCE);
		assertArrayEquals(new double[] {3, 8, 14, 8, 3}, real(Xcorr.xcorr(row(1, 2, 3))), TOLERANCE);
		assertArrayEquals(new double[] {1, 2.5, 1.25, 1.625}, real(Filter.filter(row(1, 2), row(1, -0.5), row(1, 0, 0, 1)).get(0)), TOLERANCE);
	}

	@Test
	public void filterFollowsItsDifferenceEquationForEveryOrder() {
		final double[] x = {1, -2, 0.5, 3, 0, -1, 2};
		final double[][][] cases = {
				{{3}, {1}}, // gain
				{{1, 1}, {1}}, // one delay, no feedback
				{{1, 2, 3}, {1}}, // delays, no feedback
				{{1, 1, 1}, {1, 0.5}}, // more delays than feedback
				{{1, 2}, {1, -0.5}}, // first order
				{{1, 2, 1}, {1, -0.5, 0.25}}, // equal orders
				{{1}, {1, 0.5}}, // feedback alone
				{{2}, {1, -0.5, 0.25}}, // feedback alone, longer
				{{1, 2}, {2, -1, 0.5}}, // more feedback than delays, a(1) not 1
		};
		for (double[][] ba : cases) {
			final List<Matrix> yz = Filter.filter(row(ba[0]), row(ba[1]), row(x));
			assertArrayEquals(java.util.Arrays.deepToString(ba), differenceEquation(ba[0], ba[1], x), real(yz.get(0)), TOLERANCE);
			assertEquals(1, yz.get(0).getRowSize());
		}
		// a column gives a column
		assertEquals(x.length, Filter.filter(row(1, 2), row(1, -0.5), row(x).transpose()).get(0).getRowSize());
	}

	@Test
	public void filterCarriesItsStateFromOneCallToTheNext() {
		final DoubleMatrix b = row(1, 2, 1);
		final DoubleMatrix a = row(1, -0.5, 0.25);
		final double[] whole = real(Filter.filter(b, a, row(1, -2, 0.5, 3, 0, -1)).get(0));
		final List<Matrix> first = Filter.filter(b, a, row(1, -2, 0.5));
		final List<Matrix> second = Filter.filter(b, a, row(3, 0, -1), first.get(1));
		assertArrayEquals(java.util.Arrays.copyOfRange(whole, 3, 6), real(second.get(0)), TOLERANCE);
	}

	@Test
	public void windowsOfOddAndEvenLength() {
		assertArrayEquals(new double[] {0.5, 1, 0.5}, real(Hanning.hanning(3)), TOLERANCE);
		assertArrayEquals(new double[] {1 / 3.0, 2 / 3.0, 1, 2 / 3.0, 1 / 3.0}, real(Triang.triang(5)), TOLERANCE);
		assertArrayEquals(new double[] {0.25, 0.75, 0.75, 0.25}, real(Triang.triang(4)), TOLERANCE);
	}

	@Test
	public void correlationsOfAShortSequence() {
		final Matrix column = Xcorr.xcorr(row(1, 2, 3).transpose());
		assertEquals(5, column.getRowSize());
		assertArrayEquals(new double[] {3, 8, 14, 8, 3}, real(column), TOLERANCE);
		// less the mean 2: [-1 0 1]
		assertArrayEquals(new double[] {-1, 0, 2, 0, -1}, real(Xcov.xcov(row(1, 2, 3).transpose())), TOLERANCE);
	}

	@Test
	public void frequencyResponsesOfSimpleFilters() {
		// 1/(s+1) at s = j: 1/(1+j)
		final Matrix analog = Freqs.freqs(row(1), row(1, 1), row(0, 1));
		assertArrayEquals(new double[] {1, 0.5}, real(analog), TOLERANCE);
		assertArrayEquals(new double[] {0, -0.5}, imaginary(analog), TOLERANCE);
		// 1 + z^-1 at z = exp(j k pi/4), k = 0..3
		final List<Matrix> digital = Freqz.freqz(row(1, 1), row(1), 4);
		assertArrayEquals(new double[] {0, Math.PI / 4, Math.PI / 2, 3 * Math.PI / 4}, real(digital.get(1)), TOLERANCE);
		assertArrayEquals(new double[] {2, 1 + Math.sqrt(0.5), 1, 1 - Math.sqrt(0.5)}, real(digital.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {0, -Math.sqrt(0.5), -1, -Math.sqrt(0.5)}, imaginary(digital.get(0)), TOLERANCE);
		// the same filter at the given frequencies, the shorter denominator padded with a zero
		final Matrix given = Freqzw.freqzw(row(1, 1), row(1), row(0, Math.PI / 2)).get(0);
		assertArrayEquals(new double[] {2, 1}, real(given), TOLERANCE);
		assertArrayEquals(new double[] {0, -1}, imaginary(given), TOLERANCE);
	}

	@Test
	public void realCepstrumIsTheInverseTransformOfTheLogMagnitude() {
		final DoubleMatrix x = row(1, 0.5, 0.25, 0.1);
		final Matrix cepstrum = Rceps.rceps(x).get(0);
		assertArrayEquals(real(x.fft().absElementWise().logElementWise()), real(((NumericalMatrixOperator<?>)cepstrum).fft()), TOLERANCE);
	}

	@Test
	public void sawtoothAndSquareOverOnePeriod() {
		final DoubleMatrix t = row(-Math.PI / 2, 0, Math.PI / 2, Math.PI, 3 * Math.PI / 2);
		assertArrayEquals(new double[] {0.5, -1, -0.5, 0, 0.5}, real(Sawtooth.sawtooth(t)), TOLERANCE);
		assertArrayEquals(new double[] {-1, 1, 1, 1, -1}, real(Square.square(t)), TOLERANCE);
		assertArrayEquals(new double[] {-1, 1, 1, -1, -1}, real(Square.square(t, 25)), TOLERANCE);
	}
}
