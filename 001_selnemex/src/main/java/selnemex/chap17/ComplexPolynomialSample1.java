package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 複素数多項式の作成法のサンプルプログラム
 *
 */
public class ComplexPolynomialSample1 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds one complex-coefficient polynomial in two ways and prints both.
		Polynomial s = new Polynomial("s");
		
		// 複素数係数を持つ多項式を作成
		Polynomial cp = s.multiply(new DoubleComplexNumber(1, 2)).add(new DoubleComplexNumber(3, 4));
		
		cp.print("cp");

		// 実数係数多項式を作成してから、iを掛けて、複素係数多項式を作成
		DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		// (s+3) + i(2s+4) = (1+2i)s + (3+4i), so cq is the same polynomial as cp.
		Polynomial cq = s.add(3).add(s.multiply(2).add(4).multiply(i));
		
		cq.print("cq");
	}
}
