package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 複素数多項式への変換と実部・虚部の取り出しのサンプルプログラム
 * 
 */
public class ComplexPolynomialSample2 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Converts a real polynomial to complex coefficients, then splits a complex polynomial
		// into real and imaginary parts. Each block keeps its variables local.
		Polynomial s = new Polynomial("s");
		
		{
			// 多項式を作成
			Polynomial p = s.power(2).multiply(2).add(s.multiply(3)).add(4);
			
			// 複素係数にする
			Polynomial cp = p.toComplex();
	
			// cp keeps the value 2s^2 + 3s + 4; only the coefficient type changes.
			cp.print("cp");
		}
		
		{
			// 複素数多項式を作成
			Polynomial cq = s.power(2).multiply(new DoubleComplexNumber(1, 2)).add(s.multiply(new DoubleComplexNumber(3, 4))).add(new DoubleComplexNumber(5, 6));
			
			// 実部と虚部を取り出す
			Polynomial qr = cq.getRealPart();
			// From cq = (1+2i)s^2 + (3+4i)s + (5+6i), the real part is s^2 + 3s + 5 and the
			// imaginary part is 2s^2 + 4s + 6.
			Polynomial qi = cq.getImaginaryPart();
			
			qr.print("Re(cq)");
			qi.print("Im(cq)");
		}
	}
}
