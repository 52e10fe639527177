/*
 * Evaluates (s + 2)/(2 s + 3) at a real point and at a complex point, and prints both values.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 有理多項式の代入
 *   (s + 2)/(3 + 2 s)
 *   a = 4/7
 *   b = (23 - 2i)/41
 */
public class RationalPolynomialEvaluation1 {

	public static void main(String[] args) {
		Polynomial s = new Polynomial("s");
		RationalPolynomial r = s.add(2).divide(s.multiply(2).add(3));

		// At s = 2 the value is (2 + 2)/(4 + 3) = 4/7. The cast assumes that a real argument
		// yields a DoubleNumber.
		double a = ((DoubleNumber)r.evaluate(2)).doubleValue();
		System.out.println("a = " + a);

		// At s = 1 + 2i the value is (3 + 2i)/(5 + 4i). Multiplying top and bottom by 5 - 4i gives
		// (23 - 2i)/41.
		DoubleComplexNumber b = (DoubleComplexNumber)r.evaluate((NumericalScalar)new DoubleComplexNumber(1.0, 2.0));
		b.print("b");
	}

}
