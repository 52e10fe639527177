/*
 * Builds linear systems from matrices, from constant gains or from transfer functions. A transfer
 * function matrix is realized element by element: properAndPolynomialParts splits each element
 * into a strictly proper part and a polynomial. The first becomes a controllable canonical block
 * and a polynomial of degree 1 or more becomes a shift-matrix descriptor block. The blocks are
 * then placed along the diagonal of one state space, and all-proper results are reduced by
 * Minreal.
 */
package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 線形システムを生成します。
 */
public class LinearSystemFactory {

	private LinearSystemFactory() {
	}

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 * @return プロパーな線形システム
	 */
	public static LinearSystem createLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d) {
		return new ProperLinearSystem(a, b, c, d);
	}

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 * @param e 行列E
	 * @param descriptor ディスクリプタ形式のままにするならtrue、そうでなければ E^-1 を掛けたプロパーな形にする
	 * @return 線形システム
	 */
	public static LinearSystem createLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d, Matrix e, boolean descriptor) {
		if (descriptor) {
			return new ImproperLinearSystem(a, b, c, d, e);
		}
		// With a nonsingular E, E dx/dt = Ax + Bu becomes dx/dt = E^-1 A x + E^-1 B u, so C and D
		// are unchanged.
		return e.isEmpty() || e.isUnit() ? new ProperLinearSystem(a, b, c, d) : new ProperLinearSystem(e.leftDivide(a), e.leftDivide(b), c, d);
	}

	/**
	 * @param gain 定数ゲイン
	 * @return 状態を持たない線形システム y = gain u
	 */
	public static LinearSystem createConstant(Matrix gain) {
		// A stateless p x m system: B is 0 x m and C is p x 0, so the input and output counts
		// still come from the gain.
		return new ProperLinearSystem(new DoubleMatrix(0, 0), new DoubleMatrix(0, gain.getColumnSize()), new DoubleMatrix(gain.getRowSize(), 0), gain);
	}

	/**
	 * @param g 伝達関数
	 * @return 伝達関数の実現
	 */
	public static LinearSystem createLinearSystem(RationalPolynomial g) {
		return createLinearSystem(new RationalPolynomialMatrix(new RationalPolynomial[][] {{g}}));
	}

	/**
	 * 伝達関数行列を実現します。各要素を可制御正準形(多項式の部分はディスクリプタ形式)で実現して並べ、プロパーなら最小実現({@link Minreal})にします。
	 * 
	 * @param g 伝達関数行列
	 * @return 伝達関数行列の実現
	 */
	public static LinearSystem createLinearSystem(RationalPolynomialMatrix g) {
		final int outputs = g.getRowSize();
		final int inputs = g.getColumnSize();
		final java.util.List<double[][][]> blocks = new java.util.ArrayList<>();
		// Collects the constant term of each element's polynomial part.
		final DoubleMatrix d = new DoubleMatrix(outputs, inputs);
		boolean proper = true;
		for (int i = 1; i <= outputs; i++) {
			for (int j = 1; j <= inputs; j++) {
				final double[][] parts = properAndPolynomialParts(g.getElement(i, j));
				final double[] numerator = parts[0];
				final double[] denominator = parts[1];
				final double[] polynomial = parts[2];
				d.setElement(i, j, polynomial[0]);
				final int k = denominator.length - 1;
				// Elements with a constant denominator or a zero strictly proper part add no
				// states.
				if (k > 0 && java.util.Arrays.stream(numerator).anyMatch(v -> v != 0)) {
					// controllable canonical form of numerator/denominator
					final double[][] a = new double[k][k];
					final double[][] e = new double[k][k];
					for (int r = 0; r < k; r++) {
						e[r][r] = 1;
						if (r + 1 < k) {
							a[r][r + 1] = 1;
						}
						a[k - 1][r] = -denominator[r];
					}
					final double[] b = new double[k];
					b[k - 1] = 1;
					// A block is {A, E, B row, C row, {{i, j}}}: it reads input j and writes
					// output i, with the indices stored as doubles.
					blocks.add(new double[][][] {a, e, {b}, {java.util.Arrays.copyOf(numerator, k)}, {{i, j}}});
				}
				final int l = polynomial.length - 1;
				// For quotient [2, 1] (2 + s), l = 1: row 2 forces x2 = u and row 1 gives x1 =
				// x2', so y = x1 = u' and D holds the 2.
				if (l > 0) {
					// q(s) = q0 + q1 s + ... as N dx/dt = x - e_last u, y = [q_l ... q_1 0] x with the shift N (q0 is in D)
					proper = false;
					final double[][] a = new double[l + 1][l + 1];
					final double[][] e = new double[l + 1][l + 1];
					final double[] c = new double[l + 1];
					for (int r = 0; r <= l; r++) {
						a[r][r] = 1;
						if (r + 1 <= l) {
							e[r][r + 1] = 1;
						}
						c[r] = r < l ? polynomial[l - r] : 0;
					}
					final double[] b = new double[l + 1];
					b[l] = -1;
					blocks.add(new double[][][] {a, e, {b}, {c}, {{i, j}}});
				}
			}
		}
		// Total state count; the blocks go along the diagonal in the order they were added.
		final int n = blocks.stream().mapToInt(block -> block[0].length).sum();
		final DoubleMatrix a = new DoubleMatrix(n, n);
		final DoubleMatrix e = new DoubleMatrix(n, n);
		final DoubleMatrix b = new DoubleMatrix(n, inputs);
		final DoubleMatrix c = new DoubleMatrix(outputs, n);
		int offset = 0;
		for (double[][][] block : blocks) {
			final int i = (int)block[4][0][0];
			final int j = (int)block[4][0][1];
			for (int r = 0; r < block[0].length; r++) {
				for (int s = 0; s < block[0].length; s++) {
					a.setElement(offset + r + 1, offset + s + 1, block[0][r][s]);
					e.setElement(offset + r + 1, offset + s + 1, block[1][r][s]);
				}
				b.setElement(offset + r + 1, j, block[2][0][r]);
				c.setElement(i, offset + r + 1, block[3][0][r]);
			}
			offset += block[0].length;
		}
		final AbstractLinearSystem system;
		// Any polynomial block with l > 0 keeps the whole system in descriptor form with E.
		// Otherwise E is the unit matrix and is dropped.
		if (proper) {
			final java.util.List<Matrix> abcd = Minreal.minreal(a, b, c, d);
			system = new ProperLinearSystem(abcd.get(0), abcd.get(1), abcd.get(2), abcd.get(3));
		} else {
			system = new ImproperLinearSystem(a, b, c, d, e);
		}
		// Marked after construction, since only this factory method sets it.
		system.setTransferFunction(true);
		return system;
	}

	/**
	 * @param g 伝達関数
	 * @return {真にプロパーな部分の分子(昇べき、分母より次数が低い), 分母(昇べき、モニック), 多項式の部分(昇べき)}
	 */
	private static double[][] properAndPolynomialParts(RationalPolynomial g) {
		// Both polynomials are divided by the denominator's leading coefficient, so the
		// denominator becomes monic and the ratio is unchanged.
		final double[] denominator = ((Polynomial)g.getDenominator()).getAscendingCoefficients();
		final double[] numerator = ((Polynomial)g.getNumerator()).getAscendingCoefficients();
		final int k = denominator.length - 1;
		final double leading = denominator[k];
		final double[] monic = new double[k + 1];
		for (int r = 0; r <= k; r++) {
			monic[r] = denominator[r] / leading;
		}
		final double[] remainder = new double[Math.max(numerator.length, k + 1)];
		for (int r = 0; r < numerator.length; r++) {
			remainder[r] = numerator[r] / leading;
		}
		// Long division from the highest power. For (s^2 + 3s + 1)/(s + 1) the quotient is [2, 1]
		// and the remainder is [-1], that is s + 2 - 1/(s + 1).
		final double[] quotient = new double[Math.max(1, remainder.length - k)];
		for (int power = remainder.length - 1; power >= k; power--) {
			final double q = remainder[power];
			quotient[power - k] = q;
			for (int r = 0; r <= k; r++) {
				remainder[power - k + r] -= q * monic[r];
			}
		}
		// The remainder is cut to k coefficients, or 1 when k = 0, so the numerator's degree is
		// below the denominator's.
		return new double[][] {java.util.Arrays.copyOf(remainder, Math.max(k, 1)), monic, quotient};
	}
}
