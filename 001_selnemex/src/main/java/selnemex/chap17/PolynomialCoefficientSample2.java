package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の係数を設定するサンプルプログラム
 */
public class PolynomialCoefficientSample2 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Overwrites one coefficient each of a real and a complex polynomial, then prints both.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成してから、係数に7を設定
		Polynomial p = s.power(2).multiply(2).add(s.multiply(3)).add(4);		
		// setCoefficient is called only for its effect on p; no returned value is kept, and the
		// other coefficients stay as built.
		p.setCoefficient(0, 7);

		p.print("p");

		// 複素数多項式を作成してから、係数に8+9iを設定
		Polynomial cq = s.power(2).multiply(new DoubleComplexNumber(1, 2)).add(s.multiply(new DoubleComplexNumber(3, 4))).add(new DoubleComplexNumber(5, 6));		
		// The new coefficient 8+9i is complex, matching the coefficient type of cq.
		cq.setCoefficient(2, new DoubleComplexNumber(8, 9));
		
		cq.print("cq");
	}
}
