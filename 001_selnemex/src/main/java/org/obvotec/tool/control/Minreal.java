package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NormType;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Minimal realization: the state space model without its uncontrollable and unobservable modes.
 */
public class Minreal {

    private Minreal() {
    }

    /**
     * Keeps the controllable part of the controllable staircase form, then the observable part of
     * that part's observable staircase form. Singular values up to n ||A||_1 times the machine
     * epsilon count as zero.
     * 
     * @param A A
     * @param B B
     * @param C C
     * @param D D
     * @return A, B, C and D of a minimal realization
     */
    public static List<Matrix> minreal(Matrix A, Matrix B, Matrix C, Matrix D) {
        final double norm = A.isEmpty() ? 0 : ((DoubleNumber) ((NumericalMatrixOperator<?>) A).norm(NormType.ONE)).doubleValue();
        final NumericalScalar<?> tolerance = new DoubleNumber(A.getRowSize() * norm * Math.ulp(1.0));
        final List<Matrix> controllable = lastStates(Ctrf.ctrf(A, B, C, tolerance));
        final List<Matrix> minimal = lastStates(Obsf.obsf(controllable.get(0), controllable.get(1), controllable.get(2), tolerance));
        return new ArrayList<Matrix>(Arrays.asList(minimal.get(0), minimal.get(1), minimal.get(2), D));
    }

    /**
     * @param form a staircase form: A, B, C, T and K
     * @return A, B and C of the last sum(K) states, those of the controllable (observable) part
     */
    private static List<Matrix> lastStates(List<Matrix> form) {
        final int n = form.get(0).getRowSize();
        int kept = 0;
        for (int j = 1; j <= n; j++) {
            kept += (int) ((DoubleMatrix) form.get(4)).getDoubleElement(j);
        }
        final int first = n - kept + 1;
        return Arrays.asList(form.get(0).getSubMatrix(first, n, first, n), form.get(1).getSubMatrix(first, n, 1, form.get(1).getColumnSize()), form.get(2).getSubMatrix(1, form.get(2).getRowSize(), first, n));
    }
}
