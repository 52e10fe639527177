package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式行列の移動
 *   s^2 + 2 s + 1   s + 1
 *   s               s^3 + 1
 */
public class PolynomialMatrixShift {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		PolynomialMatrix a = new PolynomialMatrix(new Polynomial[][] {{s.power(2).add(s.multiply(2)).add(1), s.add(1)}, {s, s.power(3).add(1)}});
		Matrix b = a.shiftHigher();    // b = a s
		b.print("b");
		Matrix c = a.shiftHigher(2);   // c = a s^2
		c.print("c");
		// c is held as Matrix, so shiftLower needs the cast. For entry s + 1, b holds s^2 + s, c
		// holds s^3 + s^2 and d holds s^2 + s again.
		Matrix d = ((PolynomialMatrix)c).shiftLower();     // d = a s
		d.print("d");
	}

}
