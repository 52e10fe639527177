package selnemex.chap17;

import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 複素数多項式行列を表すオブジェクトを作成するサンプルプログラム
 */
public class ComplexPolynomialMatrix2 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds the same matrix as ComplexPolynomialMatrix1, but entry by entry. Each entry is
		// (1+i)s plus a constant, from 1+5i at (1,1) to 4+8i at (2,2), and the four polynomials go
		// row by row into a PolynomialMatrix.
		Polynomial s = new Polynomial("s");
		
		// 各成分ごとに多項式を作成し、PolynomialMatrixを作成
		Polynomial a11 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(1, 5));
		Polynomial a12 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(2, 6));
		Polynomial a21 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(3, 7));
		Polynomial a22 = s.multiply(new DoubleComplexNumber(1, 1)).add(new DoubleComplexNumber(4, 8));
		// The nested array lists rows, so a12 sits in row 1, column 2.
		PolynomialMatrix a = new PolynomialMatrix(new Polynomial[][]{{a11, a12}, {a21, a22}});
		
		a.print("a");
	}
}
