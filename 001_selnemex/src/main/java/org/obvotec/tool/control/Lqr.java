package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NormType;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * Linear quadratic regulator: the state feedback u = -F x that minimizes the integral of x'Qx +
 * u'Ru for dx/dt = Ax + Bu.
 */
public class Lqr {

    private static final int MAX_ITERATIONS = 100;

    private static final double TOLERANCE = 1e-13;

    private Lqr() {
    }

    /**
     * P, the stabilizing solution of the Riccati equation A'P + PA - PBR^-1B'P + Q = 0, spans with
     * I the stable invariant subspace [I; P] of the Hamiltonian H = [A -BR^-1B'; -Q -A'], which is
     * the kernel of sign(H) + I. sign(H) is found by Newton's iteration Z = (Z/c + c Z^-1)/2,
     * scaled by c = |det Z|^(1/2n).
     * 
     * @param A A
     * @param B B
     * @param Q the weight of the states, symmetric and nonnegative definite
     * @param R the weight of the inputs, symmetric and positive definite
     * @return F = R^-1 B'P and P
     */
    public static List<Matrix> lqr(Matrix A, Matrix B, Matrix Q, Matrix R) {
        final int n = A.getRowSize();
        final Matrix H = A.appendRight(B.multiply(R.leftDivide(B.transpose())).unaryMinus()).appendDown(Q.unaryMinus().appendRight(A.transpose().unaryMinus()));

        DoubleMatrix Z = (DoubleMatrix) H;
        for (int k = 0; k < MAX_ITERATIONS; k++) {
            final double c = Math.pow(Math.abs(Z.determinant().doubleValue()), 1.0 / (2 * n));
            final DoubleMatrix next = (DoubleMatrix) Z.divide(c).add(Z.inverse().multiply(c)).divide(2);
            final boolean converged = norm(next.subtract(Z)) <= TOLERANCE * norm(next);
            Z = next;
            if (converged) {
                break;
            }
        }

        // (sign(H) + I) [I; P] = 0: [W12; W22 + I] P = -[W11 + I; W21], solved by least squares
        final Matrix W = Z.add(DoubleMatrix.unit(2 * n));
        final Matrix M = W.getSubMatrix(1, 2 * n, n + 1, 2 * n);
        final Matrix N = W.getSubMatrix(1, 2 * n, 1, n).unaryMinus();
        Matrix P = M.transpose().multiply(M).leftDivide(M.transpose().multiply(N));
        P = P.add(P.transpose()).divide(2);

        final Matrix F = R.leftDivide(B.transpose().multiply(P));
        return new ArrayList<Matrix>(Arrays.asList(F, P));
    }

    private static double norm(Matrix x) {
        return ((DoubleNumber) ((NumericalMatrixOperator<?>) x).norm(NormType.ONE)).doubleValue();
    }
}
