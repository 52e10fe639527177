package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;

/**
 * A linear system with an element of its transfer function matrix whose numerator has a higher
 * degree than its denominator. It has no state space model dx/dt = Ax + Bu, y = Cx + Du.
 */
public class ImproperLinearSystem extends AbstractLinearSystem {

    private RationalPolynomialMatrix g;

    /**
     * @param g the transfer function matrix
     */
    public ImproperLinearSystem(RationalPolynomialMatrix g) {
        this.g = g;
    }

    @Override
    public ImproperLinearSystem clone() {
        final ImproperLinearSystem copy = (ImproperLinearSystem) super.clone();
        copy.g = this.g.clone();
        return copy;
    }

    @Override
    public int getInputSize() {
        return this.g.getColumnSize();
    }

    @Override
    public boolean isProper() {
        return false;
    }

    @Override
    public Matrix getA() {
        throw new UnsupportedOperationException(Messages.getString("ImproperLinearSystem.0")); //$NON-NLS-1$
    }

    @Override
    public RationalPolynomialMatrix getTransferFunctionMatrix() {
        return this.g.clone();
    }

    @Override
    public LinearSystem feedback(LinearSystem rhs) {
        throw new UnsupportedOperationException(Messages.getString("ImproperLinearSystem.0")); //$NON-NLS-1$
    }
}
