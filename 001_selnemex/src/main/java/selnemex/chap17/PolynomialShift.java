package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の移動
 *   3 s^2 + 4 s + 5
 *   3 s^3 + 4 s^2 + 5 s
 *   3 s^4 + 4 s^3 + 5 s^2
 *   3 s^3 + 4 s^2 + 5 s
 */
public class PolynomialShift {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		Polynomial p = s.power(2).multiply(3).add(s.multiply(4)).add(5);

		Polynomial p1 = p.shiftHigher();   // p1 = p s
		p1.print("p1");
		Polynomial p2 = p.shiftHigher(2);  // p2 = p s^2
		p2.print("p2");
		// p2 has no constant term, so shifting down loses nothing and p3 equals p1, 3 s^3 + 4 s^2
		// + 5 s.
		Polynomial p3 = p2.shiftLower();   // p3 = p s
		p3.print("p3");
	}

}
