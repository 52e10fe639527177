package org.obvotec.tool.signal;

import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.tool.matrix.Makecolv;

/**
 * <p>
 * Function Xcorr computes the cross-correlation cxy between two
 * one-dimensional sequences x and y having the same length or having different
 * lengths
 * </p>
 *
 */
public class Xcorr {


    /**
     * @param x0 Object x
     * @return Object
     */
    public static Matrix xcorr(final Matrix x0) {

        // Function Xcorr computes the cross-correlation cxy between two one-
        // dimensional sequences x and y having the same length or having different
        // lengths

        Matrix x = x0;

        Matrix X = null;
        // A vector is duplicated into two equal columns so the pair loop has work; a matrix is
        // used column by column.
        if (Math.min(x.getColumnSize(), x.getRowSize()) == 1) {
            X = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(x));
        } else {
            X = x;
        }

        int xm = X.getRowSize();
        int xn = X.getColumnSize();

        // One row per lag, from -(xm-1) to xm-1.
        int m = (2 * xm) - 1;

        // One column per ordered column pair, xn·xn in all.
        Matrix c = x.createZero(m, xn * xn);

        for (int i = 1; i <= xn; i++) {
            // Column i reversed (rows xm down to 1) and conjugated, so filtering it computes
            // correlation by convolution.
            Matrix tmp = X.getSubMatrix(xm, 1, i, i).conjugate();
            NumericalMatrixOperator<?> op = (NumericalMatrixOperator<?>) tmp;
            // Writing 0 at index m lengthens tmp to m entries, so the filter output spans every
            // lag.
            op.setElement(m, 0);
            for (int j = 1; j <= i; j++) {
                // FIR filter with column j as numerator and denominator 1.
                List<Matrix> temp = Filter.filter(X.getSubMatrix(1, X.getRowSize(), j, j), x.createUnit(1), tmp);
                Matrix cc = temp.get(0);

                // k2 is the column for pair (j,i) and k1 the column for (i,j); xn = 2, i = 2, j =
                // 1 gives k2 = 2, k1 = 3.
                int k1 = (((i - 1) * xn) + j);
                int k2 = (((j - 1) * xn) + i);

                c.setSubMatrix(1, c.getRowSize(), k2, k2, cc.transpose());

                if (i != j) {
                    // The mirrored pair is the computed column reversed in lag and conjugated, so
                    // it needs no second filter pass.
                    c.setSubMatrix(1, c.getRowSize(), k1, k1, c.getSubMatrix(m, 1, k2, k2).conjugate());
                }
            }
        }


        // For a vector, only column 1, pair (1,1), is kept; a matrix keeps every pair column.
        if (Math.min(x.getColumnSize(), x.getRowSize()) == 1) {
            c = c.getSubMatrix(1, c.getRowSize(), 1, 1);
        }

        // A row-vector input gives a row result.
        if (x0.getRowSize() == 1) {
            c = c.transpose();
        }

        return c;
    }


    /**
     * @param xIn  Object x
     * @param yIn  Object y
     * @return Object
     */
    public static Matrix xcorr(final Matrix xIn, final Matrix yIn) {

        // Function Xcorr computes the cross-correlation cxy between two one-
        // dimensional sequences x and y having the same length or having different
        // lengths

        NumericalMatrixOperator<?> x = (NumericalMatrixOperator<?>)xIn.clone();
        NumericalMatrixOperator<?> y = (NumericalMatrixOperator<?>)yIn.clone();
        // Throws only when neither argument is a vector.
        if (Math.min(x.getColumnSize(), x.getRowSize()) != 1 && Math.min(y.getColumnSize(), y.getRowSize()) != 1) {
            throw new RuntimeException(Messages.getString("Xcorr.0")); //$NON-NLS-1$
        }

        int nx = x.length();
        int ny = y.length();

        // The shorter sequence is zero-padded to the longer length, in a copy.
        if (nx > ny) {
            y.setElement(nx, 0);
        } else if (nx < ny) {x.setElement(ny, 0);
        }

        // Two columns, so four pair columns below; the loop matches the one-argument version.
        Matrix X = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(y));

        int xm = X.getRowSize();
        int xn = X.getColumnSize();

        int m = (2 * xm) - 1;

        Matrix c = x.createZero(m, xn * xn);

        for (int i = 1; i <= xn; i++) {
            Matrix tmp = X.getSubMatrix(xm, 1, i, i).conjugate();
            NumericalMatrixOperator<?> op = (NumericalMatrixOperator<?>) tmp;
            op.setElement(m, 0);
            for (int j = 1; j <= i; j++) {
                List<Matrix> temp = Filter.filter(X.getSubMatrix(1, X.getRowSize(), j, j), x.createUnit(1), tmp);
                Matrix cc = temp.get(0);

                int k1 = (((i - 1) * xn) + j);
                int k2 = (((j - 1) * xn) + i);

                c.setSubMatrix(1, c.getRowSize(), k2, k2, cc.transpose());

                if (i != j) {
                    c.setSubMatrix(1, c.getRowSize(), k1, k1, c.getSubMatrix(m, 1, k2, k2).conjugate());
                }
            }
        }

        // Column 2 holds the pair (x, y): the cross-correlation.
        c = c.getSubMatrix(1, c.getRowSize(), 2, 2);

        if (xIn.getRowSize() == 1) {
            c = c.transpose();
        }

        return c;

    }
}
