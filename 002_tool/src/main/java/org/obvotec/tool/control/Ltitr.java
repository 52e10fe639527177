package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 時間応答を求めるクラスです。
 * 
 */
public class Ltitr {

	/**
	 * 時間応答を求める。
	 * 
	 * @param A 係数行列A
	 * @param B 係数行列B
	 * @param inputSequence 入力シーケンス
	 * @return 時間応答
	 */
	public static DoubleMatrix ltitr(final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix inputSequence) {
		// The initial state defaults to zero, with as many rows as A has columns.
		return ltitr(A, B, inputSequence, A.createZero(A.getColumnSize(), 1));
	}

	/**
	 * 時間応答を求める。
	 * 
	 * @param A 係数行列A
	 * @param B 係数行列B
	 * @param inputSequence 入力シーケンス
	 * @param x0 X0
	 * @return 時間応答
	 */
	public static DoubleMatrix ltitr(final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix inputSequence, final DoubleMatrix x0) {
		DoubleMatrix U = inputSequence;
		String errorMessage = Abcdchk.abcdchk(A, B);

		if (errorMessage.length() > 0) {
			throw new RuntimeException(errorMessage);
		}
		// A tall input sequence is transposed so that each column is one time step.
		if (U.getRowSize() > U.getColumnSize()) {
			U = (DoubleMatrix) U.transpose();
		}

		final int xSize = A.getColumnSize();
		final int N = U.length();

		DoubleMatrix X = A.createZero(xSize, N);

		DoubleMatrix x = x0;

		for (int i = 1; i <= N; i++) {
			// Column i stores the state before input i, so column 1 is x0 and the state after the
			// last input is not kept.
			X.setSubMatrix(1, X.getRowSize(), i, i, x);

			DoubleMatrix u = (DoubleMatrix) U.getColumnVector(i);

			// x(k+1) = A x(k) + B u(k).
			x = A.multiply(x).add(B.multiply(u));
		}

		if (inputSequence.getRowSize() > inputSequence.getColumnSize()) {
			return (DoubleMatrix) X.transpose();
		} else {
			return X;
		}
	}
}
