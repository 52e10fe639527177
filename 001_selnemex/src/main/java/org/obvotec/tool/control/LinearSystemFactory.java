package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * Creates linear systems from transfer functions.
 */
public class LinearSystemFactory {

    private LinearSystemFactory() {
    }

    /**
     * @param g a transfer function
     * @return the system of one input and one output
     */
    public static LinearSystem createLinearSystem(RationalPolynomial g) {
        return createLinearSystem(new RationalPolynomialMatrix(new RationalPolynomial[][] {{g}}));
    }

    /**
     * A proper G(s) is realized column by column: each column over the product of its distinct
     * denominators, in controllable canonical form, the states of the columns one after another.
     * 
     * @param g a transfer function matrix, an output a row and an input a column
     * @return a {@link ProperLinearSystem}, or an {@link ImproperLinearSystem} when an element's
     *         numerator has a higher degree than its denominator
     */
    public static LinearSystem createLinearSystem(RationalPolynomialMatrix g) {
        for (int i = 1; i <= g.getRowSize(); i++) {
            for (int j = 1; j <= g.getColumnSize(); j++) {
                if (g.getElement(i, j).getNumerator().getDegree() > g.getElement(i, j).getDenominator().getDegree()) {
                    return new ImproperLinearSystem(g);
                }
            }
        }

        Matrix a = new DoubleMatrix(0, 0);
        Matrix b = new DoubleMatrix(0, 0);
        Matrix c = new DoubleMatrix(g.getRowSize(), 0);
        Matrix d = new DoubleMatrix(g.getRowSize(), 0);
        for (int j = 1; j <= g.getColumnSize(); j++) {
            final List<Polynomial> denominators = new ArrayList<Polynomial>();
            for (int i = 1; i <= g.getRowSize(); i++) {
                if (!denominators.contains(g.getElement(i, j).getDenominator())) {
                    denominators.add(g.getElement(i, j).getDenominator());
                }
            }
            Polynomial denominator = new Polynomial(1);
            for (Polynomial p : denominators) {
                denominator = denominator.multiply(p);
            }
            final Matrix numerators = new DoubleMatrix(g.getRowSize(), denominator.getDegree() + 1);
            for (int i = 1; i <= g.getRowSize(); i++) {
                Polynomial numerator = g.getElement(i, j).getNumerator();
                for (Polynomial p : denominators) {
                    numerator = p.equals(g.getElement(i, j).getDenominator()) ? numerator : numerator.multiply(p);
                }
                final Matrix coefficients = Tfn2tf.tfn2tf(new RationalPolynomial(numerator, denominator)).get(0);
                numerators.setSubMatrix(i, i, numerators.getColumnSize() - coefficients.getColumnSize() + 1, numerators.getColumnSize(), coefficients);
            }

            final List<Matrix> abcd = Tf2ss.tf2ss(numerators, denominator.getCoefficients());
            a = DiagonalMatrix.create(new Matrix[] {a, abcd.get(0)});
            b = DiagonalMatrix.create(new Matrix[] {b, abcd.get(1)});
            c = c.appendRight(abcd.get(2));
            d = d.appendRight(abcd.get(3));
        }
        return new ProperLinearSystem(a, b, c, d);
    }
}
