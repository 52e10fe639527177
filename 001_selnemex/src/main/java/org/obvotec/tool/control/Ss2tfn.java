package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.matrix.Makepoly;

/**
 * Takes a state space model A, B, C, D of one input and one output to its transfer function.
 */
public class Ss2tfn {

    /** Coefficients below this share of the largest one of the characteristic polynomials are rounding. */
    private static final double ROUNDING = 1e-10;

    private Ss2tfn() {
    }

    /**
     * Since det(sI - A + BC) = det(sI - A) (1 + C (sI - A)^-1 B), the numerator is det(sI - A +
     * BC) - det(sI - A) + D det(sI - A), over det(sI - A).
     * 
     * @param A A
     * @param B B, one column
     * @param C C, one row
     * @param D D, 1 x 1
     * @return C (sI - A)^-1 B + D
     */
    public static RationalPolynomial ss2tfn(Matrix A, Matrix B, Matrix C, Matrix D) {
        final double d = ((DoubleNumber) ((NumericalMatrix<?>) D).getElement(1, 1).getRealPart()).doubleValue();
        if (A.isEmpty()) {
            return new RationalPolynomial(new Polynomial(d), new Polynomial(1));
        }
        final Polynomial denominator = Makepoly.makepoly(A);
        final Polynomial closed = Makepoly.makepoly(A.subtract(B.multiply(C)));
        final Polynomial numerator = closed.subtract(denominator).add(denominator.multiply(d));

        double scale = 0;
        for (int k = 0; k <= denominator.getDegree(); k++) {
            scale = Math.max(scale, Math.max(size(denominator, k), size(closed, k)));
        }
        for (int k = 0; k <= numerator.getDegree(); k++) {
            if (size(numerator, k) < ROUNDING * scale) {
                numerator.setCoefficient(k, 0);
            }
        }
        return new RationalPolynomial(numerator, denominator);
    }

    private static double size(Polynomial p, int power) {
        return ((DoubleNumber) p.getCoefficient(power).abs().getRealPart()).doubleValue();
    }
}
