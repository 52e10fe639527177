package selnemex.chap17;

import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 複素数多項式行列の実部と虚部を取り出すサンプルプログラム
 */
public class ComplexPolynomialMatrixRealImag {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds the same 2x2 complex polynomial matrix as ComplexPolynomialMatrix2, then splits
		// it into its real and imaginary parts and prints both.
		Polynomial s = new Polynomial("s");
		
		// 各成分ごとに多項式を作成し、PolynomialMatrixを作成
		Polynomial a11 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(1, 5));
		Polynomial a12 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(2, 6));
		Polynomial a21 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(3, 7));
		Polynomial a22 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(4, 8));
		// The casts that follow assume getRealPart and getImaginaryPart return PolynomialMatrix
		// objects; any other type raises ClassCastException.
		PolynomialMatrix a = new PolynomialMatrix(new Polynomial[][]{{a11, a12}, {a21, a22}});

		// getRealPartメソッドを使って実部だけを取り出す。
		PolynomialMatrix re = (PolynomialMatrix) a.getRealPart();
		
		// getImaginaryPartメソッドを使って虚部だけを取り出す。
		PolynomialMatrix im = (PolynomialMatrix) a.getImaginaryPart();
		
		// For a11 = (1+i)s + (1+5i), the real part is s + 1 and the imaginary part is s + 5. The
		// parts are therefore [s+1 s+2; s+3 s+4] and [s+5 s+6; s+7 s+8], the re and im of
		// ComplexPolynomialMatrix3.
		re.print("Re(a)");
		im.print("Im(a)");
	}
}
