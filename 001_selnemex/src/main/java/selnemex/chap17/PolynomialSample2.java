/*
 * Builds a polynomial from a coefficient vector and reads its coefficients back as a matrix.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 係数からの多項式の生成と係数の取得
 */
public class PolynomialSample2 {

	public static void main(String[] args) {
		// The order of 4, 3 and 2 decides which power of the variable each coefficient multiplies.
		Matrix u = new DoubleMatrix(new double[]{4, 3, 2});
		Polynomial p2 = new Polynomial(u);
		p2.print("p2");

		// 係数を取り出す
		Matrix v = p2.getCoefficients();
		v.print("v");
	}

}
