package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;

/**
 * 等間隔の値の行ベクトルを作ります。
 */
public class Linspace {

	private Linspace() {
	}

	/**
	 * @param start 最初の値
	 * @param end 最後の値
	 * @return startからendまで等間隔の100個の値
	 */
	public static DoubleMatrix linspace(double start, double end) {
		return LinearlySpacedVector.create(start, end);
	}
}
