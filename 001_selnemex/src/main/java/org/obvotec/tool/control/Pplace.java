package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.matrix.Makepoly;

/**
 * Pole placement by state feedback.
 */
public class Pplace {

    private Pplace() {
    }

    /**
     * Ackermann's formula for a single input: F = q p(A), where p is the polynomial of the desired
     * poles and q the last row of the inverse of the controllability matrix. With p(s) - det(sI -
     * A) = d1 s^(n-1) + ... + dn, by Cayley-Hamilton F = dn q + d(n-1) q A + ... + d1 q A^(n-1).
     * 
     * @param A state matrix A
     * @param B input matrix B, one column; (A, B) controllable
     * @param poles the desired closed-loop poles, eig(A - BF), complex ones in conjugate pairs
     * @return F state feedback gain
     */
    public static Matrix pplace(Matrix A, Matrix B, Matrix poles) {
        final String message = Abcdchk.abcdchk(A, B);
        if (message.length() > 0) {
            throw new IllegalArgumentException(message);
        }
        final int stateSize = A.getRowSize();
        if (stateSize != poles.length()) {
            throw new IllegalArgumentException(Messages.getString("Pplace.1")); //$NON-NLS-1$
        }

        // coefficients in descending powers, both monic of degree n
        final Matrix p1 = Makepoly.makepoly(A).getCoefficients();
        final Matrix p2 = Makepoly.makepoly(poles).getRealPart().getCoefficients();

        final Matrix Vi = Ctrm.ctrm(A, B).inverse();
        final Matrix Ti = Obsm.obsm(A, Vi.getRowVector(stateSize));
        // dn, ..., d1: the differences of the coefficients of s^0, ..., s^(n-1)
        return p2.subtract(p1).getSubVector(stateSize + 1, 2, -1).multiply(Ti);
    }
}
