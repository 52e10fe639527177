/*
 * Substitutes a 2x2 numeric matrix into a 2x2 rational polynomial matrix with evaluate, the
 * ordinary product form as opposed to evaluateElementWise, and prints the result.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式行列の代入（通常の積形式）
 *   (1 + s)/(2 + s)   (3 + s)/(4 + s)
 *   (5 + s)/(6 + s)   (7 + s)/(8 + s)
 *   a = 1 2
 *       3 4
 */
public class RationalPolynomialMatrixEvaluation1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r11 = s.add(1).divide(s.add(2));
		RationalPolynomial r12 = s.add(3).divide(s.add(4));
		RationalPolynomial r21 = s.add(5).divide(s.add(6));
		RationalPolynomial r22 = s.add(7).divide(s.add(8));
		// Row by row, each entry has the form (s + 2k - 1)/(s + 2k) for k = 1 to 4, so r11 is k =
		// 1 and r22 is k = 4.
		RationalPolynomialMatrix r = new RationalPolynomialMatrix(new RationalPolynomial[][] {{r11, r12}, {r21, r22}});
		Matrix a = new DoubleMatrix(new double[][] {{1, 2}, {3, 4}});
		Matrix b = r.evaluate(a);

		b.print("b");
	}

}
