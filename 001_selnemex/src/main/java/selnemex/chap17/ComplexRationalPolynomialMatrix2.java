package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.tool.matrix.Simplify;

/**
 * 有理型複素数多項式行列の四則演算のサンプルプログラム
 * 
 */
public class ComplexRationalPolynomialMatrix2 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds a complex rational matrix as re + i*im from two real rational matrices,
		// simplifies the result, rounds near-zero parts and prints it. Entry by entry, the real
		// and imaginary matrices share the denominators s+2, s+4, s+6 and s+8.
		Polynomial s = new Polynomial("s");
		
		// (s+1)/(s+2)を作成してから、実部とする
		RationalPolynomial a11 = s.add(1).divide(s.add(2));
		RationalPolynomial a12 = s.add(3).divide(s.add(4));
		RationalPolynomial a21 = s.add(5).divide(s.add(6));
		RationalPolynomial a22 = s.add(7).divide(s.add(8));

		RationalPolynomialMatrix re = new RationalPolynomialMatrix(new RationalPolynomial[][]{{a11, a12}, {a21, a22}});

		// (s+3)/(s+2)を作成してから、虚部とする
		RationalPolynomial b11 = s.add(3).divide(s.add(2));
		RationalPolynomial b12 = s.add(5).divide(s.add(4));
		RationalPolynomial b21 = s.add(7).divide(s.add(6));
		RationalPolynomial b22 = s.add(1).divide(s.add(8));

		// Entry (1,1) combines to (s+1)/(s+2) + i(s+3)/(s+2) = ((1+i)s + (1+3i))/(s+2). The other
		// entries match ComplexRationalPolynomialMatrix1 the same way, e.g. (s+7 + i(s+1))/(s+8) =
		// ((1+i)s + (7+i))/(s+8).
		RationalPolynomialMatrix im = new RationalPolynomialMatrix(new RationalPolynomial[][]{{b11, b12}, {b21, b22}});
		
		// iを作成
		DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		
		// 複素有理分式行列を作成
		RationalPolynomialMatrix a = (RationalPolynomialMatrix) re.add(im.multiply((Scalar) i));

		// 簡単化して、近似ゼロ要素を取り除く
		Matrix sa = Simplify.simplify(a);
		// The result is printed through a cast to RationalPolynomialMatrix, which raises
		// ClassCastException if simplify or roundToZeroElementWise returns another Matrix type.
		sa = sa.roundToZeroElementWise();
		
		((RationalPolynomialMatrix) sa).print("a");
	}
}
