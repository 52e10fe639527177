/*
 * Removes whole-turn jumps from phase series in degrees, where each matrix row is one series.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 位相のとびを取り除きます。
 */
public class Unwrap {

	private Unwrap() {
	}

	/**
	 * 各行に沿って, 隣との差が180度を超えるところで360度の倍数を足して位相を連続にします。
	 * 
	 * @param phase 位相[deg]の行列(各行が一つの系列)
	 * @return 連続にした位相[deg]
	 */
	public static DoubleMatrix unwrapRowWise(DoubleMatrix phase) {
		final DoubleMatrix unwrapped = phase.createClone();
		for (int i = 1; i <= phase.getRowSize(); i++) {
			double shift = 0;
			for (int j = 2; j <= phase.getColumnSize(); j++) {
				final double step = phase.getDoubleElement(i, j) - phase.getDoubleElement(i, j - 1);
				// The shift adds up whole turns over all earlier raw steps. A step of 350 rounds
				// to one turn, so the shift drops by 360. Column 1 keeps its cloned value.
				shift -= 360 * Math.round(step / 360);
				unwrapped.setElement(i, j, phase.getDoubleElement(i, j) + shift);
			}
		}
		return unwrapped;
	}
}
