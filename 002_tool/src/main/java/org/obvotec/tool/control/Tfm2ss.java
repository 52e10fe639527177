package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * プロパーな伝達関数行列を最小実現の状態空間モデルに変換します。
 * 各要素をTf2ssで実現して並べ, 可制御でない部分と可観測でない部分を取り除きます。
 */
public class Tfm2ss {

	private Tfm2ss() {
	}

	/**
	 * @param G プロパーな伝達関数行列
	 * @return すべての入力をもつ最小実現の行列A, B, C, Dのリスト
	 */
	public static List<DoubleMatrix> tfm2ss(DoubleRationalPolynomialMatrix G) {
		return tfm2ss(G, 0);
	}

	/**
	 * @param G プロパーな伝達関数行列
	 * @param inputNumber 実現する入力(列)の番号, 0ならばすべての入力
	 * @return 最小実現の行列A, B, C, Dのリスト
	 */
	public static List<DoubleMatrix> tfm2ss(DoubleRationalPolynomialMatrix G, int inputNumber) {
		return tfm2ss(G, inputNumber, -1);
	}

	/**
	 * @param G プロパーな伝達関数行列
	 * @param inputNumber 実現する入力(列)の番号, 0ならばすべての入力
	 * @param tolerance 可制御性と可観測性を判定する相対的な許容誤差, 負ならば既定の値
	 * @return 最小実現の行列A, B, C, Dのリスト
	 */
	public static List<DoubleMatrix> tfm2ss(DoubleRationalPolynomialMatrix G, int inputNumber, double tolerance) {
		final int from = inputNumber == 0 ? 1 : inputNumber;
		final int to = inputNumber == 0 ? G.getColumnSize() : inputNumber;
		final int outputSize = G.getRowSize();
		DoubleMatrix A = new DoubleMatrix(0, 0);
		DoubleMatrix B = new DoubleMatrix(0, to - from + 1);
		DoubleMatrix C = new DoubleMatrix(outputSize, 0);
		final DoubleMatrix D = new DoubleMatrix(outputSize, to - from + 1);
		// Every element is realized on its own; its states enter from its input and go out to its
		// output only.
		for (int j = from; j <= to; j++) {
			for (int i = 1; i <= outputSize; i++) {
				final List<DoubleMatrix> abcd = Tfn2ss.tfn2ss(G.getElement(i, j));
				final int n = abcd.get(0).getRowSize();
				final DoubleMatrix b = new DoubleMatrix(n, to - from + 1);
				b.setColumnVector(j - from + 1, abcd.get(1));
				final DoubleMatrix c = new DoubleMatrix(outputSize, n);
				c.setRowVector(i, abcd.get(2));
				A = A.appendRight(new DoubleMatrix(A.getRowSize(), n)).appendDown(new DoubleMatrix(n, A.getColumnSize()).appendRight(abcd.get(0)));
				B = B.appendDown(b);
				C = C.appendRight(c);
				D.setElement(i, j - from + 1, abcd.get(3).getDoubleElement(1, 1));
			}
		}
		return minimalRealization(A, B, C, D, tolerance);
	}

	/**
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param G プロパーな伝達関数行列
	 * @param inputNumber 実現する入力(列)の番号, 0ならばすべての入力
	 * @param tolerance 可制御性と可観測性を判定する相対的な許容誤差, 負ならば既定の値
	 * @return 最小実現の行列A, B, C, Dのリスト
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<RM> tfm2ss(AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> G, int inputNumber, RS tolerance) {
		final List<RM> abcd = new ArrayList<>();
		for (DoubleMatrix matrix : tfm2ss(LinearSystemFactory.toDouble(G), inputNumber, tolerance.toDouble())) {
			abcd.add(LinearSystemFactory.toReal(matrix, tolerance));
		}
		return abcd;
	}

	/**
	 * 可制御でない部分と可観測でない部分を取り除いた実現を求めます。取り除く部分がなければ元の行列のままです。
	 * 
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @param tolerance 相対的な許容誤差, 負ならば1e-10
	 * @return 最小実現の行列A, B, C, Dのリスト
	 */
	static List<DoubleMatrix> minimalRealization(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D, double tolerance) {
		final double level = tolerance < 0 ? 1e-10 : tolerance;
		final DoubleMatrix[] controllable = controllablePart(A, B, C, level);
		// The observable part is the controllable part of the dual system (A', C', B').
		final DoubleMatrix[] dual = controllablePart(controllable[0].transpose(), controllable[2].transpose(), controllable[1].transpose(), level);
		return new ArrayList<>(Arrays.asList(dual[0].transpose(), dual[2].transpose(), dual[1].transpose(), D));
	}

	/**
	 * An orthonormal basis V of the space spanned by B, AB, A^2B, ... is built one vector at a time
	 * (Gram-Schmidt, twice); a vector whose remainder is at most level times its length adds
	 * nothing. The system is then taken to V'AV, V'B, CV.
	 */
	private static DoubleMatrix[] controllablePart(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, double level) {
		final int n = A.getRowSize();
		final List<DoubleMatrix> basis = new ArrayList<>();
		final List<DoubleMatrix> candidates = new ArrayList<>();
		for (int j = 1; j <= B.getColumnSize(); j++) {
			candidates.add(B.getColumnVector(j));
		}
		for (int k = 0; k < candidates.size() && basis.size() < n; k++) {
			DoubleMatrix v = candidates.get(k);
			final double length = Math.sqrt(v.transpose().multiply(v).getDoubleElement(1, 1));
			for (int pass = 0; pass < 2; pass++) {
				for (DoubleMatrix q : basis) {
					v = v.subtract(q.multiply(q.transpose().multiply(v).getDoubleElement(1, 1)));
				}
			}
			final double remainder = Math.sqrt(v.transpose().multiply(v).getDoubleElement(1, 1));
			if (remainder > level * length && remainder > 0) {
				v = v.divide(remainder);
				basis.add(v);
				candidates.add(A.multiply(v));
			}
		}
		if (basis.size() == n) {
			return new DoubleMatrix[] {A, B, C};
		}
		DoubleMatrix V = new DoubleMatrix(n, 0);
		for (DoubleMatrix q : basis) {
			V = V.appendRight(q);
		}
		return new DoubleMatrix[] {V.transpose().multiply(A).multiply(V), V.transpose().multiply(B), C.multiply(V)};
	}
}
