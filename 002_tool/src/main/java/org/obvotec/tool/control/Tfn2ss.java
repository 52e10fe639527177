package org.obvotec.tool.control;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 伝達関数を状態空間モデルに変換します。
 */
public class Tfn2ss {

	private Tfn2ss() {
	}

	/**
	 * @param g プロパーな伝達関数
	 * @return Tf2ssの可制御正準形の行列A, B, C, Dのリスト
	 */
	public static List<DoubleMatrix> tfn2ss(DoubleRationalPolynomial g) {
		final List<DoubleMatrix> numDen = Tfn2tf.tfn2tf(g);
		return Tf2ss.tf2ss(numDen.get(0), numDen.get(1));
	}
}
