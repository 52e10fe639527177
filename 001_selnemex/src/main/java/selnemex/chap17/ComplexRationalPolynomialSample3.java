package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理型複素数多項式から実部、虚部を取り出すサンプルプログラム
 */
public class ComplexRationalPolynomialSample3 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Splits a complex rational polynomial into its real and imaginary parts and prints each.
		Polynomial s = new Polynomial("s");
		
		// 有理型複素数多項式を作成
		Polynomial n = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(1, 4));
		Polynomial d = s.multiply(2).add(3);
		// cr = ((1+i)s + (1+4i))/(2s+3). With a real denominator, Re(cr) = (s+1)/(2s+3) and Im(cr)
		// = (s+4)/(2s+3).
		RationalPolynomial cr = n.divide(d);

		// 実部を取り出して、表示
		RationalPolynomial re = cr.getRealPart();
		re.print("Re(cr)");

		// 虚部を取り出して、表示
		RationalPolynomial im = cr.getImaginaryPart();
		im.print("Im(cr)");
	}
}
