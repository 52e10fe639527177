/*
 * Builds 1/(s + 1)^2 and 1/(s^2 + 2 s + 1) by different routes and prints whether equals finds
 * them equal.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式の等号
 *   1/(1 + 2 s + s^2)
 *   1/(1 + 2 s + s^2)
 */
public class RationalPolynomialEquality {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// (s + 1)^2 expands to s^2 + 2 s + 1, so r1 and r2 are the same function.
		RationalPolynomial r1 = s.add(1).power(2).inverse();
		RationalPolynomial r2 = s.power(2).add(s.multiply(2)).add(1).inverse();

		System.out.println("(r1 == r2) = " + r1.equals(r2));
	}

}
