/*
 * Builds a diagonal rational polynomial matrix, multiplies it by s with shiftHigher and simplifies
 * the product. It then divides that result by s with shiftLower and prints both matrices.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.matrix.Simplify;

/**
 * 有理多項式行列の移動
 *   1/(1 + s)   0
 *   0           s/(3 + s^2)
 *   a = 1/(s + 1) 0
 *       0         s/(s^2 + 3)
 *   b = s/(1 + s) 0
 *       0         s^2/(3 + s^2)
 */
public class RationalPolynomialMatrixShift {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial a11 = new RationalPolynomial(1.0, s.add(1));
		RationalPolynomial a12 = new RationalPolynomial(0);
		RationalPolynomial a21 = new RationalPolynomial(0);
		RationalPolynomial a22 = new RationalPolynomial(s, s.power(2).add(3));
		RationalPolynomialMatrix a = new RationalPolynomialMatrix(new RationalPolynomial[][] {{a11, a12}, {a21, a22}});

		// Multiplied by s, 1/(s + 1) becomes s/(s + 1) and s/(s^2 + 3) becomes s^2/(s^2 + 3),
		// while the zero entries stay zero.
		Matrix b = Simplify.simplify(a.shiftHigher());  // b = a s
		b.print("b");
		// The cast is needed because simplify returns the Matrix type. Dividing by s undoes the
		// earlier multiplication, so c carries a's entries.
		Matrix c = ((RationalPolynomialMatrix)b).shiftLower();     // c = a
		c.print("c");
	}

}
