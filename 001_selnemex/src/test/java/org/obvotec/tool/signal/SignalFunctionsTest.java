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
import org.obvotec.tool.matrix.Deconv;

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
				{{1, 1}, {2}}, // no feedback, a(1) not 1
		};
		for (double[][] ba : cases) {
			final List<Matrix> yz = Filter.filter(row(ba[0]), row(ba[1]), row(x));
			assertArrayEquals(java.util.Arrays.deepToString(ba), differenceEquation(ba[0], ba[1], x), real(yz.get(0)), TOLERANCE);
			assertEquals(1, yz.get(0).getRowSize());
		}
		// a column gives a column
		assertEquals(x.length, Filter.filter(row(1, 2), row(1, -0.5), row(x).transpose()).get(0).getRowSize());
		// and a division by a constant: [2 4 6] / 2
		final List<Matrix> qr = Deconv.deconv(row(2, 4, 6), row(2));
		assertArrayEquals(new double[] {1, 2, 3}, real(qr.get(0)), TOLERANCE);
		assertArrayEquals(new double[] {0, 0, 0}, real(qr.get(1)), TOLERANCE);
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
		// a row less its mean 1.5, as a column would be
		assertArrayEquals(new double[] {-1.25, 5.5, -14.75, 21, -14.75, 5.5, -1.25}, real(Xcov.xcov(row(1, 3, -2, 4))), TOLERANCE);
		// x against y: sum over n of x(n + lag) y(n), lags -2 to 2; less the means, [-1 0 1] against [1/3 1/3 -2/3]
		assertArrayEquals(new double[] {0, 0, 1, 2, 3}, real(Xcorr.xcorr(row(1, 2, 3), row(1, 0, 0))), TOLERANCE);
		assertArrayEquals(new double[] {2 / 3.0, -1 / 3.0, -1, 1 / 3.0, 1 / 3.0}, real(Xcov.xcov(row(1, 2, 3).transpose(), row(1, 1, 0).transpose())), TOLERANCE);
		// the shorter y is padded in a copy: the caller's y keeps its length
		final DoubleMatrix y = row(1, -1);
		assertArrayEquals(new double[] {0, 0, -1, -1, -1, -1, 4}, real(Xcorr.xcorr(row(1, 2, 3, 4), y)), TOLERANCE);
		assertEquals(2, y.length());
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
		// 1 + 0.5 z^-1, not symmetric; and scipy's (1 + 2 z^-1 + 3 z^-2) / (1 - 0.5 z^-1 + 0.1 z^-2) at pi/4
		final Matrix half = Freqz.freqz(row(1, 0.5), row(1), 4).get(0);
		assertArrayEquals(new double[] {1.5, 1 + Math.sqrt(0.125), 1, 1 - Math.sqrt(0.125)}, real(half), TOLERANCE);
		assertArrayEquals(new double[] {0, -Math.sqrt(0.125), -0.5, -Math.sqrt(0.125)}, imaginary(half), TOLERANCE);
		final Matrix quotient = Freqz.freqz(row(1, 2, 3), row(1, -0.5, 0.1), 4).get(0);
		assertEquals(0.9154652419, real(quotient)[1], TOLERANCE);
		assertEquals(-7.1874967102, imaginary(quotient)[1], TOLERANCE);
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
		// the minimum-phase reconstruction (scipy, the window 1 2 2 1 0 0, and 1 2 2 0 0 for an odd length)
		assertArrayEquals(new double[] {5.1358696744, 2.0903767135, -0.4459504745, 0.4540608525, 0.3100808001, -0.044437566}, real(Rceps.rceps(row(4, 1, -2, 0.5, 3, 1)).get(1)), TOLERANCE);
		assertArrayEquals(new double[] {3.6261557072, 3.9442798224, 0.4274499515, -1.0947082329, -0.4031772482}, real(Rceps.rceps(row(4, 1, -2, 0.5, 3)).get(1)), TOLERANCE);
		// one sample: the window is 1 alone, and the sample comes back
		assertArrayEquals(new double[] {2}, real(Rceps.rceps(row(2)).get(1)), TOLERANCE);
	}

	@Test
	public void sawtoothAndSquareOverOnePeriod() {
		final DoubleMatrix t = row(-Math.PI / 2, 0, Math.PI / 2, Math.PI, 3 * Math.PI / 2);
		assertArrayEquals(new double[] {0.5, -1, -0.5, 0, 0.5}, real(Sawtooth.sawtooth(t)), TOLERANCE);
		assertArrayEquals(new double[] {-1, 1, 1, 1, -1}, real(Square.square(t)), TOLERANCE);
		assertArrayEquals(new double[] {-1, 1, 1, -1, -1}, real(Square.square(t, 25)), TOLERANCE);
	}
}
