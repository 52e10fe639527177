package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;

/**
 * The frequency response of a linear system: its transfer function matrix at given points.
 */
public class FrequencyResponse {

    private final LinearSystem system;

    /**
     * @param system the system
     */
    public FrequencyResponse(LinearSystem system) {
        this.system = system;
    }

    /**
     * @param s the points, e.g. jw for a continuous system
     * @param inputNumber the input, from 1
     * @return G(s) from that input: a row for each output, a column for each point
     */
    public Matrix getResponse(NumericalMatrix<?> s, int inputNumber) {
        final RationalPolynomialMatrix g = this.system.getTransferFunctionMatrix();
        final DoubleComplexMatrix response = new DoubleComplexMatrix(g.getRowSize(), s.length());
        for (int i = 1; i <= g.getRowSize(); i++) {
            for (int k = 1; k <= s.length(); k++) {
                response.setElement(i, k, g.getElement(i, inputNumber).evaluate(s.getElement(k)));
            }
        }
        return response;
    }
}
