package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 状態空間モデルの係数行列の大きさが合っているか調べます。
 */
public class Abcdchk {

	private Abcdchk() {
	}

	/**
	 * @param A 行列A
	 * @param B 行列B
	 * @return 大きさが合っていれば空文字列, そうでなければその理由
	 */
	public static String abcdchk(Matrix A, Matrix B) {
		if (A.getRowSize() != A.getColumnSize()) {
			return Messages.getString("Abcdchk.0"); //$NON-NLS-1$
		}
		if (B.getRowSize() != A.getRowSize()) {
			return Messages.getString("Abcdchk.1"); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @return 大きさが合っていれば空文字列, そうでなければその理由
	 */
	public static String abcdchk(Matrix A, Matrix B, Matrix C, Matrix D) {
		final String message = abcdchk(A, B);
		if (message.length() > 0) {
			return message;
		}
		if (C.getColumnSize() != A.getColumnSize()) {
			return Messages.getString("Abcdchk.2"); //$NON-NLS-1$
		}
		if (D.getRowSize() != C.getRowSize() || D.getColumnSize() != B.getColumnSize()) {
			return Messages.getString("Abcdchk.3"); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}
}
