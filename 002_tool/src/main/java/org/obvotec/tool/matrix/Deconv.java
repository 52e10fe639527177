package org.obvotec.tool.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 多項式の割り算(係数ベクトルの逆畳み込み)を行います。
 */
public class Deconv {

	private Deconv() {
	}

	/**
	 * b = q a + r となる商qと余りr(次数がaより低い)を求めます。係数ベクトルは多項式の係数ベクトル
	 * (getCoefficients)と同じ昇べきの順です。
	 * 
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param b 割られる多項式の係数の行ベクトル
	 * @param a 割る多項式の係数の行ベクトル(最高次の係数は0でない)
	 * @return 商qの係数と, bと同じ長さの余りrの係数のリスト
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<RM> deconv(RM b, RM a) {
		final int nb = b.length();
		final int na = a.length();
		final RS unit = b.getElement(1).createUnit();
		if (a.getElement(na).isZero()) {
			throw new IllegalArgumentException(Messages.getString("Deconv.1")); //$NON-NLS-1$
		}
		final double[] r = new double[nb];
		for (int k = 1; k <= nb; k++) {
			r[k - 1] = b.getElement(k).toDouble();
		}
		final RM q = unit.createZeroGrid(1, Math.max(1, nb - na + 1));
		// Long division from the highest power down: each step removes the leading term of r.
		for (int k = nb - na; k >= 0; k--) {
			final double coefficient = r[k + na - 1] / a.getElement(na).toDouble();
			q.setElement(1, k + 1, coefficient);
			for (int m = 0; m < na; m++) {
				r[k + m] -= coefficient * a.getElement(m + 1).toDouble();
			}
		}
		final RM remainder = unit.createZeroGrid(1, nb);
		for (int k = 0; k < nb - Math.max(0, nb - na + 1); k++) {
			remainder.setElement(1, k + 1, r[k]);
		}
		return new ArrayList<>(Arrays.asList(q, remainder));
	}
}
