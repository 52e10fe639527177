package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * <p>
 * Soubor obsahuje tridu Triang, ktera vraci trojuhelnikove okno.
 * </p>
 *
 */
public class Triang {

    /**
     * <p>
     * <br>
     * Funkce Triang returns the triangular window of length iM.
     *
     * @param iM Integer
     * @return DoubleMatrix
     */
    public static DoubleMatrix triang(int iM) {

        DoubleMatrix a;

        double dm = (double) iM;

        // Odd length: k·2/(M+1) rises to the peak 1 and is then mirrored without the centre; M = 5
        // gives 1/3, 2/3, 1, 2/3, 1/3.
        if ((iM % 2) != 0) {
            // licha delka
            a = IntMatrix.series(1, (int) ((iM + 1) / 2)).multiply(2.0 / ((double) iM + 1));
            a = a.appendRight(a.getSubVector(IntMatrix.series((int) ((iM - 1) / 2), 1)));
        } else {
            // suda delka
            a = IntMatrix.series(1, (int) ((iM + 1) / 2)).multiply(2).subtractElementWise(1).divide(dm);

            // Even length: (2k-1)/M for k = 1..M/2, mirrored in full; M = 4 gives 1/4, 3/4, 3/4,
            // 1/4.
            a = a.appendRight(a.getSubVector(IntMatrix.series((int) (iM / 2), 1)));
        }

        return a;
    }
}
