/*
 * Differentiates a one-dimensional rational polynomial matrix of 1/s and 2/(2 s + 1) once and
 * twice and prints both results.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 導関数と積分のサンプル（有理多項式行列）
 *   1/s
 *   2/(1 + 2 s)
 */
public class RationalPolynomialMatrixDerivativeIntegral {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// By the quotient rule, 1/s gives -1/s^2 and then 2/s^3, while 2/(2 s + 1) gives -4/(2 s +
		// 1)^2 and then 16/(2 s + 1)^3.
		RationalPolynomialMatrix a =
			new RationalPolynomialMatrix(new RationalPolynomial[] {
				s.inverse(),
				new RationalPolynomial(2.0, s.multiply(2).add(1))
			});
		Matrix a1 = a.derivative();
		Matrix a2 = a.derivative(2);

		a1.print("a1");
		a2.print("a2");
	}

}
