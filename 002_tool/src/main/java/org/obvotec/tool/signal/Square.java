/*
 * Builds a square wave of ±1 with period 2π from a time matrix. For non-negative times it is high
 * for the first duty percent of each period.
 */
package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * 矩形方式で算出します.
 * 
 */
public class Square {
	/**
	 * @param t 時間配列
	 * @return 矩形信号
	 */
	public static DoubleMatrix square(DoubleMatrix t) {
		double duty = 50;
		return square(t, duty);
	}

	/**
	 * @param t 時間配列
	 * @param duty デューティ比
	 * @return 矩形信号
	 */
	public static DoubleMatrix square(DoubleMatrix t, double duty) {
		final DoubleNumber unit = t.getElement(1, 1).createUnit();
		final DoubleNumber pi = unit.createPI();
		// w0 is the phase where the high part ends, so duty 25 gives π/2.
		final DoubleNumber w0 = pi.multiply(2).multiply(duty).divide(100);

		final DoubleMatrix nt = t.remainderElementWise(pi.multiply(2));
		IntMatrix idx = nt.compareElementWise(".>", w0).orElementWise(nt.compareElementWise(".<", w0.subtract(pi.multiply(2)))).find();
		DoubleMatrix no = (DoubleMatrix) t.createZero();
		no.setSubVector(idx, t.createOnes(1, idx.length()));

		idx = t.compareElementWise(".<", 0).find();
		final DoubleMatrix ne = (DoubleMatrix) t.createZero();
		ne.setSubVector(idx, t.createOnes(1, idx.length()));

		// Each value is 1 plus its two flags, taken mod 2 and mapped to ±1. With duty 50 and t =
		// 3π/2, no is 1, so the value is −1; at t = π/2 it is 1.
		final DoubleMatrix wv = ne.add(no).add((DoubleMatrix) t.createOnes()).remainderElementWise(unit.multiply(2)).multiply(2).subtractElementWise(1);

		return wv;
	}
}
