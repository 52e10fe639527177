package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式に数値を代入して計算するサンプルプログラム
 */
public class PolynomialEvaluation1 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Substitutes a real and a complex number into p = 3s^2 + 4s + 5 and prints both values.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成
		Polynomial p = s.power(2).multiply(3).add(s.multiply(4)).add(5);		
		// p(2) = 12 + 8 + 5 = 25; the cast expects a DoubleNumber result.
		double a = ((DoubleNumber) p.evaluate(2)).doubleValue();
		
		System.out.println("a = " + a);
		
		// With (1+2i)^2 = -3+4i, p(1+2i) = (-9+12i) + (4+8i) + 5 = 20i; the cast expects a complex
		// result.
		DoubleComplexNumber b = (DoubleComplexNumber) p.evaluate(new DoubleComplexNumber(1, 2));
		
		b.print("b");
	}
}
