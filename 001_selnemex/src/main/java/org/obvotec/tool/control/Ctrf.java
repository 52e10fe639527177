package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.svd.SingularValueDecomposition;

/**
 * Controllable staircase form of (A, B, C).
 */
public class Ctrf {

    private Ctrf() {
    }

    /**
     * Finds an orthogonal T with T A T' = [Anc 0; A21 Ac], T B = [0; Bc] and C T' = [Cnc Cc], where
     * (Ac, Bc) is controllable and in staircase form. Step j splits off, by the singular value
     * decomposition of the part of B (then of the coupling block) not yet split, the states it
     * reaches; K(j) counts them, so the sum of K is the number of controllable states.
     * 
     * @param A A
     * @param B B
     * @param C C
     * @param tolerance singular values up to this count as zero
     * @return T A T', T B, C T', T and K (a row of n counts)
     */
    public static List<Matrix> ctrf(Matrix A, Matrix B, Matrix C, NumericalScalar<?> tolerance) {
        final int n = A.getRowSize();
        final double tol = ((DoubleNumber) tolerance.getRealPart()).doubleValue();
        final DoubleMatrix K = new DoubleMatrix(1, n);
        // the columns of U are the new coordinates; a and b are the parts not yet split
        Matrix U = DoubleMatrix.unit(n);
        Matrix a = A;
        Matrix b = B;
        int rest = n;
        for (int j = 1; rest > 0; j++) {
            final SingularValueDecomposition<DoubleMatrix> svd = ((DoubleMatrix) b).singularValueDecompose();
            int rank = 0;
            for (int k = 1; k <= Math.min(b.getRowSize(), b.getColumnSize()); k++) {
                rank += svd.getD().getDoubleElement(k, k) > tol ? 1 : 0;
            }
            if (rank == 0) {
                break;
            }
            // the directions that b reaches go last
            final Matrix u = svd.getU().flipLeftRight();
            a = u.transpose().multiply(a).multiply(u);
            U = U.multiply(DiagonalMatrix.create(new Matrix[] {u, DoubleMatrix.unit(n - rest)}));
            K.setElement(1, j, rank);
            if (rank == rest) {
                break;
            }
            b = a.getSubMatrix(1, rest - rank, rest - rank + 1, rest);
            a = a.getSubMatrix(1, rest - rank, 1, rest - rank);
            rest -= rank;
        }

        final Matrix T = U.transpose();
        return new ArrayList<Matrix>(Arrays.asList(T.multiply(A).multiply(U), T.multiply(B), C.multiply(U), T, K));
    }
}
