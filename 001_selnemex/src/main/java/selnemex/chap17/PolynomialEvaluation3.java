package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式に行列を代入するサンプルプログラム
 */
public class PolynomialEvaluation3 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Substitutes the 2x2 matrix [1 2; 3 4] for s in 3s^2 + 4s + 5 and prints the resulting
		// matrix.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成
		Polynomial p = s.power(2).multiply(3).add(s.multiply(4)).add(5);		
		
		// 3*[1 2; 3 4]^2+4*[1 2; 3 4]+5を計算
		Matrix a = p.evaluate(new DoubleMatrix(new double[][] {{1, 2}, {3, 4}}));
		
		// With the matrix product, A^2 = [7 10; 15 22], so 3A^2 + 4A = [25 38; 57 82] before the
		// constant 5 is applied.
		a.print("a");
	}
}
