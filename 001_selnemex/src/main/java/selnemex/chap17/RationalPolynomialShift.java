package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式の移動
 *   (s + 2)/(3 + 2 s)
 *   (s^2 + 2 s)/(3 + 2 s)
 *   (s^3 + 2 s^2)/(3 + 2 s)
 *   (s^2 + 2 s)/(3 + 2 s)
 */
public class RationalPolynomialShift {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r = s.add(2).divide(s.multiply(2).add(3));

		// Only the numerator gains the factor s, and the denominator 2 s + 3 stays the same.
		RationalPolynomial r1 = r.shiftHigher();   // r1 = r s
		r1.print("r1");
		RationalPolynomial r2 = r.shiftHigher(2);  // r2 = r s^2
		r2.print("r2");
		// The numerator of r2, s^3 + 2 s^2, has no constant term, so shifting down gives back r1
		// exactly.
		RationalPolynomial r3 = r2.shiftLower();   // r3 = r s
		r3.print("r3");
	}

}
