package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.tool.matrix.Makepoly;

/**
 * 状態空間モデルを伝達関数の分子と分母の係数に変換します。
 */
public class Ss2tf {

	private Ss2tf() {
	}

	/**
	 * 入力1から各出力への伝達関数 num_i(s)/den(s) = C_i (sI - A)^-1 B_1 + D_i1 を求めます。
	 * den(s) = det(sI - A), num_i(s) = det(sI - A + B_1 C_i) - den(s) + D_i1 den(s) です。
	 * 係数は多項式の係数ベクトル(DoublePolynomial#getCoefficients)と同じ昇べきの順に並びます。
	 * 
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @return 各行が各出力の分子の係数である行列と, 分母の係数の行ベクトルのリスト(どちらも状態の数+1列)
	 */
	public static List<DoubleMatrix> ss2tf(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D) {
		final String message = Abcdchk.abcdchk(A, B, C, D);
		if (message.length() > 0) {
			throw new IllegalArgumentException(message);
		}
		final int n = A.getRowSize();
		final DoublePolynomial den = Makepoly.makepoly(A);
		final DoubleMatrix num = new DoubleMatrix(C.getRowSize(), n + 1);
		final DoubleMatrix b = B.getColumnVector(1);
		for (int i = 1; i <= C.getRowSize(); i++) {
			final DoubleMatrix c = C.getRowVector(i);
			final DoublePolynomial p = Makepoly.makepoly(A.subtract(b.multiply(c))).subtract(den).add(den.multiply(D.getDoubleElement(i, 1)));
			num.setRowVector(i, coefficients(p, n + 1));
		}
		return new ArrayList<>(Arrays.asList(num, coefficients(den, n + 1)));
	}

	/** @return the coefficients of p in ascending powers, padded with zeros to size */
	private static DoubleMatrix coefficients(DoublePolynomial p, int size) {
		final DoubleMatrix c = new DoubleMatrix(1, size);
		for (int k = 0; k < size; k++) {
			c.setElement(1, k + 1, p.getCoefficient(k));
		}
		return c;
	}
}
