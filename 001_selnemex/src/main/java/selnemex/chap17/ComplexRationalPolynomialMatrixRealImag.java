package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.matrix.Simplify;

/**
 * 複素数有理行列の実部と虚部を取り出すサンプルプログラム
 * 
 */
public class ComplexRationalPolynomialMatrixRealImag {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds the complex rational matrix of ComplexRationalPolynomialMatrix1, takes its real
		// and imaginary parts, simplifies each and prints them.
		Polynomial s = new Polynomial("s");

		// ((1+i)s+(1+3i))/(s+2)などを作成
		RationalPolynomial a11 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(1, 3)).divide(s.add(2));
		RationalPolynomial a12 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(3, 5)).divide(s.add(4));
		RationalPolynomial a21 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(5, 7)).divide(s.add(6));
		RationalPolynomial a22 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(7, 1)).divide(s.add(8));
		
		// The casts to RationalPolynomialMatrix in the next steps assume getRealPart and
		// getImaginaryPart return that type; otherwise they raise ClassCastException.
		RationalPolynomialMatrix a = new RationalPolynomialMatrix(new RationalPolynomial[][]{{a11, a12}, {a21, a22}});

		// 実部を取り出してから、簡単化する
		Matrix re = Simplify.simplify((RationalPolynomialMatrix) a.getRealPart());
		
		// 虚部を取り出してから、簡単化する
		Matrix im = Simplify.simplify((RationalPolynomialMatrix) a.getImaginaryPart());
		// Because every denominator is real, only the numerators split: Re(a11) = (s+1)/(s+2) and
		// Im(a11) = (s+3)/(s+2). These are the re and im entries of
		// ComplexRationalPolynomialMatrix2.
		re.print("Re(a)");
		im.print("Im(a)");
	}
}
