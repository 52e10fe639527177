package org.obvotec.tool.control;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 状態空間モデルを零点, 極, ゲインに変換します。
 */
public class Ss2zp {

	private Ss2zp() {
	}

	/**
	 * 入力1から各出力への伝達関数の零点, 極, ゲインを求めます(Ss2tfの分子と分母をTf2zpに渡します)。
	 * 
	 * @param A 行列A
	 * @param B 行列B
	 * @param C 行列C
	 * @param D 行列D
	 * @return 零点(各列が各出力, 零点のない位置は無限大), 極の列ベクトル, ゲインの列ベクトルのリスト
	 */
	public static List<DoubleComplexMatrix> ss2zp(DoubleMatrix A, DoubleMatrix B, DoubleMatrix C, DoubleMatrix D) {
		final List<DoubleMatrix> numDen = Ss2tf.ss2tf(A, B, C, D);
		return Tf2zp.tf2zp(numDen.get(0), numDen.get(1));
	}
}
