/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * Builds Givens rotations.
 */
public class GivensMatrix {

	private GivensMatrix() {
	}

	/**
	 * The unitary G = [c s; -conj(s) c] with G * [x; y] = [r; 0], c real and non-negative.
	 * 
	 * @param x first element
	 * @param y second element
	 * @return the rotation
	 */
	public static DoubleComplexMatrix create(ComplexNumericalScalar<?, ?, ?, ?> x, ComplexNumericalScalar<?, ?, ?, ?> y) {
		final DoubleComplexNumber a = (DoubleComplexNumber)x;
		final DoubleComplexNumber b = (DoubleComplexNumber)y;
		final double absA = a.abs().getRealPartValue();
		DoubleComplexNumber c = new DoubleComplexNumber(0, 0);
		DoubleComplexNumber s = new DoubleComplexNumber(1, 0);
		if (absA != 0) {
			final double norm = Math.hypot(absA, b.abs().getRealPartValue());
			c = new DoubleComplexNumber(absA / norm, 0);
			s = a.multiply(1 / absA).multiply(b.conjugate().multiply(1 / norm));
		}
		return new DoubleComplexMatrix(new DoubleComplexNumber[][] {{c, s}, {s.conjugate().unaryMinus(), c}});
	}
}
