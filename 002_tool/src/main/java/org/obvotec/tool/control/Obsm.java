package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 可観測行列を求めます。
 */
public class Obsm {

	private Obsm() {
	}

	/**
	 * 可観測行列 [C; CA; CA^2; ... ; CA^(n-1)] を求めます。
	 * 
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param A n行n列の行列A
	 * @param C n列の行列C
	 * @return 可観測行列
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM obsm(RM A, RM C) {
		if (A.getRowSize() != A.getColumnSize() || C.getColumnSize() != A.getColumnSize()) {
			throw new IllegalArgumentException(Messages.getString("Obsm.0")); //$NON-NLS-1$
		}
		RM N = C;
		RM CAk = C;
		for (int k = 1; k < A.getRowSize(); k++) {
			CAk = CAk.multiply(A);
			N = N.appendDown(CAk);
		}
		return N;
	}
}
