package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 導関数と積分のサンプル（有理多項式）
 *   (s + 2)/(2 s + 3)
 *   -1/(4 s^2 + 12 s + 9)
 *   4/(8 s^3 + 36 s^2 + 54 s + 27)
 */
public class RationalPolynomialDerivativeIntegral {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r = s.add(2).divide(s.multiply(2).add(3));
		// By the quotient rule, (2 s + 3) - 2 (s + 2) = -1, over (2 s + 3)^2.
		RationalPolynomial r1 = r.derivative();      // -1/(4 s^2 + 12 s + 9)
		// Differentiating -(2 s + 3)^-2 gives 4 (2 s + 3)^-3.
		RationalPolynomial r2 = r.derivative(2);     // 4/(8 s^3 + 36 s^2 + 54 s + 27)

		r1.print("r1");
		r2.print("r2");
	}

}
