/*
 * Substitutes a 2x2 numeric matrix into a 2x2 polynomial matrix with evaluateElementWise and
 * prints the resulting matrix.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式行列の要素別代入
 *   1 + s     2 + s
 *   3 + s     4 + s
 *   a = 1 2
 *       3 4
 */
public class PolynomialMatrixEvaluation2 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		PolynomialMatrix r = new PolynomialMatrix(new Polynomial[][] {{s.add(1), s.add(2)}, {s.add(3), s.add(4)}});
		Matrix a = new DoubleMatrix(new double[][] {{1, 2}, {3, 4}});
		// If each a_ij goes into r_ij, entry (1,1) is 1 + 1 = 2 and entry (2,2) is 4 + 4 = 8.
		Matrix b = r.evaluateElementWise(a);

		b.print("b");
	}

}
