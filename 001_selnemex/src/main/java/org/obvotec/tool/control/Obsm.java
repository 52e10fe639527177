package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;

/**
 * The observability matrix.
 */
public class Obsm {

    private Obsm() {
    }

    /**
     * @param A A, n x n
     * @param C C
     * @return [C; CA; CA^2; ...; CA^(n-1)], the transpose of the controllability matrix of (A', C')
     */
    public static Matrix obsm(Matrix A, Matrix C) {
        return Ctrm.ctrm(A.transpose(), C.transpose()).transpose();
    }
}
