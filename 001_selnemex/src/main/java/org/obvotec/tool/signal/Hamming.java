package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * <p>
 * Soubor obsahuje tridu Hamming, ktera vraci Hammingovo okno.
 * </p>
 *
 */
public class Hamming {

    /**
     * <p>
     * <br>
     * Funkce Hamming returns the Hamming window of length iM.
     *
     * @param iM Integer iM.
     * @return DoubleMatrix.
     */
    public static DoubleMatrix hamming(int iM) {

        // 0.54 - 0.46·cos(2πk/(M-1)) for k = 0..M-1; M = 3 gives 0.08, 1, 0.08.
        DoubleMatrix a = IntMatrix.series(0, iM - 1)
                .multiply(2.0 * Math.PI / ((double) (iM - 1))).cosElementWise().multiply(0.46)
                .unaryMinus().addElementWise(0.54);

        return a;
    }
}
