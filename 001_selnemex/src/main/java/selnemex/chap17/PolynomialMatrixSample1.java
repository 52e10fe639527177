package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 多項式行列（DoubleMatrix を使う方法）
 *   a_2 s^2 + a_1 s + a_0
 *   a_2 = 1 2
 *         3 4
 *   a_1 = 5 6
 *         7 8
 *   a_0 = 9 10
 *         11 12
 */
public class PolynomialMatrixSample1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// Entry (i,j) takes its s^2, s and constant coefficients from c2, c1 and c0 at (i,j), so
		// (1,1) is s^2 + 5 s + 9.
		Matrix c2 = new DoubleMatrix(new double[][] {{1, 2}, {3, 4}});
		Matrix c1 = new DoubleMatrix(new double[][] {{5, 6}, {7, 8}});
		Matrix c0 = new DoubleMatrix(new double[][] {{9, 10}, {11, 12}});

		// a = c_2 s^2 + c_1 s + c_0
		Matrix a = c2.multiply((Scalar)s.power(2)).add(c1.multiply((Scalar)s)).add(c0);

		a.print("a");
	}

}
