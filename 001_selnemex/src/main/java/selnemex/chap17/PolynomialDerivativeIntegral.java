package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の微分、積分をするサンプルプログラム
 */
public class PolynomialDerivativeIntegral {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Differentiates and integrates p = 3s^2 + 4s + 5 and prints the four results.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成
		Polynomial p = s.power(2).multiply(3).add(s.multiply(4)).add(5);		

		// 微分、積分
		Polynomial p1 = p.derivative(1);
		// Each result is taken from p itself, not from the previous result. The first derivative
		// is 6s + 4 and the second is 6, and one integration gives s^3 + 2s^2 + 5s up to a
		// constant.
		Polynomial p2 = p.derivative(2);
		Polynomial p3 = p.integral(1);
		Polynomial p4 = p.integral(2);	
		
		p1.print("p1");
		p2.print("p2");
		p3.print("p3");
		p4.print("p4");
	}
}
