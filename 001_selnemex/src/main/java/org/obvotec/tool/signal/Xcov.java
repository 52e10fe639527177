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

        Matrix ox = iX.createOnes(iX.getRowSize(), 1);
        Matrix tmp = null;

        // Subtracts the mean before correlating, so xcorr yields a covariance; a column [1;2;3]
        // becomes [-1;0;1].
        tmp = iX.subtract(ox.multiply(iX.transpose().meanRowWise()));
        Matrix c = Xcorr.xcorr(tmp);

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

        Matrix ox = iX.createOnes(iX.getRowSize(), 1);
        Matrix oy = iY.createOnes(iY.getRowSize(), 1);

        // Each sequence is centred on its own mean before the cross-correlation.
        Matrix c = Xcorr.xcorr(iX.subtract(ox.multiply(iX.transpose().meanRowWise())),
                iY.subtract(oy.multiply(iY.transpose().meanRowWise())));

        return c;
    }

}
