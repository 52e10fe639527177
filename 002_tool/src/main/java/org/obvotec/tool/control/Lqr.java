package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.eig.DoubleEigenSolution;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 最適レギュレータ(LQR)の状態フィードバックゲインを求めます。
 */
public class Lqr {

	private Lqr() {
	}

	/**
	 * 評価関数 J = ∫(x'Qx + u'Ru)dt を最小にする u = -Fx のゲインFを, リッカチ方程式
	 * A'P + PA - PBR^-1B'P + Q = 0 の安定化解Pから F = R^-1B'P として求めます。
	 * Pはハミルトン行列 [A -BR^-1B'; -Q -A'] の実部が負の固有値に対する固有ベクトル [X1; X2] から P = X2 X1^-1 です。
	 * 
	 * @param A 行列A
	 * @param B 行列B
	 * @param Q 状態の重み(対称, 半正定)
	 * @param R 入力の重み(対称, 正定)
	 * @return ゲインFとリッカチ方程式の解Pのリスト
	 */
	public static List<DoubleMatrix> lqr(DoubleMatrix A, DoubleMatrix B, DoubleMatrix Q, DoubleMatrix R) {
		final String message = Abcdchk.abcdchk(A, B);
		if (message.length() > 0) {
			throw new IllegalArgumentException(message);
		}
		final int n = A.getRowSize();
		final DoubleMatrix H = A.appendRight(B.multiply(R.leftDivide(B.transpose())).unaryMinus()).appendDown(Q.unaryMinus().appendRight(A.transpose().unaryMinus()));
		final DoubleEigenSolution eigen = H.eigenDecompose();
		final DoubleComplexMatrix vectors = new DoubleComplexMatrix(eigen.getRealVector(), eigen.getImagVector());
		final DoubleComplexMatrix X = new DoubleComplexMatrix(2 * n, n);
		int stable = 0;
		for (int k = 1; k <= 2 * n; k++) {
			if (eigen.getRealValue().getDoubleElement(k, k) < 0 && ++stable <= n) {
				X.setColumnVectors(stable, stable, vectors.getColumnVectors(k, k));
			}
		}
		// A Hamiltonian matrix has its eigenvalues in pairs l and -l; n of them must lie to the left.
		if (stable != n) {
			throw new ArithmeticException(Messages.getString("Lqr.0")); //$NON-NLS-1$
		}
		final DoubleComplexMatrix X1 = X.getRowVectors(1, n);
		final DoubleComplexMatrix X2 = X.getRowVectors(n + 1, 2 * n);
		final DoubleMatrix P0 = X1.transpose().leftDivide(X2.transpose()).transpose().getRealPart();
		final DoubleMatrix P = P0.add(P0.transpose()).divide(2);
		final DoubleMatrix F = R.leftDivide(B.transpose().multiply(P));
		return new ArrayList<>(Arrays.asList(F, P));
	}
}
