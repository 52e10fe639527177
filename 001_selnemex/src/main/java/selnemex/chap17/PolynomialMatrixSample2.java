/*
 * Builds each entry of a 2x2 polynomial matrix directly from powers and multiples of s, then wraps
 * the four polynomials in a PolynomialMatrix and prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式行列（Polynomial を使う方法）
 *   1 s^2 + 5 s + 9    2 s^2 + 6 s + 10
 *   3 s^2 + 7 s + 11   4 s^2 + 8 s + 12
 */
public class PolynomialMatrixSample2 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// Row by row, each entry is k s^2 + (k + 4) s + (k + 8) for k = 1 to 4; this one has k =
		// 1.
		Polynomial a11 = s.power(2).add(s.multiply(5)).add(9);
		Polynomial a12 = s.power(2).multiply(2).add(s.multiply(6)).add(10);
		Polynomial a21 = s.power(2).multiply(3).add(s.multiply(7)).add(11);
		Polynomial a22 = s.power(2).multiply(4).add(s.multiply(8)).add(12);
		Matrix a = new PolynomialMatrix(new Polynomial[][] {{a11, a12}, {a21, a22}});

		a.print("a");
	}

}
