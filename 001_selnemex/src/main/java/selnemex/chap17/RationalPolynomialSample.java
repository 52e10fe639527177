/*
 * Divides s + 1 by 2 s + 3 to get a rational polynomial and prints it, then renames its variable
 * to x and prints it again.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式（RationalPolynomial）
 *   (1 + s)/(3 + 2 s)
 *   (1 + x)/(3 + 2 x)
 */
public class RationalPolynomialSample {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		Polynomial n = s.add(1);
		Polynomial d = s.multiply(2).add(3);
		RationalPolynomial r = n.divide(d);   // 割り算で分子 n、分母 d の有理多項式を作る

		r.print("r");
		r.setVariable("x");
		r.print("r");
	}

}
