package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * <p>
 * Class Freqz computes frequency response of digital filters at iM equally
 * spaced frequencies from 0 to pi.
 * </p>
 *
 */
public class Freqz {

    /**
     * Returns the frequency response and the frequencies.
     *
     * @param iNum numerator coefficients
     * @param iDen denominator coefficients
     * @param iM number of frequencies
     * @return list of the response and the frequencies
     */
    public static List<Matrix> freqz(Matrix iNum, Matrix iDen, int iM) {
        NumericalScalar<?> unit = (NumericalScalar<?>) ((NumericalMatrix<?>) iDen).getElement(1, 1);
        NumericalScalar<?> imag = unit.createImagUnit();
        // w(k) = k·pi/M for k = 0..M-1, so pi itself is excluded; M = 4 gives 0, pi/4, pi/2,
        // 3pi/4.
        Matrix w = IntMatrix.series(0, iM - 1).multiply(unit.createPI()).divide(iM);
        // The polynomials are evaluated at e^(-jw), one point per frequency.
        Matrix ejw = ((NumericalMatrixOperator<?>) w.multiply(imag).unaryMinus()).expElementWise();
        Matrix Gjw = new Polynomial(iNum).evaluate(ejw).divideElementWise(new Polynomial(iDen).evaluate(ejw));
        // Response first, frequencies second.
        return new ArrayList<Matrix>(Arrays.asList(Gjw, w));
    }
}
