/*
 * Substitutes a 2x2 numeric matrix into a 2x2 polynomial matrix with evaluate, as opposed to
 * evaluateElementWise, and prints the resulting matrix.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式行列の代入
 *   1 + s     2 + s
 *   3 + s     4 + s
 *   a = 1 2
 *       3 4
 */
public class PolynomialMatrixEvaluation1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// As a matrix polynomial, r equals a matrix of ones times s plus the constant matrix of 1,
		// 2, 3 and 4.
		PolynomialMatrix r = new PolynomialMatrix(new Polynomial[][] {{s.add(1), s.add(2)}, {s.add(3), s.add(4)}});
		Matrix a = new DoubleMatrix(new double[][] {{1, 2}, {3, 4}});
		Matrix b = r.evaluate(a);

		b.print("b");
	}

}
