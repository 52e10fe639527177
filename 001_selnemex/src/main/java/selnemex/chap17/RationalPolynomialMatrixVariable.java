/*
 * Builds a 2x2 rational polynomial matrix in s, renames its variable to x, and then prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式行列の変数の変更
 *   (1 + s)/(2 + s)   (3 + s)/(4 + s)
 *   (5 + s)/(6 + s)   (7 + s)/(8 + s)
 */
public class RationalPolynomialMatrixVariable {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial a11 = s.add(1).divide(s.add(2));
		RationalPolynomial a12 = s.add(3).divide(s.add(4));
		RationalPolynomial a21 = s.add(5).divide(s.add(6));
		RationalPolynomial a22 = s.add(7).divide(s.add(8));
		// a is declared as a Matrix, so the cast below is needed to reach setVariable. Its return
		// value is not kept, so the rename has to act on a itself.
		Matrix a = new RationalPolynomialMatrix(new RationalPolynomial[][] {{a11, a12}, {a21, a22}});

		((RationalPolynomialMatrix)a).setVariable("x");
		a.print("a");
	}

}
