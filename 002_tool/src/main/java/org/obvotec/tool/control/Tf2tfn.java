/*
 * Builds a rational function from two row vectors in descending powers by reversing each into the
 * ascending order DoublePolynomial takes; [1 2 3] for s^2 + 2s + 3 becomes [3 2 1].
 */
package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 分子と分母の係数ベクトルを伝達関数に変換します。
 */
public class Tf2tfn {

	private Tf2tfn() {
	}

	/**
	 * @param numerator 分子の係数の行ベクトル(Tf2ssと同じ降べきの順)
	 * @param denominator 分母の係数の行ベクトル(降べきの順)
	 * @return 伝達関数
	 */
	public static DoubleRationalPolynomial tf2tfn(DoubleMatrix numerator, DoubleMatrix denominator) {
		return new DoubleRationalPolynomial(new DoublePolynomial(numerator.flipLeftRight()), new DoublePolynomial(denominator.flipLeftRight()));
	}
}
