/*
 * Builds the 2x2 matrix of 1/(s + 1) to 1/(s + 4) once from rational polynomials and once from a
 * numeric matrix, then prints whether equals finds them equal.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 有理多項式行列の等号
 *   1/(1 + s)   1/(2 + s)
 *   1/(3 + s)   1/(4 + s)
 */
public class RationalPolynomialMatrixEquality {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial a11 = s.add(1).inverse();
		RationalPolynomial a12 = s.add(2).inverse();
		RationalPolynomial a21 = s.add(3).inverse();
		RationalPolynomial a22 = s.add(4).inverse();
		Matrix a = new RationalPolynomialMatrix(new RationalPolynomial[][] {{a11, a12}, {a21, a22}});
		// Adding s to each entry k gives k + s, and the element-wise inverse turns each one into
		// 1/(k + s), matching a entry for entry.
		Matrix b = new DoubleMatrix(new double[][] {{1, 2}, {3, 4}}).addElementWise((Scalar)s).inverseElementWise();

		System.out.println("(a == b) = " + a.equals(b));
	}

}
