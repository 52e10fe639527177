package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.tool.matrix.Eval;
import org.obvotec.tool.matrix.Makerowv;

/**
 * <p>
 * Freqzw computes frequency response of digital filters at the frequencies w.<br>
 * H = b(exp(j*w)) / a(exp(j*w)), where the shorter coefficient vector is padded
 * with zeros.<br>
 * </p>
 *
 */
public class Freqzw {

    /**
     * Returns the frequency response and the frequencies.
     *
     * @param iNum numerator coefficients
     * @param iDen denominator coefficients
     * @param w frequencies
     * @return list of the response and the frequencies
     */
    public static List<Matrix> freqzw(Matrix iNum, Matrix iDen, Matrix w) {
        NumericalScalar<?> unit = (NumericalScalar<?>) ((NumericalMatrix<?>) iDen).getElement(1, 1);
        NumericalScalar<?> j =  unit.createImagUnit();

        Matrix a = Makerowv.makerowv(iDen);
        Matrix b = Makerowv.makerowv(iNum);

        int na = a.length();
        int nb = b.length();
        // Both vectors are brought to a common length with trailing zeros; e.g. na = 3, nb = 1
        // appends two zeros to b and none to a.
        a = a.appendRight(a.createZero(1, nb - na));
        // a.createZero is used only for its element type; a may already be padded at this point.
        b = b.appendRight(a.createZero(1, na - nb));

        // The coefficients stand in descending powers, so the padded polynomials are evaluated at
        // e^(+jw), at the caller's w (Freqz passes its equal grid).
        Matrix ejw = ((NumericalMatrixOperator<?>) w.multiply(j)).expElementWise();
        Matrix h = Eval.eval(new Polynomial(b), ejw).divideElementWise(Eval.eval(new Polynomial(a), ejw));

        return new ArrayList<Matrix>(Arrays.asList(h, w));

    }
}
