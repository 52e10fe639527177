package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * <p>
 * Soubor obsahuje tridu Hanning, ktera vraci Hanningovo okno.
 * </p>
 *
 */
public class Hanning {

    /**
     * <p>
     * <br>
     * Funkce Hanning returns the Hanning window of length iM.
     *
     * @param iM Integer iM
     * @return DoubleMatrix
     */
    public static DoubleMatrix hanning(int iM) {

        // 0.5 - 0.5·cos(2πk/(M+1)) for k = 1..M, so no end sample is zero; M = 3 gives 0.5, 1,
        // 0.5.
        DoubleMatrix a = IntMatrix.series(1, iM).multiply(2.0 * Math.PI / ((double) iM + 1))
                .cosElementWise().multiply(0.5).unaryMinus().addElementWise(0.5);

        return a;

    }
}
