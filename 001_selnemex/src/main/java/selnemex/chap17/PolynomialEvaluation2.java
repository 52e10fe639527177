package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 多項式に多項式や有理分数を代入するサンプルプログラム
 */
public class PolynomialEvaluation2 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Substitutes a polynomial and a rational polynomial for s in 3s^2 + 4s + 5 and prints
		// both results.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成
		Polynomial p = s.power(2).multiply(3).add(s.multiply(4)).add(5);		
		
		// 3(s+1)^2+4(s+1)+5を計算
		Polynomial q = p.evaluate(s.add(1));
		
		// 3(1 / (s+1))^2 + 4 / (s+1) + 5を計算
		RationalPolynomial t = p.evaluate(s.add(1).inverse());	
		
		// Expanded, q = 3s^2 + 10s + 12, and t has the value (5s^2 + 14s + 12)/(s^2 + 2s + 1).
		q.print("q");
		t.print("t");
	}
}
