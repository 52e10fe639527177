package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;

/**
 *
 * <p>
 * Function Freqs computes frequency response of analog filters. It may called with
 * one of following syntaxis:<br>
 * 1) G(jw) = freqs(Numerator, Denominator, w);<br>
 * </p>
 *
 */
public class Freqs {

    /**
     * <p>
     * <br>
     * Function Freqs computes frequency response of analog filters. It may called
     * with one of following syntaxis:
     * <br>
     * 1) G(jw) = freqs(Numerator, Denominator, w);
     *
     * @param iNum Object iNum
     * @param iDen Object iDen
     * @param iW Object iW
     * @return Object Gjw
     */
    public static Matrix freqs(Matrix iNum, Matrix iDen, Matrix iW) {
        // The imaginary unit is built from den(1,1), so it has the same scalar type as the
        // coefficients.
        NumericalScalar<?> j = ((NumericalScalar<?>) ((NumericalMatrixOperator<?>) iDen).getElement(1, 1)).createImagUnit();
        Matrix jw = iW.multiply(j);
        // Numerator and denominator are evaluated at jw element by element; the response is their
        // elementwise quotient, one value per entry of w.
        Matrix Gjw = new Polynomial(iNum).evaluate(jw).divideElementWise(new Polynomial(iDen).evaluate(jw));
        return Gjw;

    }
}
