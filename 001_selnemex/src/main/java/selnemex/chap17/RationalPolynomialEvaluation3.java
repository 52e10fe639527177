/*
 * Evaluates the rational polynomial (s + 2)/(2 s + 3) at a 2x2 numeric matrix rather than a
 * number, and prints the Matrix that results.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式の代入
 *   (s + 2)/(3 + 2 s)
 */
public class RationalPolynomialEvaluation3 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r = s.add(2).divide(s.multiply(2).add(3));

		Matrix a = r.evaluate(new DoubleMatrix(new double[][]{{1, 2}, {3, 4}}));

		a.print("a");
	}

}
