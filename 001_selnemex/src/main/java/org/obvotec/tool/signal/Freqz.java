package org.obvotec.tool.signal;

import java.util.List;

import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.scalar.NumericalScalar;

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
        // w(k) = k·pi/M for k = 0..M-1, so pi itself is excluded; M = 4 gives 0, pi/4, pi/2,
        // 3pi/4.
        Matrix w = IntMatrix.series(0, iM - 1).multiply(unit.createPI()).divide(iM);
        // sum b(k) e^(-jw(k-1)) over the same sum of a, as Freqzw computes it at these w; response
        // first, frequencies second.
        return Freqzw.freqzw(iNum, iDen, w);
    }
}
