package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.tool.matrix.Makecolv;

/**
 * <p>
 * Returns the real cepstrum and the minimum phase reconstruction of the real,
 * finite-duration signal in vector x.
 * </p>
 *
 */
public class Rceps {
    /**
     * Returns the real cepstrum and the minimum phase reconstruction.
     *
     *
     * @param x Object x
     * @return Object
     */
    public static List<Matrix> rceps(Matrix x) {

        int len = x.length();

        // Real cepstrum: the real part of ifft(log|fft(x)|). A zero spectral bin gives the log of
        // zero.
        Matrix xc = ((NumericalMatrixOperator<?>) x).fft().absElementWise().logElementWise().ifft().getRealPart();

        int oe = len % 2; // Odd length?

        // The window folds the cepstrum onto its causal part: len = 6 gives 1,2,2,1,0,0, len = 5
        // gives 1,2,2,0,0 and len = 1 gives 1.
        Matrix win = x.createUnit(1).appendDown(x.createOnes((len + oe) / 2 - 1, 1).multiply(2)).appendDown(x.createOnes(1 - oe, 1))
                .appendDown(x.createZero((len + oe) / 2 - 1, 1));

        // xc is made a column so it matches the column window elementwise.
        Matrix yc = ((NumericalMatrixOperator<?>) win.multiplyElementWise(Makecolv.makecolv(xc))).fft().expElementWise()
                .ifft().getRealPart();

        return new ArrayList<Matrix>(Arrays.asList(xc, yc));
    }
}
