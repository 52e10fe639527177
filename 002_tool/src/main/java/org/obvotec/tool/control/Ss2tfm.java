package org.obvotec.tool.control;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 状態空間モデルを伝達関数行列に変換します。
 */
public class Ss2tfm {

	private Ss2tfm() {
	}

	/**
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @param simplify trueならば各要素の共通因子を約分する
	 * @return 伝達関数行列 C (sI - A)^-1 B + D
	 */
	public static DoubleRationalPolynomialMatrix ss2tfm(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D, boolean simplify) {
		return ss2tfm(A, B, C, D, simplify, Double.NaN);
	}

	/**
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @param simplify trueならば各要素の共通因子を約分する
	 * @param tolerance 係数を整理し約分する際の許容誤差
	 * @return 伝達関数行列 C (sI - A)^-1 B + D
	 */
	public static DoubleRationalPolynomialMatrix ss2tfm(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D, boolean simplify, double tolerance) {
		final DoubleRationalPolynomial[][] elements = new DoubleRationalPolynomial[C.getRowSize()][B.getColumnSize()];
		// Each input gives one column: the outputs over the common denominator det(sI - A).
		for (int j = 1; j <= B.getColumnSize(); j++) {
			final List<DoubleMatrix> numDen = Ss2tf.ss2tf(A, B.getColumnVector(j), C, D.getColumnVector(j));
			final DoubleRationalPolynomialMatrix column = Double.isNaN(tolerance) ? Tf2tfm.tf2tfm(numDen.get(0), numDen.get(1), simplify) : Tf2tfm.tf2tfm(numDen.get(0), numDen.get(1), simplify, tolerance);
			for (int i = 1; i <= C.getRowSize(); i++) {
				elements[i - 1][j - 1] = column.getElement(i, 1);
			}
		}
		return new DoubleRationalPolynomialMatrix(elements);
	}
}
