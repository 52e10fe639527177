package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 線形系のインパルス応答を求めます。
 */
public class Impulse {

	private Impulse() {
	}

	/**
	 * 入力inputNumberへの単位インパルスに対する応答 x(t) = exp(At) B_i, y(t) = C x(t) を時刻Tで求めます。
	 * 
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @param inputNumber 入力番号(1から)
	 * @param T 時刻の行ベクトル(増加順)
	 * @return 出力Y(出力の数×時刻の数)と状態X(状態の数×時刻の数)のリスト
	 */
	public static List<DoubleMatrix> impulse(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D, int inputNumber, DoubleMatrix T) {
		final String message = Abcdchk.abcdchk(A, B, C, D);
		if (message.length() > 0) {
			throw new IllegalArgumentException(message);
		}
		final int N = T.length();
		final DoubleMatrix X = new DoubleMatrix(A.getRowSize(), N);
		DoubleMatrix x = B.getColumnVector(inputNumber);
		double t = 0;
		double step = Double.NaN;
		DoubleMatrix transition = null;
		for (int k = 1; k <= N; k++) {
			final double next = T.getDoubleElement(k);
			// The transition matrix exp(A dt) is formed again only when the time step changes.
			if (transition == null || Math.abs(next - t - step) > 1e-12 * Math.max(1, Math.abs(step))) {
				step = next - t;
				transition = A.multiply(step).exp();
			}
			x = transition.multiply(x);
			t = next;
			X.setColumnVector(k, x);
		}
		return new ArrayList<>(Arrays.asList(C.multiply(X), X));
	}
}
