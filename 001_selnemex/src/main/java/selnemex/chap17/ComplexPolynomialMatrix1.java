/*
 * Builds a 2x2 complex polynomial matrix as c1*s + c0 and prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 複素数多項式行列を表すオブジェクトを作成するサンプルプログラム
 */
public class ComplexPolynomialMatrix1 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		// Both the real and imaginary parts are all-ones, so every entry of c1 is 1+i, and entry
		// (1,1) of a becomes (1+i)s + (1+5i).
		Matrix c1 = new DoubleComplexMatrix(DoubleMatrix.ones(2), DoubleMatrix.ones(2));
		Matrix c0 = new DoubleComplexMatrix(new DoubleComplexNumber[][]{{new DoubleComplexNumber(1, 5), new DoubleComplexNumber(2, 6)}, {new DoubleComplexNumber(3, 7), new DoubleComplexNumber(4, 8)}});
		// The cast selects the Scalar overload of multiply for the polynomial s.
		Matrix a = c1.multiply((Scalar) s).add(c0);
		a.print("a");
	}
}
