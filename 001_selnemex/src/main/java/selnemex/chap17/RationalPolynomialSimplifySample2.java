/*
 * Builds the rational function ((1+i)s + (1+4i)) / (2s + 3) in s, splits it into real and
 * imaginary rational parts, simplifies each part and prints it.
 */
package selnemex.chap17;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.matrix.Simplify;

public class RationalPolynomialSimplifySample2 {
    public static void main(String[] args) {
        Polynomial s = new Polynomial("s");
        // The casts pick the multiply and add overloads that take a NumericalScalar, so the
        // complex coefficients are used.
        Polynomial n = s.multiply((NumericalScalar) new DoubleComplexNumber(1, 1))
                .add((NumericalScalar) new DoubleComplexNumber(1, 4));
        Polynomial d = s.multiply(2).add(3);
        RationalPolynomial cr = n.divide(d);
        RationalPolynomial re = Simplify.simplify(cr.getRealPart());
        re.print("Re(cr)");
        RationalPolynomial im = Simplify.simplify(cr.getImaginaryPart());
        im.print("Im(cr)");
    }
}
