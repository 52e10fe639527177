package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 複素数有理分数を表すオブジェクトの作成のサンプルプログラム
 */
public class ComplexRationalPolynomialSample1 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds one complex rational polynomial in two ways and prints both. The first divides a
		// complex numerator by a real denominator; the second combines two real rational
		// polynomials as re + i*im.
		Polynomial s = new Polynomial("s");

		// 複素数係数の有理多項式を作成
		Polynomial n = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(1, 4));
		Polynomial d = s.multiply(2).add(3);
		RationalPolynomial cr = n.divide(d);
		
		cr.print("cr");

		// 実係数有理多項式 (s+1)/(2s+3), (s+4)/(2s+3) を作成
		RationalPolynomial re = s.add(1).divide(s.multiply(2).add(3));
		RationalPolynomial im = s.add(4).divide(s.multiply(2).add(3));
		
		// 実係数有理多項式に、虚数iを掛けて足す
		DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		// (s+1)/(2s+3) + i(s+4)/(2s+3) = ((1+i)s + (1+4i))/(2s+3), so ct has the same value as cr.
		RationalPolynomial ct = re.add(im.multiply(i));
		
		ct.print("ct");
	}
}
