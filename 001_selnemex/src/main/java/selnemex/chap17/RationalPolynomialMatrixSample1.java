/*
 * Builds each entry of a 2x2 rational polynomial matrix by dividing one polynomial in s by
 * another, then wraps the four in a RationalPolynomialMatrix and prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式行列（RationalPolynomial を使う方法）
 *   (s + 1)/(s + 2)    (s + 3)/(s + 4)
 *   (s + 5)/(s + 6)    (s + 7)/(s + 8)
 */
public class RationalPolynomialMatrixSample1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// Calling divide on two polynomials yields a RationalPolynomial, which keeps the fraction
		// whole instead of taking a quotient.
		RationalPolynomial a11 = s.add(1).divide(s.add(2));
		RationalPolynomial a12 = s.add(3).divide(s.add(4));
		RationalPolynomial a21 = s.add(5).divide(s.add(6));
		RationalPolynomial a22 = s.add(7).divide(s.add(8));
		Matrix a = new RationalPolynomialMatrix(new RationalPolynomial[][] {{a11, a12}, {a21, a22}});

		a.print("a");
	}

}
