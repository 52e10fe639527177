/*
 * Holds the matrices A to E of a linear system and builds new systems from them. Sum, difference,
 * series connection and feedback each build block state matrices through blocks and join, with
 * this system's states first, and then pass them to create, which picks the proper or the
 * descriptor subclass. The transfer function matrix is found by interpolating determinants of sE -
 * A. Equality compares transfer function values that response computes at sampled complex points.
 * simplify, which most operations call by default, reduces only systems whose E is null.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 線形システム E dx/dt = Ax + Bu, y = Cx + Du の共通部分です。結合は状態空間で行い、状態は結合するシステムの状態を順に並べたものです。
 * 伝達関数 C(sE - A)^-1 B + D の比較は、いくつかの複素数の点での値の比較で行います(次数の和より多くの点で一致する有理関数は等しい)。
 */
public abstract class AbstractLinearSystem implements LinearSystem {

	private static final long serialVersionUID = 1L;

	/** equals(Object) で伝達関数の値に許す差(値の大きさ(1以上)に対する比) */
	private static final double TOLERANCE = 1e-10;

	/**
	 * A is n x n, B is n x m, C is p x n and D is p x m; the input and output counts are read from
	 * D, so D must have its full shape even when there are no states.
	 */
	private Matrix a;
	private Matrix b;
	private Matrix c;
	private Matrix d;
	/** プロパーなシステムではnull(E = I) */
	private Matrix e;
	/**
	 * Set only through setTransferFunction, by the factory after it realizes a transfer function.
	 */
	private boolean transferFunction;
	/**
	 * join, feedback and simplify give their result this system's time domain type.
	 */
	private TimeDomainType timeDomainType = TimeDomainType.CONTINUOUS;
	/**
	 * Kept in the order A, B, C, D, E as setSymbolicString receives them.
	 */
	private String[][][] symbolicStrings;
	/**
	 * Each setter stores its own copy of the given list, so later changes to the caller's list do
	 * not reach here.
	 */
	private List<String> inputPortTags = new ArrayList<>();
	private List<String> outputTags = new ArrayList<>();
	private List<String> stateTags = new ArrayList<>();

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 * @param e 行列E、プロパーなシステムならnull
	 */
	protected AbstractLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d, Matrix e) {
		// The matrices are stored as given, not copied; clone() is what makes independent copies.
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
	}

	/**
	 * @return E が単位行列(または空)ならプロパーなシステム、そうでなければディスクリプタ形式のシステム
	 */
	static AbstractLinearSystem create(Matrix a, Matrix b, Matrix c, Matrix d, Matrix e) {
		// A unit or empty E is dropped, so the proper subclass is used and getE() later rebuilds
		// the unit matrix.
		return e == null || e.isEmpty() || e.isUnit() ? new ProperLinearSystem(a, b, c, d) : new ImproperLinearSystem(a, b, c, d, e);
	}

	@Override
	public Matrix getA() {
		return this.a;
	}

	@Override
	public Matrix getB() {
		return this.b;
	}

	@Override
	public Matrix getC() {
		return this.c;
	}

	@Override
	public Matrix getD() {
		return this.d;
	}

	/** @return 行列E(プロパーなシステムでは単位行列) */
	public Matrix getE() {
		// A new unit matrix of the state size is built on each call; with no states it is 0 x 0.
		return this.e == null ? DoubleMatrix.unit(getStateSize()) : this.e;
	}

	/** @return 伝達関数から実現したシステムならtrue */
	public boolean isTransferFunction() {
		return this.transferFunction;
	}

	void setTransferFunction(boolean transferFunction) {
		this.transferFunction = transferFunction;
	}

	@Override
	public int getStateSize() {
		return this.a.getRowSize();
	}

	@Override
	public int getInputSize() {
		return this.d.getColumnSize();
	}

	@Override
	public int getOutputSize() {
		return this.d.getRowSize();
	}

	@Override
	public boolean isProper() {
		// A null E is proper without any computation; otherwise the decision comes from the
		// degrees of the transfer function, so a descriptor system whose transfer function is
		// proper still returns true.
		if (this.e == null) {
			return true;
		}
		final RationalPolynomialMatrix g = getTransferFunctionMatrix();
		for (int i = 1; i <= g.getRowSize(); i++) {
			for (int j = 1; j <= g.getColumnSize(); j++) {
				if (g.getElement(i, j).getNumerator().getDegree() > g.getElement(i, j).getDenominator().getDegree()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean isSISO() {
		return getInputSize() == 1 && getOutputSize() == 1;
	}

	// --- block matrices ---

	/** The matrix of blocks; block (i, j) is rows[i] x columns[j], a null block is zero. */
	private static Matrix blocks(Matrix[][] blocks, int[] rows, int[] columns) {
		// Offsets are 1-based running sums: with rows {2, 3}, block row 0 starts at row 1 and
		// block row 1 at row 3. Null blocks and blocks with a zero size are skipped, so those
		// parts stay zero.
		final DoubleMatrix m = new DoubleMatrix(java.util.Arrays.stream(rows).sum(), java.util.Arrays.stream(columns).sum());
		for (int i = 0, r = 1; i < rows.length; r += rows[i++]) {
			for (int j = 0, k = 1; j < columns.length; k += columns[j++]) {
				if (blocks[i][j] != null && rows[i] > 0 && columns[j] > 0) {
					m.setSubMatrix(r, r + rows[i] - 1, k, k + columns[j] - 1, blocks[i][j]);
				}
			}
		}
		return m;
	}

	/** The system of two systems side by side: their states stacked, A and E block diagonal. */
	private LinearSystem join(AbstractLinearSystem second, Matrix a12, Matrix a21, Matrix b, Matrix c, Matrix d, boolean simplify) {
		// The off-diagonal blocks a12 and a21 carry the coupling between the two state vectors;
		// null means none.
		final int[] n = {getStateSize(), second.getStateSize()};
		final Matrix joinedA = blocks(new Matrix[][] { {this.a, a12}, {a21, second.a}}, n, n);
		// E stays null only when both systems are proper; otherwise getE() supplies the unit block
		// for a proper side.
		final Matrix joinedE = this.e == null && second.e == null ? null : blocks(new Matrix[][] { {getE(), null}, {null, second.getE()}}, n, n);
		final AbstractLinearSystem system = create(joinedA, b, c, d, joinedE);
		system.setTimeDomainType(this.timeDomainType);
		return simplify ? system.simplify() : system;
	}

	/** The product, also of matrices without rows or columns. */
	private static Matrix mul(Matrix x, Matrix y) {
		// With no inner dimension, for example 2 x 0 times 0 x 3, this gives the 2 x 3 zero
		// matrix; constant systems have such empty B and C.
		return x.getRowSize() == 0 || y.getColumnSize() == 0 || x.getColumnSize() == 0 ? new DoubleMatrix(x.getRowSize(), y.getColumnSize()) : x.multiply(y);
	}

	private static Matrix stack(Matrix upper, Matrix lower) {
		// Taking the larger column count lets a 0 x 0 matrix from a stateless system sit above a
		// full one.
		return blocks(new Matrix[][] { {upper}, {lower}}, new int[] {upper.getRowSize(), lower.getRowSize()}, new int[] {Math.max(upper.getColumnSize(), lower.getColumnSize())});
	}

	private static Matrix side(Matrix left, Matrix right) {
		return blocks(new Matrix[][] {{left, right}}, new int[] {Math.max(left.getRowSize(), right.getRowSize())}, new int[] {left.getColumnSize(), right.getColumnSize()});
	}

	@Override
	public LinearSystem add(LinearSystem opponent) {
		return add(opponent, true);
	}

	@Override
	public LinearSystem add(LinearSystem opponent, boolean simplify) {
		final AbstractLinearSystem g = (AbstractLinearSystem)opponent;
		// Both systems get the same input through the stacked B, and their outputs add through C
		// side by side and D1 + D2.
		return join(g, null, null, stack(this.b, g.b), side(this.c, g.c), this.d.add(g.d), simplify);
	}

	@Override
	public LinearSystem subtract(LinearSystem opponent) {
		return subtract(opponent, true);
	}

	@Override
	public LinearSystem subtract(LinearSystem opponent, boolean simplify) {
		final AbstractLinearSystem g = (AbstractLinearSystem)opponent;
		// Negating only C2 and D2 negates the second transfer function, because the output is
		// linear in them.
		return join(g, null, null, stack(this.b, g.b), side(this.c, g.c.unaryMinus()), this.d.subtract(g.d), simplify);
	}

	@Override
	public LinearSystem multiply(LinearSystem opponent) {
		return multiply(opponent, true);
	}

	/** The opponent comes first: its output is this system's input. */
	@Override
	public LinearSystem multiply(LinearSystem opponent, boolean simplify) {
		final AbstractLinearSystem g = (AbstractLinearSystem)opponent;
		// With u1 = y2 = C2 x2 + D2 u, the first block row gets a12 = B1 C2 and B1 D2, the output
		// gets D1 C2, and the feedthrough is D1 D2.
		return join(g, mul(this.b, g.c), null, stack(mul(this.b, g.d), g.b), side(this.c, mul(this.d, g.c)), mul(this.d, g.d), simplify);
	}

	@Override
	public LinearSystem multiply(Matrix gain) {
		// Scaling the input scales B and D only; A, C and E stay the same.
		return create(this.a, mul(this.b, gain), this.c, mul(this.d, gain), this.e);
	}

	@Override
	public LinearSystem leftMultiply(Matrix gain) {
		return create(this.a, this.b, mul(gain, this.c), mul(gain, this.d), this.e);
	}

	@Override
	public LinearSystem feedback(LinearSystem opponent) {
		return feedback(opponent, true, true);
	}

	/**
	 * 入力 u1 = r ± y2、出力 y = y1、フィードバック要素の入力 u2 = y1 の閉ループです。代数ループは F = (I ∓ D2 D1)^-1 で解きます。
	 */
	@Override
	public LinearSystem feedback(LinearSystem opponent, boolean negative, boolean simplify) {
		final AbstractLinearSystem g = (AbstractLinearSystem)opponent;
		final double sign = negative ? -1 : 1;
		// Solving u1 = r + sign (C2 x2 + D2 (C1 x1 + D1 u1)) gives u1 = F (r + sign D2 C1 x1 +
		// sign C2 x2). The other matrices substitute this into y1 and into x2's input y1. For
		// negative feedback sign is -1, so F = (I + D2 D1)^-1.
		final Matrix f = DoubleMatrix.unit(getInputSize()).subtract(mul(g.d, this.d).multiply(sign)).inverse();
		final Matrix df = mul(this.d, f);
		final Matrix c1 = this.c.add(mul(mul(df, g.d), this.c).multiply(sign));
		final Matrix c2 = mul(df, g.c).multiply(sign);
		final Matrix bf = mul(this.b, f);
		final Matrix a11 = mul(mul(bf, g.d), this.c).multiply(sign);
		final Matrix a12 = mul(bf, g.c).multiply(sign);
		final int[] n = {getStateSize(), g.getStateSize()};
		// Row 2 is the feedback element driven by y1 = c1 x1 + c2 x2 + D1 F r, so its blocks are
		// B2 c1 and A2 + B2 c2.
		final Matrix closed = blocks(new Matrix[][] { {this.a.add(a11), a12}, {mul(g.b, c1), g.a.add(mul(g.b, c2))}}, n, n);
		final Matrix joinedE = this.e == null && g.e == null ? null : blocks(new Matrix[][] { {getE(), null}, {null, g.getE()}}, n, n);
		final AbstractLinearSystem system = create(closed, stack(bf, mul(mul(g.b, this.d), f)), side(c1, c2), df, joinedE);
		system.setTimeDomainType(this.timeDomainType);
		return simplify ? system.simplify() : system;
	}

	@Override
	public LinearSystem unityFeedback(boolean negative, boolean simplify) {
		// The feedback element is the identity of the output size, and the subtraction in F needs
		// the same size, so the system must have as many inputs as outputs.
		return feedback(LinearSystemFactory.createConstant(DoubleMatrix.unit(getOutputSize())), negative, simplify);
	}

	@Override
	public LinearSystem unaryMinus() {
		return create(this.a, this.b.unaryMinus(), this.c, this.d.unaryMinus(), this.e);
	}

	@Override
	public LinearSystem transpose() {
		// The dual system swaps the roles of B and C, so its transfer function is the transpose of
		// this one.
		return create(this.a.transpose(), this.c.transpose(), this.b.transpose(), this.d.transpose(), this.e == null ? null : this.e.transpose());
	}

	@Override
	public LinearSystem conjugateTranspose() {
		return create(this.a.conjugateTranspose(), this.c.conjugateTranspose(), this.b.conjugateTranspose(), this.d.conjugateTranspose(), this.e == null ? null : this.e.conjugateTranspose());
	}

	/** @return 最小実現({@link Minreal})、ディスクリプタ形式のシステムはそのまま */
	@Override
	public LinearSystem simplify() {
		if (this.e != null) {
			return this;
		}
		// Minreal returns the reduced A, B, C and D in that order.
		final List<Matrix> abcd = Minreal.minreal(this.a, this.b, this.c, this.d);
		final AbstractLinearSystem system = create(abcd.get(0), abcd.get(1), abcd.get(2), abcd.get(3), null);
		system.setTimeDomainType(this.timeDomainType);
		// State tags are not passed on, so the reduced system has none.
		system.setInputPortTags(this.inputPortTags);
		system.setOutputTags(this.outputTags);
		return system;
	}

	// --- transfer functions ---

	private static double[][] array(Matrix m) {
		final double[][] array = new double[m.getRowSize()][m.getColumnSize()];
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				// Each matrix handed in must be a DoubleMatrix, or the cast fails.
				array[i][j] = ((DoubleMatrix)m).getDoubleElement(i + 1, j + 1);
			}
		}
		return array;
	}

	/**
	 * @param sr 実部
	 * @param si 虚部
	 * @return 伝達関数の値 {実部, 虚部}、s が極なら null
	 */
	private double[][][] response(double sr, double si) {
		// Solves (sE - A) X = B once for all inputs and returns D + C X as separate real and
		// imaginary parts.
		final int n = getStateSize();
		final double[][] aa = array(this.a);
		final double[][] ee = array(getE());
		// (sE - A) X = B as the real system [sr E - A, -si E; si E, sr E - A] [Xr; Xi] = [B; 0]
		final double[][] m = new double[2 * n][2 * n];
		final double[][] rhs = new double[2 * n][getInputSize()];
		final double[][] bb = array(this.b);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				m[i][j] = m[n + i][n + j] = sr * ee[i][j] - aa[i][j];
				m[i][n + j] = -si * ee[i][j];
				m[n + i][j] = si * ee[i][j];
			}
			// Only the upper n rows get B; the imaginary right-hand side stays zero.
			rhs[i] = bb[i].clone();
		}
		final double[][] x;
		try {
			// With no states the transfer function is just D, so the solve is skipped.
			x = n == 0 ? new double[0][getInputSize()] : array(new DoubleMatrix(m).leftDivide(new DoubleMatrix(rhs)));
		} catch (ArithmeticException exception) {
			return null;
		}
		final double[][] cc = array(this.c);
		final double[][] real = array(this.d);
		final double[][] imaginary = new double[getOutputSize()][getInputSize()];
		// D is real, so it starts the real part; the columns Xr and Xi of X feed the real and
		// imaginary sums.
		for (int i = 0; i < real.length; i++) {
			for (int j = 0; j < real[i].length; j++) {
				for (int k = 0; k < n; k++) {
					real[i][j] += cc[i][k] * x[k][j];
					imaginary[i][j] += cc[i][k] * x[n + k][j];
				}
			}
		}
		return new double[][][] {real, imaginary};
	}

	@Override
	public boolean equals(LinearSystem opponent, double tolerance) {
		if (!(opponent instanceof AbstractLinearSystem) || opponent.getInputSize() != getInputSize() || opponent.getOutputSize() != getOutputSize()) {
			return false;
		}
		final AbstractLinearSystem other = (AbstractLinearSystem)opponent;
		// Elements of two realizations have a degree bounded by the state counts, so agreeing at
		// more points than n1 + n2 shows equality; 3 points are added as a margin. With 2 and 1
		// states that gives 6 points, and up to 24 tries, the first at s = 0.47 + 1.33i. Points
		// where either system has a pole do not count, and after 4 * points tries the loop stops
		// and returns true.
		final int points = getStateSize() + other.getStateSize() + 3;
		for (int k = 1, compared = 0; compared < points && k <= 4 * points; k++) {
			final double sr = 0.1 + 0.37 * k;
			final double si = 0.5 + 0.83 * k;
			final double[][][] g1 = response(sr, si);
			final double[][][] g2 = other.response(sr, si);
			if (g1 == null || g2 == null) {
				continue;
			}
			for (int i = 0; i < getOutputSize(); i++) {
				for (int j = 0; j < getInputSize(); j++) {
					// The tolerance is absolute below magnitude 1 and relative above it: for |G| =
					// 1000 and tolerance 1e-10, a difference up to 1e-7 passes.
					final double scale = Math.max(1, Math.max(Math.hypot(g1[0][i][j], g1[1][i][j]), Math.hypot(g2[0][i][j], g2[1][i][j])));
					if (Math.hypot(g1[0][i][j] - g2[0][i][j], g1[1][i][j] - g2[1][i][j]) > tolerance * scale) {
						return false;
					}
				}
			}
			compared++;
		}
		return true;
	}

	@Override
	public boolean equals(Object opponent) {
		// Uses the fixed TOLERANCE; hashCode hashes only the sizes, so it agrees with this.
		return opponent instanceof LinearSystem && equals((LinearSystem)opponent, TOLERANCE);
	}

	/** Equal systems may have different realizations: only the sizes are hashed. */
	@Override
	public int hashCode() {
		return 31 * getInputSize() + getOutputSize();
	}

	/** The coefficients (ascending) of det(sE - A), interpolated at the (n+1)-th roots of unity. */
	private static double[] determinant(double[][] a, double[][] e) {
		// det(sE - A) has degree at most n, so its values at the n + 1 roots of unity w^k fix it.
		// Coefficient j is the mean of p(w^k) w^(-jk), and its real part is det_r cos + det_i sin.
		// For A = [2] and E = [1], the samples are p(1) = -1 and p(-1) = -3, giving coefficients
		// -2 and 1, that is s - 2.
		final int n = a.length;
		final double[] coefficients = new double[n + 1];
		for (int k = 0; k <= n; k++) {
			final double angle = 2 * Math.PI * k / (n + 1);
			final double[][] re = new double[n][n];
			final double[][] im = new double[n][n];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					re[i][j] = Math.cos(angle) * e[i][j] - a[i][j];
					im[i][j] = Math.sin(angle) * e[i][j];
				}
			}
			final double[] det = complexDeterminant(re, im);
			for (int j = 0; j <= n; j++) {
				coefficients[j] += (det[0] * Math.cos(angle * j) + det[1] * Math.sin(angle * j)) / (n + 1);
			}
		}
		// The sampling leaves tiny nonzero values in place of exact zeros, so values relative to
		// the largest coefficient are cleared.
		return dropRounding(coefficients, largest(coefficients));
	}

	private static double largest(double[] coefficients) {
		double largest = 0;
		for (double coefficient : coefficients) {
			largest = Math.max(largest, Math.abs(coefficient));
		}
		return largest;
	}

	/** Sets the coefficients up to 1e-12 times scale to 0: they are rounding. */
	private static double[] dropRounding(double[] coefficients, double scale) {
		for (int j = 0; j < coefficients.length; j++) {
			coefficients[j] = Math.abs(coefficients[j]) <= 1e-12 * scale ? 0 : coefficients[j];
		}
		return coefficients;
	}

	/** The determinant {real, imaginary} of a complex matrix, by elimination with partial pivoting. */
	private static double[] complexDeterminant(double[][] re, double[][] im) {
		// Accumulates the product of the pivots, negating it at each row swap. re and im are
		// changed in place, so callers pass fresh arrays.
		double dr = 1;
		double di = 0;
		final int n = re.length;
		for (int k = 0; k < n; k++) {
			int pivot = k;
			for (int i = k + 1; i < n; i++) {
				pivot = Math.hypot(re[i][k], im[i][k]) > Math.hypot(re[pivot][k], im[pivot][k]) ? i : pivot;
			}
			if (pivot != k) {
				final double[] r = re[k];
				re[k] = re[pivot];
				re[pivot] = r;
				final double[] m = im[k];
				im[k] = im[pivot];
				im[pivot] = m;
				dr = -dr;
				di = -di;
			}
			final double pr = re[k][k];
			final double pi = im[k][k];
			final double t = dr * pr - di * pi;
			di = dr * pi + di * pr;
			dr = t;
			final double norm = pr * pr + pi * pi;
			// A zero pivot after pivoting means the whole column below is zero, so the determinant
			// is exactly 0.
			if (norm == 0) {
				return new double[] {0, 0};
			}
			for (int i = k + 1; i < n; i++) {
				// factor = element / pivot
				final double fr = (re[i][k] * pr + im[i][k] * pi) / norm;
				final double fi = (im[i][k] * pr - re[i][k] * pi) / norm;
				for (int j = k; j < n; j++) {
					final double r = re[i][j] - (fr * re[k][j] - fi * im[k][j]);
					im[i][j] = im[i][j] - (fr * im[k][j] + fi * re[k][j]);
					re[i][j] = r;
				}
			}
		}
		return new double[] {dr, di};
	}

	/**
	 * 要素(i, j)は、分母 det(sE - A)、分子 det(sE - A + b_j c_i) + (d_ij - 1) det(sE - A) です。
	 */
	@Override
	public RationalPolynomialMatrix getTransferFunctionMatrix() {
		final double[][] aa = array(this.a);
		final double[][] ee = array(getE());
		final double[] denominator = determinant(aa, ee);
		final double[][] bb = array(this.b);
		final double[][] cc = array(this.c);
		final double[][] dd = array(this.d);
		final RationalPolynomial[][] g = new RationalPolynomial[getOutputSize()][getInputSize()];
		for (int i = 0; i < g.length; i++) {
			for (int j = 0; j < g[i].length; j++) {
				// By the matrix determinant lemma, det(sE - A + b c) = det(sE - A)(1 + c (sE -
				// A)^-1 b). Subtracting det(sE - A) and adding d det(sE - A) therefore gives
				// det(sE - A) times element (i, j) of the transfer function.
				final double[][] closed = new double[aa.length][aa.length];
				for (int k = 0; k < aa.length; k++) {
					for (int l = 0; l < aa.length; l++) {
						closed[k][l] = aa[k][l] - bb[k][j] * cc[i][l];
					}
				}
				final double[] numerator = determinant(closed, ee);
				// the difference of the determinants is rounding where it is small beside them
				final double scale = Math.max(largest(numerator), largest(denominator));
				for (int k = 0; k < numerator.length; k++) {
					numerator[k] += (dd[i][j] - 1) * denominator[k];
				}
				// Every element gets the same denominator, and common factors are not cancelled.
				g[i][j] = new RationalPolynomial(new Polynomial(dropRounding(numerator, scale)), new Polynomial(denominator));
			}
		}
		return new RationalPolynomialMatrix(g);
	}

	// --- attributes ---

	@Override
	public String getFormat() {
		// null asks for the shortest form of each number.
		return null;
	}

	@Override
	public void setTimeDomainType(TimeDomainType type) {
		this.timeDomainType = type;
	}

	@Override
	public boolean isContinuous() {
		return this.timeDomainType == TimeDomainType.CONTINUOUS;
	}

	@Override
	public void setSymbolicString(String[][] aSymbol, String[][] bSymbol, String[][] cSymbol, String[][] dSymbol, String[][] eSymbol) {
		// A null eSymbol is stored as such, in the fifth slot.
		this.symbolicStrings = new String[][][] {aSymbol, bSymbol, cSymbol, dSymbol, eSymbol};
	}

	@Override
	public void setInputPortTags(List<String> tags) {
		this.inputPortTags = new ArrayList<>(tags);
	}

	@Override
	public void setOutputTags(List<String> tags) {
		this.outputTags = new ArrayList<>(tags);
	}

	@Override
	public void setStateTags(List<String> tags) {
		this.stateTags = new ArrayList<>(tags);
	}

	@Override
	public AbstractLinearSystem clone() {
		try {
			// super.clone() copies the fields shallowly, and the matrices are then cloned. The tag
			// lists and symbolic strings stay shared with the original until a setter replaces
			// them.
			final AbstractLinearSystem copy = (AbstractLinearSystem)super.clone();
			copy.a = this.a.clone();
			copy.b = this.b.clone();
			copy.c = this.c.clone();
			copy.d = this.d.clone();
			copy.e = this.e == null ? null : this.e.clone();
			return copy;
		} catch (CloneNotSupportedException exception) {
			// Unreachable in practice, since LinearSystem extends Cloneable.
			throw new InternalError(exception);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getInputSize() + " inputs, " + getOutputSize() + " outputs, " + getStateSize() + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
