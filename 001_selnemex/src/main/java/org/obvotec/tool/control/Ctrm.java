package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;

/**
 * The controllability matrix.
 */
public class Ctrm {

    private Ctrm() {
    }

    /**
     * @param A A, n x n
     * @param B B
     * @return [B, AB, A^2 B, ..., A^(n-1) B]
     */
    public static Matrix ctrm(Matrix A, Matrix B) {
        Matrix V = B;
        Matrix power = B;
        for (int k = 1; k < A.getRowSize(); k++) {
            power = A.multiply(power);
            V = V.appendRight(power);
        }
        return V;
    }
}
