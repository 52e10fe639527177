package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.Matrix;

/**
 * <p>
 * Function Xcov computes the auto-covariance cxx of the sequences x and
 * the cross-covariance cxy between two one-dimensional sequences x and y
 * having the same length.
 * </p>
 *
 */
public class Xcov {

    /**
     * <p>
     * Computes the auto-covariance of the sequence x.
     * </p>
     *
     * @param  iX  Object
     * @return Object
     */
    public static Matrix xcov(final Matrix iX) {
        // Function Xcov computes the auto-covariance cxx of the sequences x

        // Subtracts the mean before correlating, so xcorr yields a covariance.
        Matrix c = Xcorr.xcorr(centre(iX));

        return c;
    }

    /**
     * <p>
     * Computes the covariance of the sequences x and y.
     * </p>
     *
     * @param  iX  Object
     * @param  iY  Object
     * @return Object
     */
    public static Matrix xcov(final Matrix iX, final Matrix iY) {
        // Function Xcov computes the auto-covariance cxx of the sequences x and
        // the cross-covariance cxy between two one-dimensional sequences x and y
        // having the same length.

        // Each sequence is centred on its own mean before the cross-correlation.
        Matrix c = Xcorr.xcorr(centre(iX), centre(iY));

        return c;
    }

    /**
     * @param iX a column, a row or a matrix
     * @return each column less its mean, a row less the mean of its elements; a column [1;2;3]
     *         becomes [-1;0;1]
     */
    private static Matrix centre(final Matrix iX) {
        Matrix x = iX.getRowSize() == 1 ? iX.transpose() : iX;
        x = x.subtract(x.createOnes(x.getRowSize(), 1).multiply(x.transpose().meanRowWise().transpose()));
        return iX.getRowSize() == 1 ? x.transpose() : x;
    }

}
