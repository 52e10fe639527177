package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 2つの状態空間モデルの直列結合を求めます。
 */
public class Series {

	private Series() {
	}

	/**
	 * システム1の出力をシステム2の入力とする直列結合を求めます。状態は [x1; x2] の順です。
	 * 
	 * @param A1 システム1の行列A
	 * @param B1 システム1の行列B
	 * @param C1 システム1の行列C
	 * @param D1 システム1の行列D
	 * @param A2 システム2の行列A
	 * @param B2 システム2の行列B
	 * @param C2 システム2の行列C
	 * @param D2 システム2の行列D
	 * @return 結合したシステムの行列A, B, C, Dのリスト
	 */
	public static List<DoubleMatrix> series(DoubleMatrix A1, DoubleMatrix B1, DoubleMatrix C1, DoubleMatrix D1, DoubleMatrix A2, DoubleMatrix B2, DoubleMatrix C2, DoubleMatrix D2) {
		for (String message : new String[] {Abcdchk.abcdchk(A1, B1, C1, D1), Abcdchk.abcdchk(A2, B2, C2, D2)}) {
			if (message.length() > 0) {
				throw new IllegalArgumentException(message);
			}
		}
		final DoubleMatrix A = A1.appendRight(new DoubleMatrix(A1.getRowSize(), A2.getColumnSize())).appendDown(B2.multiply(C1).appendRight(A2));
		final DoubleMatrix B = B1.appendDown(B2.multiply(D1));
		final DoubleMatrix C = D2.multiply(C1).appendRight(C2);
		final DoubleMatrix D = D2.multiply(D1);
		return new ArrayList<>(Arrays.asList(A, B, C, D));
	}
}
