/*
 * Turns a rational function back into the descending-order row vectors Tf2ss takes, by reversing
 * the ascending coefficient vectors of numerator and denominator.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 伝達関数を分子と分母の係数ベクトルに変換します。
 */
public class Tfn2tf {

	private Tfn2tf() {
	}

	/**
	 * 係数はTf2ssが受け取る降べきの順に並び, 分子は分母と同じ長さになるよう前に0を補います。
	 * 
	 * @param g 伝達関数
	 * @return 分子と分母の係数の行ベクトルのリスト
	 */
	public static List<DoubleMatrix> tfn2tf(DoubleRationalPolynomial g) {
		final DoubleMatrix num = g.getNumerator().getCoefficients().flipLeftRight();
		final DoubleMatrix den = g.getDenominator().getCoefficients().flipLeftRight();
		// For 1/(s^2 + 3s + 2) the denominator has three coefficients and the numerator one, so
		// two leading zeros give [0 0 1]; a numerator at least as long gets none.
		final int padding = Math.max(0, den.getColumnSize() - num.getColumnSize());
		return new ArrayList<>(Arrays.asList(new DoubleMatrix(1, padding).appendRight(num), den));
	}
}
