package org.obvotec.tool.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * The rules of the signal functions.
 */
public class SignalFunctionsTest {

	private static final double TOLERANCE = 1e-9;

	private static DoubleMatrix row(double... values) {
		return new DoubleMatrix(values);
	}

	private static double[] values(DoubleMatrix vector) {
		final double[] values = new double[vector.length()];
		for (int k = 0; k < values.length; k++) {
			values[k] = vector.getDoubleElement(k + 1);
		}
		return values;
	}

	private static void assertComplex(double re, double im, DoubleComplexMatrix vector, int index) {
		assertEquals(re, vector.getElement(index).getRealPartValue(), TOLERANCE);
		assertEquals(im, vector.getElement(index).getImaginaryPartValue(), TOLERANCE);
	}

	/** a(1) y(n) = b(1) x(n) + ... + b(nb+1) x(n-nb) - a(2) y(n-1) - ... - a(na+1) y(n-na), term by term. */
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
	public void detrendRemovesALineOrTheMean() {
		// a line 3k + 2 plus [1 -1 -1 1], which no line and no constant can fit
		final double[] residual = {1, -1, -1, 1};
		final DoubleMatrix data = row(5 + 1, 8 - 1, 11 - 1, 14 + 1);
		final DoubleMatrix detrended = Detrend.detrend(data);
		assertEquals(1, detrended.getRowSize());
		assertArrayEquals(residual, values(detrended), TOLERANCE);
		assertArrayEquals(residual, values(Detrend.detrendColumnWise(data.transpose())), TOLERANCE);
		assertArrayEquals(new double[] {-2, -1, 0, 3}, values(Detrend.detrend(row(1, 2, 3, 6), 0)), TOLERANCE);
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
			final List<DoubleMatrix> yz = Filter.filter(row(ba[0]), row(ba[1]), row(x));
			assertArrayEquals(Arrays.deepToString(ba), differenceEquation(ba[0], ba[1], x), values(yz.get(0)), TOLERANCE);
			assertEquals(1, yz.get(0).getRowSize());
		}
		// a column gives a column, and the final state carries the filter on
		final DoubleMatrix b = row(1, 2, 1);
		final DoubleMatrix a = row(1, -0.5, 0.25);
		final double[] whole = differenceEquation(values(b), values(a), x);
		final List<DoubleMatrix> first = Filter.filter(b, a, row(1, -2, 0.5).transpose());
		assertEquals(3, first.get(0).getRowSize());
		final List<DoubleMatrix> second = Filter.filter(b, a, row(3, 0, -1, 2).transpose(), first.get(1));
		assertArrayEquals(Arrays.copyOfRange(whole, 3, 7), values(second.get(0)), TOLERANCE);
	}

	@Test
	public void frequencyResponsesOfAFirstOrderFilter() {
		// H(z) = 1 / (1 - 0.5 z^-1); at w = pi/2, z^-1 = -j: 1 / (1 + 0.5j) = 0.8 - 0.4j
		final List<DoubleComplexMatrix> h = Freqz.freqz(row(1), row(1, -0.5), 4);
		assertArrayEquals(new double[] {0, Math.PI / 4, Math.PI / 2, 3 * Math.PI / 4}, values(h.get(1).getRealPart()), TOLERANCE);
		assertComplex(2, 0, h.get(0), 1);
		assertComplex(0.8, -0.4, h.get(0), 3);
		// the same at the given frequencies, the shorter numerator padded
		final DoubleComplexMatrix given = Freqzw.freqzw(row(1), row(1, -0.5), row(0, Math.PI / 2)).get(0);
		assertComplex(2, 0, given, 1);
		assertComplex(0.8, -0.4, given, 2);
		// G(s) = 1 / (2 + s), the coefficients in ascending powers; at s = j: (2 - j) / 5
		final DoubleComplexMatrix analog = Freqs.freqs(row(1), row(2, 1), row(0, 1));
		assertComplex(0.5, 0, analog, 1);
		assertComplex(0.4, -0.2, analog, 2);
	}

	@Test
	public void windowsOfOddAndEvenLength() {
		assertArrayEquals(new double[] {0.08, 1, 0.08}, values(Hamming.hamming(3)), TOLERANCE);
		assertArrayEquals(new double[] {0.5, 1, 0.5}, values(Hanning.hanning(3)), TOLERANCE);
		assertArrayEquals(new double[] {1 / 3.0, 2 / 3.0, 1, 2 / 3.0, 1 / 3.0}, values(Triang.triang(5)), TOLERANCE);
		assertArrayEquals(new double[] {0.25, 0.75, 0.75, 0.25}, values(Triang.triang(4)), TOLERANCE);
	}

	@Test
	public void correlationsOfAShortSequence() {
		final DoubleMatrix x = row(1, 2, 3);
		final DoubleMatrix auto = Xcorr.xcorr(x);
		assertEquals(1, auto.getRowSize());
		assertArrayEquals(new double[] {3, 8, 14, 8, 3}, values(auto), TOLERANCE);
		final DoubleMatrix column = Xcorr.xcorr(x.transpose());
		assertEquals(5, column.getRowSize());
		assertArrayEquals(new double[] {3, 8, 14, 8, 3}, values(column), TOLERANCE);
		// sum over n of x(n + lag) y(n), lags -2 to 2
		assertArrayEquals(new double[] {0, 1, 3, 5, 3}, values(Xcorr.xcorr(x, row(1, 1, 0))), TOLERANCE);
		// less the means: [-1 0 1] and [1/3 1/3 -2/3]
		assertArrayEquals(new double[] {-1, 0, 2, 0, -1}, values(Xcov.xcov(x.transpose())), TOLERANCE);
		assertArrayEquals(new double[] {2 / 3.0, -1 / 3.0, -1, 1 / 3.0, 1 / 3.0}, values(Xcov.xcov(x.transpose(), row(1, 1, 0).transpose())), TOLERANCE);
	}

	@Test
	public void realCepstrumIsTheInverseTransformOfTheLogMagnitude() {
		final DoubleMatrix x = row(1, 0.5, 0.25, 0.1, -0.2);
		final DoubleMatrix cepstrum = Rceps.rceps(x).get(0);
		assertArrayEquals(values(x.fft().absElementWise().logElementWise().getRealPart()), values(cepstrum.fft().getRealPart()), TOLERANCE);
	}

	@Test
	public void sawtoothAndSquareAtKnownPoints() {
		final double pi = Math.PI;
		assertArrayEquals(new double[] {0.5, -1, -0.5, 0, 0.5}, values(Sawtooth.sawtooth(row(-pi / 2, 0, pi / 2, pi, 3 * pi / 2))), TOLERANCE);
		assertArrayEquals(new double[] {-1, 1, 1, -1, -1}, values(Square.square(row(-pi / 2, pi / 4, pi / 2, 5 * pi / 4, 3 * pi / 2))), TOLERANCE);
		// a quarter high: high for a phase below pi/2, also where t is negative
		assertArrayEquals(new double[] {1, -1, 1, -1}, values(Square.square(row(-7 * pi / 4, -pi / 2, pi / 3, 3 * pi / 4), 25)), TOLERANCE);
	}
}
