/*
 * Joins two rational polynomials over a shared denominator as the real and imaginary parts of one
 * rational polynomial with complex coefficients, simplifies it, and prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.matrix.Simplify;

/**
 * 有理多項式の簡略化
 *   ((1 + i) s + 1 + 4i)/(3 + 2 s)
 */
public class RationalPolynomialSimplifySample1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial re = s.add(1).divide(s.multiply(2).add(3));
		RationalPolynomial im = s.add(4).divide(s.multiply(2).add(3));
		DoubleComplexNumber i = new DoubleComplexNumber(0.0, 1.0);
		// re + i·im = ((s + 1) + i(s + 4))/(2 s + 3), which collects to ((1 + i) s + 1 + 4i)/(2 s
		// + 3).
		RationalPolynomial ct = Simplify.simplify(re.add(im.multiply((NumericalScalar)i)));

		ct.print("ct");
	}

}
