/*
 * Forms (s + 1)/(2 s + 3) and takes out its numerator and denominator as separate polynomials for
 * printing.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式の分子・分母
 *   (s + 1)/(2 s + 3)
 */
public class RationalPolynomialNumDenSample {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r = s.add(1).divide(s.multiply(2).add(3));
		Polynomial n = r.getNumerator();    // n = 1 + s
		Polynomial d = r.getDenominator();  // d = 3 + 2 s

		n.print("Nu(r)");
		d.print("De(r)");
	}

}
