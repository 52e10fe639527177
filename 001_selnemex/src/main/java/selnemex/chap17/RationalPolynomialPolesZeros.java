/*
 * Forms a rational polynomial from a quadratic numerator and a cubic denominator, then prints its
 * zeros and its poles as matrices.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式の零点と極
 *   (6 + 5 s + s^2)/(1 + s + s^2 + s^3)
 *   zeros = -3, -2
 *   poles = -1, i, -i
 */
public class RationalPolynomialPolesZeros {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// s^2 + 5 s + 6 = (s + 2)(s + 3) and s^3 + s^2 + s + 1 = (s + 1)(s^2 + 1), so no factor
		// cancels.
		Polynomial n = s.power(2).add(s.multiply(5)).add(6);
		Polynomial d = s.power(3).add(s.power(2)).add(s).add(1);
		RationalPolynomial r = n.divide(d);

		Matrix z = r.getZeros();
		z.print("zeros");
		Matrix p = r.getPoles();
		p.print("poles");
	}

}
