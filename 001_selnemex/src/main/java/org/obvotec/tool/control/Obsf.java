/*
 * Reduces (A, B, C) to an observable staircase form through duality. It runs the controllable-form
 * routine Ctrf on the transposed system (A', C', B') and transposes the results back. The two
 * shorter overloads only supply a tolerance. The default is n × ||A||_1 × the machine epsilon of
 * A's element type; with n = 3, ||A||_1 = 4 and double epsilon 2.22e-16, this gives about
 * 2.66e-15. The result list is Ab, Bb, Cb, T, K.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NormType;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;

public class Obsf {

    public static List<Matrix> obsf(Matrix A, Matrix B, final Matrix C) {
        int n = A.getRowSize();

        // A(1, 1) is read only for its number type, to get that type's machine epsilon, so A must
        // have at least one element.
        @SuppressWarnings("unchecked") NumericalScalar<?> unit = (NumericalScalar<?>) ((NumericalMatrixOperator<?>) A).getElement(1, 1);

        // Default tolerance: n * ||A||_1 * machine epsilon
        @SuppressWarnings("unchecked") NumericalScalar<?> tolerance = (NumericalScalar<?>) ((NumericalScalar) ((NumericalMatrixOperator<?>) A).norm(NormType.ONE).multiply(n)).multiply(unit.getMachineEpsilon());

        return obsf(A, B, C, tolerance);
    }

    public static List<Matrix> obsf(Matrix A, Matrix B, final Matrix C, double tolerance) {
        return obsf(A, B, C, new DoubleNumber(tolerance));
    }

    public static List<Matrix> obsf(Matrix A, Matrix B, final Matrix C, NumericalScalar<?> tolerance) {
        String msg;

        // Check dimensions.
        if ((msg = Abcdchk.abcdchk(A, B, C)).length() > 0) {
            throw new RuntimeException(msg);
        }

        // Obtain the controllable form of (A', C' , B').
        List<Matrix> tmp = Ctrf.ctrf(A.conjugateTranspose(), C.conjugateTranspose(), B.conjugateTranspose(), tolerance);
        Matrix Ac = tmp.get(0);
        Matrix Bc = tmp.get(1);
        Matrix Cc = tmp.get(2);
        Matrix T = tmp.get(3);
        Matrix K = tmp.get(4);

        // Obtain the observable form of (A, B, C).
        final Matrix Ab = Ac.conjugateTranspose();
        // Transposing back swaps the roles again: Bb comes from Cc and Cb from Bc, while T and K
        // are returned unchanged.
        final Matrix Bb = Cc.conjugateTranspose();
        final Matrix Cb = Bc.conjugateTranspose();

        return new ArrayList<Matrix>(Arrays.asList(Ab, Bb, Cb, T, K));
    }
}
