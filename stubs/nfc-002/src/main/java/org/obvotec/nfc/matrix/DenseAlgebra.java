/*
 * Stand-in for the NFC numerical library: the dense linear algebra behind the matrices of both
 * generations, on row-major arrays, handed to the f2j LAPACK package.
 */
package org.obvotec.nfc.matrix;

import org.netlib.lapack.Dgees;
import org.netlib.lapack.Dgels;
import org.netlib.lapack.Dgeev;
import org.netlib.lapack.Dgeqrf;
import org.netlib.lapack.Dgesv;
import org.netlib.lapack.Dgesvd;
import org.netlib.lapack.Dgetrf;
import org.netlib.lapack.Dorgqr;
import org.netlib.lapack.Dggev;
import org.netlib.lapack.Dgges;
import org.netlib.lapack.Dpotrf;
import org.netlib.lapack.Dtgevc;
import org.netlib.util.intW;
import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Determinants, linear equations, singular values, eigenvalues, the Schur form and the matrix
 * exponential of real matrices.
 */
public class DenseAlgebra {

	private DenseAlgebra() {
	}

	private static int columns(double[][] a) {
		return a.length == 0 ? 0 : a[0].length;
	}

	/** Column-major copy, as LAPACK takes it. */
	static double[] toColumnMajor(double[][] a) {
		final int m = a.length;
		final int n = columns(a);
		final double[] c = new double[m * n];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				c[i + j * m] = a[i][j];
			}
		}
		return c;
	}

	static double[][] fromColumnMajor(double[] c, int m, int n) {
		final double[][] a = new double[m][n];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				a[i][j] = c[i + j * m];
			}
		}
		return a;
	}

	private static void requireSquare(double[][] a) {
		if (a.length != columns(a)) {
			throw new MatrixSizeException("not square: " + a.length + "x" + columns(a)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @param a a matrix
	 * @param b a matrix with as many rows as a has columns
	 * @return a * b
	 */
	public static double[][] multiply(double[][] a, double[][] b) {
		if (columns(a) != b.length) {
			throw new MatrixSizeException(a.length + "x" + columns(a) + " * " + b.length + "x" + columns(b)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		final double[][] p = new double[a.length][columns(b)];
		for (int i = 0; i < a.length; i++) {
			for (int k = 0; k < b.length; k++) {
				for (int j = 0; j < p[i].length; j++) {
					p[i][j] += a[i][k] * b[k][j];
				}
			}
		}
		return p;
	}

	/** @param a a square matrix @return its determinant, from the LU factors */
	public static double determinant(double[][] a) {
		requireSquare(a);
		final int n = a.length;
		final double[] lu = toColumnMajor(a);
		final int[] pivot = new int[n];
		Dgetrf.dgetrf(n, n, lu, 0, Math.max(1, n), pivot, 0, new intW(0));
		double det = 1;
		for (int k = 0; k < n; k++) {
			det *= pivot[k] != k + 1 ? -lu[k + k * n] : lu[k + k * n];
		}
		return det;
	}

	/**
	 * @param a a square, regular matrix, or one of full rank with more rows than columns
	 * @param b right-hand sides, as many rows as a
	 * @return x with a * x = b, or the least-squares solution
	 */
	public static double[][] solve(double[][] a, double[][] b) {
		if (a.length > columns(a) && b.length == a.length) {
			return leastSquares(a, b);
		}
		requireSquare(a);
		if (b.length != a.length) {
			throw new MatrixSizeException("leftDivide"); //$NON-NLS-1$
		}
		final int n = a.length;
		final double[] x = toColumnMajor(b);
		final intW info = new intW(0);
		Dgesv.dgesv(n, columns(b), toColumnMajor(a), 0, Math.max(1, n), new int[n], 0, x, 0, Math.max(1, n), info);
		if (info.val > 0) {
			throw new ArithmeticException("singular matrix"); //$NON-NLS-1$
		}
		return fromColumnMajor(x, n, columns(b));
	}

	/**
	 * @param a a symmetric positive definite matrix
	 * @return the upper triangular R with R' R = a
	 */
	public static double[][] cholesky(double[][] a) {
		requireSquare(a);
		final int n = a.length;
		final double[] r = toColumnMajor(a);
		final intW info = new intW(0);
		Dpotrf.dpotrf("U", n, r, 0, Math.max(1, n), info); //$NON-NLS-1$
		if (info.val != 0) {
			throw new ArithmeticException("not positive definite"); //$NON-NLS-1$
		}
		final double[][] upper = fromColumnMajor(r, n, n);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < i; j++) {
				upper[i][j] = 0;
			}
		}
		return upper;
	}

	/**
	 * @param a a matrix, m x n
	 * @return {U (m x m), the singular values in decreasing order (1 x min(m,n)), V (n x n)}
	 */
	public static double[][][] svd(double[][] a) {
		final int m = a.length;
		final int n = columns(a);
		final double[] s = new double[Math.min(m, n)];
		final double[] u = new double[m * m];
		final double[] vt = new double[n * n];
		final double[] work = new double[Math.max(1, 5 * (m + n) + 10)];
		final intW info = new intW(0);
		Dgesvd.dgesvd("A", "A", m, n, toColumnMajor(a), 0, Math.max(1, m), s, 0, u, 0, Math.max(1, m), vt, 0, Math.max(1, n), work, 0, work.length, info); //$NON-NLS-1$ //$NON-NLS-2$
		if (info.val != 0) {
			throw new ArithmeticException("SVD did not converge"); //$NON-NLS-1$
		}
		final double[][] v = fromColumnMajor(vt, n, n);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < i; j++) {
				final double t = v[i][j];
				v[i][j] = v[j][i];
				v[j][i] = t;
			}
		}
		return new double[][][] {fromColumnMajor(u, m, m), {s}, v};
	}

	/**
	 * Eigenvalues a v = λ v, or generalized ones a v = λ b v.
	 * 
	 * @param a a square matrix
	 * @param b null, or a matrix of a's size
	 * @param vectors whether the eigenvectors are wanted
	 * @return {{real parts of λ}, {imaginary parts of λ}, real parts of the vectors (columns), imaginary parts}
	 */
	public static double[][][] eigen(double[][] a, double[][] b, boolean vectors) {
		requireSquare(a);
		final int n = a.length;
		final double[] ar = new double[n];
		final double[] ai = new double[n];
		final double[] beta = new double[n];
		java.util.Arrays.fill(beta, 1);
		final double[] vr = new double[n * n];
		final double[] work = new double[Math.max(1, 8 * n + 16)];
		final intW info = new intW(0);
		final String job = vectors ? "V" : "N"; //$NON-NLS-1$ //$NON-NLS-2$
		if (b == null) {
			Dgeev.dgeev("N", job, n, toColumnMajor(a), 0, Math.max(1, n), ar, 0, ai, 0, new double[1], 0, 1, vr, 0, Math.max(1, n), work, 0, work.length, info); //$NON-NLS-1$
		} else {
			Dggev.dggev("N", job, n, toColumnMajor(a), 0, Math.max(1, n), toColumnMajor(b), 0, Math.max(1, n), ar, 0, ai, 0, beta, 0, new double[1], 0, 1, vr, 0, Math.max(1, n), work, 0, work.length, info); //$NON-NLS-1$
		}
		if (info.val != 0) {
			throw new ArithmeticException("eigenvalues did not converge"); //$NON-NLS-1$
		}
		final double[][] realVector = new double[n][n];
		final double[][] imagVector = new double[n][n];
		for (int j = 0; j < n; j++) {
			for (int i = 0; i < n && vectors; i++) {
				// a complex pair stands in two columns: real part, then imaginary part of the first
				final int first = ai[j] < 0 ? j - 1 : j;
				realVector[i][j] = vr[i + first * n];
				imagVector[i][j] = ai[j] == 0 ? 0 : (ai[j] > 0 ? 1 : -1) * vr[i + (first + 1) * n];
			}
			ar[j] /= beta[j];
			ai[j] /= beta[j];
		}
		return new double[][][] {{ar}, {ai}, realVector, imagVector};
	}

	/** LAPACK's eigenvalue selector, which it takes by reflection; unused without sorting. */
	private static final class NoSelection {
		@SuppressWarnings("unused")
		boolean select(double re, double im) {
			return false;
		}
	}

	/**
	 * @param a a square matrix
	 * @return {U, T}: the orthogonal U and the real Schur form T with a = U T U'
	 */
	public static double[][][] schur(double[][] a) {
		requireSquare(a);
		final int n = a.length;
		final double[] t = toColumnMajor(a);
		final double[] vs = new double[n * n];
		final double[] work = new double[Math.max(1, 3 * n)];
		final intW info = new intW(0);
		Dgees.dgees("V", "N", new NoSelection(), n, t, 0, Math.max(1, n), new intW(0), new double[n], 0, new double[n], 0, vs, 0, Math.max(1, n), work, 0, work.length, new boolean[n], 0, info); //$NON-NLS-1$ //$NON-NLS-2$
		if (info.val != 0) {
			throw new ArithmeticException("Schur decomposition did not converge"); //$NON-NLS-1$
		}
		return new double[][][] {fromColumnMajor(vs, n, n), fromColumnMajor(t, n, n)};
	}

	/**
	 * @param a a square matrix
	 * @return the matrix exponential, by Padé approximation with scaling and squaring
	 */
	public static double[][] exp(double[][] a) {
		requireSquare(a);
		final int n = a.length;
		double norm = 0;
		for (double[] row : a) {
			double sum = 0;
			for (double v : row) {
				sum += Math.abs(v);
			}
			norm = Math.max(norm, sum);
		}
		final int squarings = norm == 0 ? 0 : Math.max(0, 1 + (int)Math.floor(Math.log(norm) / Math.log(2)));
		final double scale = Math.pow(2, squarings);
		final double[][] scaled = new double[n][n];
		final double[][] numerator = new double[n][n];
		final double[][] denominator = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				scaled[i][j] = a[i][j] / scale;
			}
			numerator[i][i] = 1;
			denominator[i][i] = 1;
		}
		final int q = 6;
		double c = 1;
		double[][] x = null;
		for (int k = 1; k <= q; k++) {
			c = c * (q - k + 1) / (k * (2.0 * q - k + 1));
			x = x == null ? scaled : multiply(scaled, x);
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					numerator[i][j] += c * x[i][j];
					denominator[i][j] += (k % 2 == 0 ? c : -c) * x[i][j];
				}
			}
		}
		double[][] f = solve(denominator, numerator);
		for (int k = 0; k < squarings; k++) {
			f = multiply(f, f);
		}
		return f;
	}

	/**
	 * Eigenvalues of a complex matrix, by the shifted QR iteration with Givens rotations, deflating
	 * one eigenvalue from the bottom at a time.
	 * 
	 * @param re real part of a square matrix
	 * @param im imaginary part
	 * @return {real parts, imaginary parts} of the eigenvalues
	 */
	public static double[][] complexEigenvalues(double[][] re, double[][] im) {
		requireSquare(re);
		final int n = re.length;
		final double[][] r = new double[n][];
		final double[][] i = new double[n][];
		for (int k = 0; k < n; k++) {
			r[k] = re[k].clone();
			i[k] = im[k].clone();
		}
		final double[][] values = new double[2][n];
		for (int size = n; size >= 1; size--) {
			for (int iteration = 0; size > 1 && iteration < 1000 && !negligible(r, i, size); iteration++) {
				final double[] shift = iteration % 11 == 10 ? new double[] {r[size - 1][size - 1] + Math.hypot(r[size - 1][size - 2], i[size - 1][size - 2]), i[size - 1][size - 1]} : wilkinsonShift(r, i, size);
				qrStep(r, i, size, shift);
			}
			values[0][size - 1] = r[size - 1][size - 1];
			values[1][size - 1] = i[size - 1][size - 1];
		}
		return values;
	}

	private static boolean negligible(double[][] r, double[][] i, int size) {
		double off = 0;
		for (int j = 0; j < size - 1; j++) {
			off += Math.hypot(r[size - 1][j], i[size - 1][j]);
		}
		final double scale = Math.hypot(r[size - 1][size - 1], i[size - 1][size - 1]) + Math.hypot(r[size - 2][size - 2], i[size - 2][size - 2]);
		return off <= Math.ulp(1.0) * Math.max(scale, Double.MIN_NORMAL);
	}

	private static double[] multiply(double[] a, double[] b) {
		return new double[] {a[0] * b[0] - a[1] * b[1], a[0] * b[1] + a[1] * b[0]};
	}

	private static double[] sqrt(double[] z) {
		final double modulus = Math.sqrt(Math.hypot(z[0], z[1]));
		final double angle = Math.atan2(z[1], z[0]) / 2;
		return new double[] {modulus * Math.cos(angle), modulus * Math.sin(angle)};
	}

	/** The eigenvalue of the trailing 2 x 2 block nearer its last diagonal element. */
	private static double[] wilkinsonShift(double[][] r, double[][] i, int size) {
		final int a = size - 2;
		final int b = size - 1;
		final double[] half = {(r[a][a] - r[b][b]) / 2, (i[a][a] - i[b][b]) / 2};
		final double[] product = multiply(new double[] {r[a][b], i[a][b]}, new double[] {r[b][a], i[b][a]});
		final double[] halfSquared = multiply(half, half);
		final double[] root = sqrt(new double[] {halfSquared[0] + product[0], halfSquared[1] + product[1]});
		final double[] plus = {half[0] + root[0], half[1] + root[1]};
		final double[] minus = {half[0] - root[0], half[1] - root[1]};
		final double[] nearer = Math.hypot(plus[0], plus[1]) <= Math.hypot(minus[0], minus[1]) ? plus : minus;
		return new double[] {r[b][b] + nearer[0], i[b][b] + nearer[1]};
	}

	/** A := R Q + shift, where Q R = A - shift, on the leading size x size block. */
	private static void qrStep(double[][] r, double[][] i, int size, double[] shift) {
		for (int k = 0; k < size; k++) {
			r[k][k] -= shift[0];
			i[k][k] -= shift[1];
		}
		final java.util.List<double[]> rotations = new java.util.ArrayList<>();
		for (int j = 0; j < size - 1; j++) {
			for (int k = j + 1; k < size; k++) {
				final double[] a = {r[j][j], i[j][j]};
				final double[] b = {r[k][j], i[k][j]};
				if (b[0] == 0 && b[1] == 0) {
					continue;
				}
				// G = [c s; -conj(s) c] with G [a; b] = [*; 0]
				final double absA = Math.hypot(a[0], a[1]);
				final double norm = Math.hypot(absA, Math.hypot(b[0], b[1]));
				final double c = absA / norm;
				final double[] s = absA == 0 ? new double[] {1, 0} : multiply(new double[] {a[0] / absA, a[1] / absA}, new double[] {b[0] / norm, -b[1] / norm});
				for (int t = 0; t < size; t++) {
					final double[] x = {r[j][t], i[j][t]};
					final double[] y = {r[k][t], i[k][t]};
					final double[] sy = multiply(s, y);
					final double[] sx = multiply(new double[] {s[0], -s[1]}, x);
					r[j][t] = c * x[0] + sy[0];
					i[j][t] = c * x[1] + sy[1];
					r[k][t] = c * y[0] - sx[0];
					i[k][t] = c * y[1] - sx[1];
				}
				rotations.add(new double[] {j, k, c, s[0], s[1]});
			}
		}
		// R Q = R G1^H G2^H ..., with G^H = [c -s; conj(s) c]
		for (double[] rotation : rotations) {
			final int j = (int)rotation[0];
			final int k = (int)rotation[1];
			final double c = rotation[2];
			final double[] s = {rotation[3], rotation[4]};
			for (int t = 0; t < size; t++) {
				final double[] x = {r[t][j], i[t][j]};
				final double[] y = {r[t][k], i[t][k]};
				final double[] ys = multiply(y, new double[] {s[0], -s[1]});
				final double[] xs = multiply(x, s);
				r[t][j] = c * x[0] + ys[0];
				i[t][j] = c * x[1] + ys[1];
				r[t][k] = c * y[0] - xs[0];
				i[t][k] = c * y[1] - xs[1];
			}
		}
		for (int k = 0; k < size; k++) {
			r[k][k] += shift[0];
			i[k][k] += shift[1];
		}
	}

	// --- LU with pivots, QZ and FFT ---

	/**
	 * LU decomposition with partial pivoting.
	 * 
	 * @param a a matrix, m x n
	 * @return {L (m x k, unit lower triangular), U (k x n, upper triangular), P (m x m)} with
	 *         P a = L U, k = min(m, n)
	 */
	public static double[][][] lu(double[][] a) {
		final int m = a.length;
		final int n = columns(a);
		final int k = Math.min(m, n);
		final double[] lu = toColumnMajor(a);
		final int[] pivot = new int[k];
		Dgetrf.dgetrf(m, n, lu, 0, Math.max(1, m), pivot, 0, new intW(0));
		final double[][] l = new double[m][k];
		final double[][] u = new double[k][n];
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				if (i > j && j < k) {
					l[i][j] = lu[i + j * m];
				} else if (i < k) {
					u[i][j] = lu[i + j * m];
				}
			}
			if (i < k) {
				l[i][i] = 1;
			}
		}
		// row i of P a is row order[i] of a, after the interchanges in turn
		final int[] order = new int[m];
		for (int i = 0; i < m; i++) {
			order[i] = i;
		}
		for (int i = 0; i < k; i++) {
			final int t = order[i];
			order[i] = order[pivot[i] - 1];
			order[pivot[i] - 1] = t;
		}
		final double[][] p = new double[m][m];
		for (int i = 0; i < m; i++) {
			p[i][order[i]] = 1;
		}
		return new double[][][] {l, u, p};
	}

	/**
	 * The real QZ decomposition of a pencil (a, b): Q' a Z = AA and Q' b Z = BB, AA quasi upper
	 * triangular (upper triangular when the generalized eigenvalues are real), BB upper
	 * triangular, Q and Z orthogonal; AA(i,i)/BB(i,i) are then the generalized eigenvalues.
	 * 
	 * @param a a square matrix
	 * @param b a matrix of a's size
	 * @return {AA, BB, Q, Z, real parts of the right eigenvectors X (columns, in the order of the
	 *         diagonal), their imaginary parts}; a X diag(BB) = b X diag(AA) when AA is triangular
	 */
	public static double[][][] qz(double[][] a, double[][] b) {
		requireSquare(a);
		final int n = a.length;
		final int ld = Math.max(1, n);
		final double[] s = toColumnMajor(a);
		final double[] t = toColumnMajor(b);
		final double[] q = new double[n * n];
		final double[] z = new double[n * n];
		final double[] ar = new double[n];
		final double[] ai = new double[n];
		final double[] work = new double[Math.max(1, 8 * n + 16)];
		final intW info = new intW(0);
		Dgges.dgges("V", "V", "N", new NoSelection(), n, s, 0, ld, t, 0, ld, new intW(0), ar, 0, ai, 0, new double[n], 0, q, 0, ld, z, 0, ld, work, 0, work.length, new boolean[n], 0, info); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (info.val != 0) {
			throw new ArithmeticException("QZ decomposition did not converge"); //$NON-NLS-1$
		}
		final double[] x = z.clone();
		Dtgevc.dtgevc("R", "B", new boolean[n], 0, n, s, 0, ld, t, 0, ld, new double[1], 0, 1, x, 0, ld, n, new intW(0), new double[Math.max(1, 6 * n)], 0, info); //$NON-NLS-1$ //$NON-NLS-2$
		final double[][] realVector = new double[n][n];
		final double[][] imagVector = new double[n][n];
		for (int j = 0; j < n; j++) {
			// a complex pair stands in two columns: real part, then imaginary part of the first
			final int first = ai[j] < 0 ? j - 1 : j;
			for (int i = 0; i < n; i++) {
				realVector[i][j] = x[i + first * n];
				imagVector[i][j] = ai[j] == 0 ? 0 : (ai[j] > 0 ? 1 : -1) * x[i + (first + 1) * n];
			}
		}
		return new double[][][] {fromColumnMajor(s, n, n), fromColumnMajor(t, n, n), fromColumnMajor(q, n, n), fromColumnMajor(z, n, n), realVector, imagVector};
	}

	/**
	 * The discrete Fourier transform X(k) = sum x(j) exp(-2 pi i j k / n) of any length n, or its
	 * inverse x(j) = 1/n sum X(k) exp(2 pi i j k / n), handed to JTransforms.
	 * 
	 * @param re real parts
	 * @param im imaginary parts, of the same length
	 * @param inverse whether the inverse transform is wanted
	 * @return {real parts, imaginary parts} of the transform
	 */
	public static double[][] fft(double[] re, double[] im, boolean inverse) {
		final int n = re.length;
		final double[] c = new double[2 * n];
		for (int k = 0; k < n; k++) {
			c[2 * k] = re[k];
			c[2 * k + 1] = im[k];
		}
		if (n > 0) {
			if (inverse) {
				new DoubleFFT_1D(n).complexInverse(c, true);
			} else {
				new DoubleFFT_1D(n).complexForward(c);
			}
		}
		final double[][] transform = new double[2][n];
		for (int k = 0; k < n; k++) {
			transform[0][k] = c[2 * k];
			transform[1][k] = c[2 * k + 1];
		}
		return transform;
	}

	// --- QR ---

	/**
	 * The Q R decomposition by Householder reflections.
	 * 
	 * @param a a matrix, m x n
	 * @return {Q (m x m, orthogonal), R (m x n, upper triangular)} with a = Q R
	 */
	public static double[][][] qr(double[][] a) {
		final int m = a.length;
		final int n = columns(a);
		final int k = Math.min(m, n);
		final double[] r = toColumnMajor(a);
		final double[] tau = new double[Math.max(1, k)];
		final double[] work = new double[Math.max(1, 64 * Math.max(m, n))];
		final intW info = new intW(0);
		Dgeqrf.dgeqrf(m, n, r, 0, Math.max(1, m), tau, 0, work, 0, work.length, info);
		final double[] q = new double[m * m];
		System.arraycopy(r, 0, q, 0, m * k);
		Dorgqr.dorgqr(m, m, k, q, 0, Math.max(1, m), tau, 0, work, 0, work.length, info);
		final double[][] upper = fromColumnMajor(r, m, n);
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < Math.min(i, n); j++) {
				upper[i][j] = 0;
			}
		}
		return new double[][][] {fromColumnMajor(q, m, m), upper};
	}

	/**
	 * @param a a matrix of full rank with more rows than columns
	 * @param b right-hand sides, as many rows as a
	 * @return x that makes the 2-norm of a * x - b least, handed to LAPACK's QR (dgels)
	 */
	private static double[][] leastSquares(double[][] a, double[][] b) {
		final int m = a.length;
		final int n = columns(a);
		final int nrhs = columns(b);
		final double[] x = toColumnMajor(b);
		final double[] work = new double[Math.max(1, n + Math.max(m, nrhs) * 64)];
		final intW info = new intW(0);
		Dgels.dgels("N", m, n, nrhs, toColumnMajor(a), 0, m, x, 0, m, work, 0, work.length, info); //$NON-NLS-1$
		if (info.val > 0) {
			throw new ArithmeticException("rank deficient matrix"); //$NON-NLS-1$
		}
		return java.util.Arrays.copyOf(fromColumnMajor(x, m, nrhs), n);
	}
}
