/*
 * Builds one polynomial in s and one in x by chaining power, multiply and add on a bare variable
 * polynomial, and prints each one.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式
 *   2 s^2 + 3 s + 4
 *   3 x^3 + x^2 +3 x + 4
 */
public class PolynomialSample1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		Polynomial p = s.power(2).multiply(2).add(s.multiply(3)).add(4);
		p.print("p");

		Polynomial x = new Polynomial("x");
		Polynomial q = x.power(3).multiply(3).add(x.power(2)).add(x.multiply(3)).add(4);
		q.print("q");
	}

}
