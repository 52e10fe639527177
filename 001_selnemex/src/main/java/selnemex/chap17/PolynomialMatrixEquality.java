/*
 * Builds the same 2x2 matrix of 1 + s to 4 + s in two ways and prints whether equals reports the
 * two as equal.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 多項式行列の等号
 *   1 + s     2 + s
 *   3 + s     4 + s
 */
public class PolynomialMatrixEquality {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		Matrix a = new PolynomialMatrix(new Polynomial[][] {{s.add(1), s.add(2)}, {s.add(3), s.add(4)}});
		// Adding s to each entry of the numeric matrix gives 1 + s, 2 + s, 3 + s and 4 + s, which
		// match a entry for entry.
		Matrix b = new DoubleMatrix(new double[][] {{1, 2}, {3, 4}}).addElementWise((Scalar)s);

		System.out.println("(a == b) = " + a.equals(b));
	}

}
