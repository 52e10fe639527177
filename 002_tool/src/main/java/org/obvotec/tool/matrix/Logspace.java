package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;

/**
 * 対数で等間隔の値の行ベクトルを作ります。
 */
public class Logspace {

	private Logspace() {
	}

	/**
	 * @param start 最初の値(正)
	 * @param end 最後の値(正)
	 * @param size 値の数
	 * @return startからendまで対数で等間隔のsize個の値
	 */
	public static DoubleMatrix logspace(double start, double end, int size) {
		return LogarithmicallySpacedVector.create(Math.log10(start), Math.log10(end), size);
	}
}
