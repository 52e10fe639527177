/*
 * Integrates a one-dimensional polynomial matrix of s + 1 and 2 s^2 + 1 once and twice, then
 * differentiates the double integral once and twice, and prints all four results.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 導関数と積分のサンプル（多項式行列）
 *   s + 1
 *   2 s^2 + 1
 */
public class PolynomialMatrixDerivativeIntegral {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		PolynomialMatrix a = new PolynomialMatrix(new Polynomial[] {s.add(1), s.power(2).multiply(2).add(1)});
		Matrix a1 = a.integral();
		Matrix a2 = a.integral(2);
		// The cast is needed because integral returns the Matrix type. Two derivatives undo two
		// integrations whatever the integration constants, so a4 carries a's entries.
		Matrix a3 = ((PolynomialMatrix)a2).derivative();
		Matrix a4 = ((PolynomialMatrix)a2).derivative(2);

		a1.print("a1");
		a2.print("a2");
		a3.print("a3");
		a4.print("a4");
	}

}
