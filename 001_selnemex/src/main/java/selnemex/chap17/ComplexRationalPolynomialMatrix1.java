package selnemex.chap17;

import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理型複素数多項式行列を表すオブジェクトのサンプルプログラム
 */
public class ComplexRationalPolynomialMatrix1 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Builds a 2x2 matrix of rational functions with complex numerators and real denominators,
		// then prints it.
		Polynomial s = new Polynomial("s");
		
		// Dividing a Polynomial by a Polynomial yields a RationalPolynomial; here a11 = ((1+i)s +
		// (1+3i))/(s+2).
		RationalPolynomial a11 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(1, 3)).divide(s.add(2));
		RationalPolynomial a12 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(3, 5)).divide(s.add(4));
		RationalPolynomial a21 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(5, 7)).divide(s.add(6));
		RationalPolynomial a22 = s.multiply(new DoubleComplexNumber(1,1)).add(new DoubleComplexNumber(7, 1)).divide(s.add(8));
		
		// These four entries are rebuilt from separate real and imaginary parts in
		// ComplexRationalPolynomialMatrix2, and split apart again in
		// ComplexRationalPolynomialMatrixRealImag.
		RationalPolynomialMatrix a = new RationalPolynomialMatrix(new RationalPolynomial[][]{{a11, a12}, {a21, a22}});
		
		a.print("a");
	}
}
