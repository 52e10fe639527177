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
		// a matrix row by row (scipy's detrend along axis 1), and less the row means
		final DoubleMatrix d = new DoubleMatrix(new double[][] {{1, 4, 2, 8, 5, 7}, {3, 1, 4, 1, 5, 9}});
		final DoubleMatrix rows = Detrend.detrend(d);
		assertArrayEquals(new double[] {-5 / 7.0, 41 / 35.0, -68 / 35.0, 103 / 35.0, -41 / 35.0, -2 / 7.0}, values(rows.getSubMatrix(1, 1, 1, 6)), TOLERANCE);
		assertArrayEquals(new double[] {41 / 21.0, -122 / 105.0, 76 / 105.0, -356 / 105.0, -53 / 105.0, 50 / 21.0}, values(rows.getSubMatrix(2, 2, 1, 6)), TOLERANCE);
		assertArrayEquals(new double[] {-3.5, -0.5, -2.5, 3.5, 0.5, 2.5}, values(Detrend.detrend(d, 0).getSubMatrix(1, 1, 1, 6)), TOLERANCE);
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
				{{1, 1}, {2}}, // no feedback, a(1) not 1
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
		// a row less its mean 1.5, as a column would be; a matrix less its column means
		assertArrayEquals(new double[] {-1.25, 5.5, -14.75, 21, -14.75, 5.5, -1.25}, values(Xcov.xcov(row(1, 3, -2, 4))), TOLERANCE);
		assertArrayEquals(new double[] {-1, 0, 2, 0, -1}, values(Xcov.xcov(new DoubleMatrix(new double[][] {{1, 4}, {2, 8}, {3, 1}}))), TOLERANCE);
		// the shorter y is padded in a copy: the caller's y keeps its length
		final DoubleMatrix y = row(1, -1);
		assertArrayEquals(new double[] {0, 0, -1, -1, -1, -1, 4}, values(Xcorr.xcorr(row(1, 2, 3, 4), y)), TOLERANCE);
		assertEquals(2, y.length());
	}

	@Test
	public void realCepstrumIsTheInverseTransformOfTheLogMagnitude() {
		final DoubleMatrix x = row(1, 0.5, 0.25, 0.1, -0.2);
		final DoubleMatrix cepstrum = Rceps.rceps(x).get(0);
		assertArrayEquals(values(x.fft().absElementWise().logElementWise().getRealPart()), values(cepstrum.fft().getRealPart()), TOLERANCE);
		// the minimum-phase reconstruction (scipy, the window 1 2 2 1 0 0, and 1 2 2 0 0 for an odd length)
		assertArrayEquals(new double[] {5.1358696744, 2.0903767135, -0.4459504745, 0.4540608525, 0.3100808001, -0.044437566}, values(Rceps.rceps(row(4, 1, -2, 0.5, 3, 1)).get(1)), TOLERANCE);
		assertArrayEquals(new double[] {3.6261557072, 3.9442798224, 0.4274499515, -1.0947082329, -0.4031772482}, values(Rceps.rceps(row(4, 1, -2, 0.5, 3)).get(1)), TOLERANCE);
		// one sample: the window is 1 alone, and the sample comes back
		assertArrayEquals(new double[] {2}, values(Rceps.rceps(row(2)).get(1)), TOLERANCE);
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
