package selnemex.chap17;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 実部と虚部が多項式行列で表されている複素数多項式行列を表すオブジェクトを演算するサンプルプログラム
 */
public class ComplexPolynomialMatrix3 {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Forms a complex polynomial matrix as re + i*im from two real polynomial matrices and
		// prints it.
		Polynomial s = new Polynomial("s");
		
		PolynomialMatrix re = new PolynomialMatrix(new Polynomial[][]{{s.add(1), s.add(2)}, {s.add(3), s.add(4)}});
		PolynomialMatrix im = new PolynomialMatrix(new Polynomial[][]{{s.add(5), s.add(6)}, {s.add(7), s.add(8)}});
		DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		
		// Entry (1,1) is (s+1) + i(s+5) = (1+i)s + (1+5i), so a equals the matrix of
		// ComplexPolynomialMatrix1. The cast selects the Scalar overload of multiply for i.
		Matrix a = re.add(im.multiply((Scalar) i));
		
		a.print("a");
	}
}
