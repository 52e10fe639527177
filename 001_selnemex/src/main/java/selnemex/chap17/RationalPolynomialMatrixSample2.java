/*
 * Builds a 2x2 rational polynomial matrix by dividing a numerator polynomial matrix by a
 * denominator polynomial matrix entry by entry, and prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 有理多項式行列（Polynomial を使う方法）
 *   (s + 1)/(s + 2)    (s + 3)/(s + 4)
 *   (s + 5)/(s + 6)    (s + 7)/(s + 8)
 */
public class RationalPolynomialMatrixSample2 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		Matrix x = new PolynomialMatrix(new Polynomial[][] {{s.add(1), s.add(3)}, {s.add(5), s.add(7)}});
		Matrix y = new PolynomialMatrix(new Polynomial[][] {{s.add(2), s.add(4)}, {s.add(6), s.add(8)}});
		// Entry (1,1) is s + 1 from x over s + 2 from y, and the other three entries follow in the
		// same way.
		Matrix a = x.divideElementWise(y);
		a.print("a");
	}

}
