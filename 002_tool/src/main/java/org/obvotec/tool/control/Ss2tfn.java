package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 状態空間モデルを伝達関数に変換します。
 */
public class Ss2tfn {

	private Ss2tfn() {
	}

	/**
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @return 入力1から出力1への伝達関数 C (sI - A)^-1 B + D (約分しない)
	 */
	public static DoubleRationalPolynomial ss2tfn(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D) {
		return Ss2tfm.ss2tfm(A, B, C, D, false).getElement(1, 1);
	}

	/**
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @return 入力1から出力1への伝達関数 C (sI - A)^-1 B + D (約分しない)
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> AnyRealRationalPolynomial<RS, RM, CS, CM> ss2tfn(RM A, RM B, RM C, RM D) {
		final DoubleRationalPolynomial g = ss2tfn(LinearSystemFactory.toDouble(A), LinearSystemFactory.toDouble(B), LinearSystemFactory.toDouble(C), LinearSystemFactory.toDouble(D));
		return LinearSystemFactory.toReal(g, D.getElement(1, 1));
	}
}
