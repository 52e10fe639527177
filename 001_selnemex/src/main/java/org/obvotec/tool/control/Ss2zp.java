package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * Takes a state space model A, B, C, D to the zeros, poles and gains of its transfer functions
 * from the first input.
 */
public class Ss2zp {

    private Ss2zp() {
    }

    /**
     * @param A A
     * @param B B
     * @param C C
     * @param D D
     * @return the zeros (a column for each output; Infinity fills a shorter column), the poles (a
     *         column) and the gains (a column, an output a row)
     */
    public static List<Matrix> ss2zp(Matrix A, Matrix B, Matrix C, Matrix D) {
        final String message = Abcdchk.abcdchk(A, B, C, D);
        if (message.length() > 0) {
            throw new IllegalArgumentException(message);
        }

        final int outputSize = D.getRowSize();
        final List<Matrix> zeros = new ArrayList<Matrix>();
        final DoubleMatrix gains = new DoubleMatrix(outputSize, 1);
        int zeroSize = 0;
        for (int i = 1; i <= outputSize; i++) {
            final Polynomial numerator = Ss2tfn.ss2tfn(A, B.getColumnVector(1), C.getRowVector(i), D.getSubMatrix(i, i, 1, 1)).getNumerator();
            // the monic denominator leaves the numerator's leading coefficient as the gain
            gains.setElement(i, 1, (NumericalScalar<?>) numerator.getCoefficient(numerator.getDegree()));
            zeros.add(numerator.getDegree() == 0 ? new DoubleMatrix(0, 1) : numerator.getRoots());
            zeroSize = Math.max(zeroSize, zeros.get(i - 1).getRowSize());
        }

        Matrix z = new DoubleMatrix(zeroSize, 0);
        for (Matrix column : zeros) {
            z = z.appendRight(column.appendDown(new DoubleMatrix(zeroSize - column.getRowSize(), 1).addElementWise(Double.POSITIVE_INFINITY)));
        }
        final Matrix poles = A.isEmpty() ? new DoubleMatrix(0, 1) : ((NumericalMatrixOperator<?>) A).eigenValue();
        return new ArrayList<Matrix>(Arrays.asList(z, poles, gains));
    }
}
