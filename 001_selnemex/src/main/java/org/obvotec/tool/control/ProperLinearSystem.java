package org.obvotec.tool.control;

import java.io.PrintWriter;
import java.io.Writer;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.util.TextGrid;

/**
 * A proper linear system, held as its state space model dx/dt = Ax + Bu, y = Cx + Du.
 */
public class ProperLinearSystem extends AbstractLinearSystem {

    private Matrix a;
    private Matrix b;
    private Matrix c;
    private Matrix d;

    /**
     * @param a A (states x states)
     * @param b B (states x inputs)
     * @param c C (outputs x states)
     * @param d D (outputs x inputs)
     */
    public ProperLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public ProperLinearSystem clone() {
        final ProperLinearSystem copy = (ProperLinearSystem) super.clone();
        copy.a = this.a.clone();
        copy.b = this.b.clone();
        copy.c = this.c.clone();
        copy.d = this.d.clone();
        return copy;
    }

    /**
     * The sizes are read from D, which has a row for each output and a column for each input even
     * when there is no state.
     */
    @Override
    public int getInputSize() {
        return this.d.getColumnSize();
    }

    /**
     * @return the number of outputs
     */
    public int getOutputSize() {
        return this.d.getRowSize();
    }

    /**
     * @return the number of states
     */
    public int getStateSize() {
        return this.a.getRowSize();
    }

    @Override
    public boolean isProper() {
        return true;
    }

    @Override
    public Matrix getA() {
        return this.a;
    }

    /**
     * @return B
     */
    public Matrix getB() {
        return this.b;
    }

    /**
     * @return C
     */
    public Matrix getC() {
        return this.c;
    }

    /**
     * @return D
     */
    public Matrix getD() {
        return this.d;
    }

    /**
     * Each element is the transfer function from one input to one output, over det(sI - A).
     */
    @Override
    public RationalPolynomialMatrix getTransferFunctionMatrix() {
        final RationalPolynomial[][] g = new RationalPolynomial[getOutputSize()][getInputSize()];
        for (int i = 1; i <= g.length; i++) {
            for (int j = 1; j <= g[0].length; j++) {
                g[i - 1][j - 1] = Ss2tfn.ss2tfn(this.a, this.b.getColumnVector(j), this.c.getRowVector(i), this.d.getSubMatrix(i, i, j, j));
            }
        }
        return new RationalPolynomialMatrix(g);
    }

    /**
     * With u = r - y2 the input of this system G, y1 its output and y2 = H y1: the states of both
     * systems stand one above the other, and y1 = (I + D1 D2)^-1 (C1 x1 - D1 C2 x2 + D1 r).
     */
    @Override
    public ProperLinearSystem feedback(LinearSystem rhs) {
        final ProperLinearSystem h = (ProperLinearSystem) rhs;
        final int n1 = getStateSize();
        final int n2 = h.getStateSize();
        final Matrix s = DoubleMatrix.unit(getOutputSize()).add(this.d.multiply(h.d)).inverse();
        // y1 = cy x + dy r
        final Matrix cy = s.multiply(this.c.appendRight(this.d.multiply(h.c).unaryMinus()));
        final Matrix dy = s.multiply(this.d);
        // u = cu x + du r
        final Matrix cu = new DoubleMatrix(h.getOutputSize(), n1).appendRight(h.c).unaryMinus().subtract(h.d.multiply(cy));
        final Matrix du = DoubleMatrix.unit(getInputSize()).subtract(h.d.multiply(dy));
        final Matrix b1 = this.b.appendDown(new DoubleMatrix(n2, getInputSize()));
        final Matrix b2 = new DoubleMatrix(n1, h.getInputSize()).appendDown(h.b);
        final Matrix closedA = DiagonalMatrix.create(new Matrix[] {this.a, h.a}).add(b1.multiply(cu)).add(b2.multiply(cy));
        return new ProperLinearSystem(closedA, b1.multiply(du), cy, dy);
    }

    /**
     * Writes this system's sizes and its matrices A, B, C and D.
     * 
     * @param writer where they are written; it is flushed, not closed
     */
    public void print(Writer writer) {
        final PrintWriter out = new PrintWriter(writer);
        out.println(this);
        final String[] names = {"A", "B", "C", "D"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        final Matrix[] matrices = {this.a, this.b, this.c, this.d};
        for (int k = 0; k < names.length; k++) {
            final String[][] text = new String[matrices[k].getRowSize()][matrices[k].getColumnSize()];
            for (int i = 0; i < text.length; i++) {
                for (int j = 0; j < text[i].length; j++) {
                    text[i][j] = ((NumericalMatrix<?>) matrices[k]).getElement(i + 1, j + 1).toString();
                }
            }
            out.print(TextGrid.layout(names[k], text));
        }
        out.flush();
    }

    @Override
    public String toString() {
        return "ProperLinearSystem(" + getInputSize() + " inputs, " + getOutputSize() + " outputs, " + getStateSize() + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
