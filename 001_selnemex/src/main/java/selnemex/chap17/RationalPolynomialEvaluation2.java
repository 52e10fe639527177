/*
 * Substitutes s + 1 and then 1/(s + 1) for s in (s + 2)/(2 s + 3), simplifies the second result,
 * and prints both.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.matrix.Simplify;

/**
 * 有理多項式の代入
 *   (s + 2)/(3 + 2 s)
 *   q = (s + 3)/(2 s + 5)
 *   t = (2 s + 3)/(3 s + 5)
 */
public class RationalPolynomialEvaluation2 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r = s.add(2).divide(s.multiply(2).add(3));
		RationalPolynomial q = r.evaluate(s.add(1));
		// With 1/(s + 1), the top is (2 s + 3)/(s + 1) and the bottom is (3 s + 5)/(s + 1), so the
		// shared s + 1 cancels.
		RationalPolynomial t = Simplify.simplify(r.evaluate(s.add(1).inverse()));

		q.print("q");
		t.print("t");
	}

}
