package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * Takes a transfer function to the coefficients of its numerator and denominator.
 */
public class Tfn2tf {

    private Tfn2tf() {
    }

    /**
     * @param g a transfer function
     * @return the numerator's and the denominator's coefficients, in descending powers, as row
     *         vectors
     */
    public static List<Matrix> tfn2tf(RationalPolynomial g) {
        return new ArrayList<Matrix>(Arrays.asList(coefficients(g.getNumerator()), coefficients(g.getDenominator())));
    }

    private static Matrix coefficients(Polynomial p) {
        final Matrix coefficients = p.getCoefficients();
        // the zero polynomial has no coefficient left; it is written as [0]
        return coefficients.isEmpty() ? new DoubleMatrix(1, 1) : coefficients;
    }
}
