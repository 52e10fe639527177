package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;

/**
 * A linear system, given by its transfer function matrix G(s), and by its state space model dx/dt
 * = Ax + Bu, y = Cx + Du when it is proper.
 */
public interface LinearSystem {

    /**
     * @return a deep copy
     */
    LinearSystem clone();

    /**
     * @param type the time domain of this system
     */
    void setTimeDomainType(TimeDomainType type);

    /**
     * @return whether this system is continuous in time
     */
    boolean isContinuous();

    /**
     * @return the number of inputs
     */
    int getInputSize();

    /**
     * @return whether no element of G(s) has a numerator of higher degree than its denominator
     */
    boolean isProper();

    /**
     * @return the matrix A of the state space model
     */
    Matrix getA();

    /**
     * @return the transfer function matrix G(s), an output a row and an input a column
     */
    RationalPolynomialMatrix getTransferFunctionMatrix();

    /**
     * @param rhs the system in the feedback path
     * @return the closed loop of this system with rhs in negative feedback: (I + G H)^-1 G
     */
    LinearSystem feedback(LinearSystem rhs);
}
