package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * Checks that the matrices A, B, C and D of a state space model fit together.
 */
public class Abcdchk {

    private Abcdchk() {
    }

    /**
     * @param A A
     * @param B B
     * @return "" when they fit, else what is wrong
     */
    public static String abcdchk(Matrix A, Matrix B) {
        return abcdchk(A, B, new DoubleMatrix(0, A.getColumnSize()));
    }

    /**
     * @param A A
     * @param B B
     * @param C C
     * @return "" when they fit, else what is wrong
     */
    public static String abcdchk(Matrix A, Matrix B, Matrix C) {
        return abcdchk(A, B, C, new DoubleMatrix(C.getRowSize(), B.getColumnSize()));
    }

    /**
     * A model without states may have B and C with no elements.
     * 
     * @param A A
     * @param B B
     * @param C C
     * @param D D
     * @return "" when they fit, else what is wrong
     */
    public static String abcdchk(Matrix A, Matrix B, Matrix C, Matrix D) {
        final int n = A.getRowSize();
        if (A.getColumnSize() != n) {
            return Messages.getString("Abcdchk.0"); //$NON-NLS-1$
        }
        if (n > 0 && B.getRowSize() != n) {
            return Messages.getString("Abcdchk.1"); //$NON-NLS-1$
        }
        if (n > 0 && C.getRowSize() > 0 && C.getColumnSize() != n) {
            return Messages.getString("Abcdchk.2"); //$NON-NLS-1$
        }
        if (n > 0 && D.getRowSize() > 0 && (C.getRowSize() != D.getRowSize() || B.getColumnSize() != D.getColumnSize())) {
            return Messages.getString("Abcdchk.3"); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }
}
