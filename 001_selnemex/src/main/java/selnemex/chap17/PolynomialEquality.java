package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の等式を判定するサンプルプログラム
 */
public class PolynomialEquality {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Uses equals to check whether (s+1)^2 and s^2 + 2s + 1 are the same polynomial, then
		// prints the result.
		Polynomial s = new Polynomial("s");
		
		// 2つの多項式が等しいかを判定する
		Polynomial p1 = s.add(1).power(2);		
		// Expanded, p1 is also s^2 + 2s + 1.
		Polynomial p2 = s.power(2).add(s.multiply(2)).add(1);		

		System.out.println("(p1 == p2) = " + p1.equals(p2));
	}
}
