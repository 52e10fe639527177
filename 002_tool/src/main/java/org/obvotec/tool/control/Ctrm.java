package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 可制御行列を求めます。
 */
public class Ctrm {

	private Ctrm() {
	}

	/**
	 * 可制御行列 [B AB A^2B ... A^(n-1)B] を求めます。
	 * 
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param A n行n列の行列A
	 * @param B n行の行列B
	 * @return 可制御行列
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM ctrm(RM A, RM B) {
		final String message = Abcdchk.abcdchk(A, B);
		if (message.length() > 0) {
			throw new IllegalArgumentException(message);
		}
		RM V = B;
		RM AkB = B;
		for (int k = 1; k < A.getRowSize(); k++) {
			AkB = A.multiply(AkB);
			V = V.appendRight(AkB);
		}
		return V;
	}
}
