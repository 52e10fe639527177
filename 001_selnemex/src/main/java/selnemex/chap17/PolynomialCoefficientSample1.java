package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の係数を取り出すサンプルプログラム
 */
public class PolynomialCoefficientSample1 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Reads single coefficients out of a real and a complex polynomial and prints them.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成して係数を取り出す
		Polynomial p = s.power(2).multiply(2).add(s.multiply(3)).add(4);		
		// p = 2s^2 + 3s + 4 has degree 2, so index 1 names the s coefficient 3 whether indices
		// count from the constant or from the leading term.
		Object tmp_p = p.getCoefficient(1);
		System.out.println("p(1) = " + tmp_p);

		// 複素数多項式を作成して係数を取り出す
		Polynomial cq = s.power(2).multiply(new DoubleComplexNumber(1, 2)).add(s.multiply(new DoubleComplexNumber(3, 4))).add(new DoubleComplexNumber(5, 6));		
		// The Object result is turned into text by string concatenation, which calls its toString.
		Object tmp_cq = cq.getCoefficient(2);
		System.out.println("cq(1) = " + tmp_cq);
	}
}
