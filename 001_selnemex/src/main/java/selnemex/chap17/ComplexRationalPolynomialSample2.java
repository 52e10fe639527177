package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理型実多項式から有理型複素数多項式を作成するサンプル
 */
public class ComplexRationalPolynomialSample2 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Converts the real rational polynomial (s+1)/(2s+3) to complex-coefficient form and
		// prints it; the fraction keeps its value and only the coefficient type changes.
		Polynomial s = new Polynomial("s");
		
		// 有理型実多項式を作成
		RationalPolynomial r = s.add(1).divide(s.multiply(2).add(3));
		
		// 作成してから複素数に変換
		RationalPolynomial cr = r.toComplex();

		cr.print("cr");
	}
}
