package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * Takes the numerator and denominator of a transfer function to a state space model A, B, C, D
 * in controllable canonical form.
 */
public class Tf2ss {

    private Tf2ss() {
    }

    /**
     * @param numeratorMatrix the numerator's coefficients in descending powers, a row for each
     *        output
     * @param denominatorMatrix the denominator's coefficients in descending powers
     * @return A, B, C and D
     */
    public static List<Matrix> tf2ss(Matrix numeratorMatrix, Matrix denominatorMatrix) {
        Matrix NUM = numeratorMatrix;
        DoubleMatrix den = (DoubleMatrix) denominatorMatrix;
        // Leading zeros of the denominator are dropped; an all-zero denominator becomes [1].
        final IntMatrix idx = den.compareElementWise(".!=", 0).find(); //$NON-NLS-1$
        if (idx.length() > 0) {
            den = (DoubleMatrix) den.getSubVector(idx.getElement(1), den.length());
        } else {
            den = new DoubleMatrix(new double[] {1});
        }

        // one more coefficient than there are states
        final int stateSize = den.length();

        // Extra leading columns of the numerator must be zero, else the function is improper.
        int nn = NUM.getColumnSize();
        if (nn > stateSize) {
            if (NUM.getSubMatrix(1, NUM.getRowSize(), 1, nn - stateSize).compareElementWise(".!=", 0).anyTrue()) { //$NON-NLS-1$
                throw new RuntimeException(Messages.getString("Tf2ss.0")); //$NON-NLS-1$
            }
            NUM = NUM.getSubMatrix(1, NUM.getRowSize(), nn - stateSize + 1, nn);
            nn = stateSize;
        }

        // The numerator, padded to the denominator's length, over a monic denominator: its first
        // column is D.
        final double leading = den.getDoubleElement(1);
        NUM = new DoubleMatrix(NUM.getRowSize(), stateSize - nn).appendRight(NUM).divide(leading);
        final Matrix D = NUM.getColumnVector(1);

        if (stateSize == 1) {
            return new ArrayList<Matrix>(Arrays.asList(new DoubleMatrix(0, 0), new DoubleMatrix(0, 1), new DoubleMatrix(NUM.getRowSize(), 0), D));
        }

        // Companion form: the negated coefficients above a shifted identity.
        den = (DoubleMatrix) den.getSubVector(2, stateSize).divide(leading);
        final Matrix A = den.unaryMinus().appendDown(DoubleMatrix.unit(stateSize - 2, stateSize - 1));
        final Matrix B = DoubleMatrix.unit(stateSize - 1, 1);
        // D times the denominator taken off leaves the strictly proper part.
        final Matrix C = NUM.getSubMatrix(1, NUM.getRowSize(), 2, stateSize).subtract(D.multiply(den));
        return new ArrayList<Matrix>(Arrays.asList(A, B, C, D));
    }
}
