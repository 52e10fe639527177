package org.obvotec.tool.signal;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.matrix.Makecolv;

/**
 * 系列相関を計算します.
 * 
 */
public class Xcorr {
	/**
	 * 自己相関を計算します.
	 * 
	 * @param x_ 行列
	 * @return 自己相関
	 */
	public static DoubleMatrix xcorr(final DoubleMatrix x_) {
		DoubleMatrix x = x_;
		final DoubleMatrix X;

		// A row or column vector becomes two identical columns so one loop serves both overloads.
		if (Math.min(x.getColumnSize(), x.getRowSize()) == 1) {
			X = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(x));
		} else {
			X = x;
		}
		final int xm = X.getRowSize();
		final int xn = X.getColumnSize();
		// Full correlation covers every lag, e.g. 4 samples give 7 lags.
		final int m = 2 * xm - 1;
		DoubleMatrix c = x.createZero(m, xn * xn);
		for (int i = 1; i <= xn; i++) {
			// Column i reversed and conjugated, then zero-extended to m so the filter output has
			// all m lags.
			final DoubleMatrix tmp = X.getSubMatrix(xm, 1, i, i).conjugate();
			tmp.setElement(m, 0);
			for (int j = 1; j <= i; j++) {
				final List<DoubleMatrix> temp = Filter.filter(X.getSubMatrix(1, X.getRowSize(), j, j), (DoubleMatrix) x.createUnit(1), tmp);
				final DoubleMatrix cc = temp.get(0);
				// k2 holds the pair (j, i); k1 holds (i, j), the time-reversed conjugate, so each
				// pair is filtered only once.
				final int k1 = (i - 1) * xn + j;
				final int k2 = (j - 1) * xn + i;
				c.setSubMatrix(1, c.getRowSize(), k2, k2, cc.transpose());
				if (i != j) {
					c.setSubMatrix(1, c.getRowSize(), k1, k1, c.getSubMatrix(m, 1, k2, k2).conjugate());
				}
			}
		}

		// For a vector, only the first of the xn*xn lag columns is returned; a matrix keeps them all.
		if (Math.min(x.getColumnSize(), x.getRowSize()) == 1) {
			c = c.getSubMatrix(1, c.getRowSize(), 1, 1);
		}
		// A row input gives a row result.
		if (x_.getRowSize() == 1) {
			c = c.transpose();
		}

		return c;
	}

	/**
	 * 相関を計算します.
	 * 
	 * @param x_ 行列
	 * @param y_ 行列
	 * @return 相関
	 */
	public static DoubleMatrix xcorr(final DoubleMatrix x_, final DoubleMatrix y_) {
		DoubleMatrix x = x_.createClone();
		DoubleMatrix y = y_.createClone();

		// This throws only when neither argument is a vector.
		if ((Math.min(x.getColumnSize(), x.getRowSize()) != 1) && (Math.min(y.getColumnSize(), y.getRowSize()) != 1)) {
			throw new IllegalArgumentException(Messages.getString("Xcorr.0")); //$NON-NLS-1$
		}
		final int nx = x.length();
		final int ny = y.length();
		// The shorter signal is zero-extended, in a copy, to the longer length so both columns align.
		if (nx > ny) {
			y.setElement(nx, 0);
		} else if (nx < ny) {
			x.setElement(ny, 0);
		}

		final DoubleMatrix X = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(y));

		final int xm = X.getRowSize();
		final int xn = X.getColumnSize();
		final int m = 2 * xm - 1;

		DoubleMatrix c = x.createZero(m, xn * xn);
		for (int i = 1; i <= xn; i++) {
			final DoubleMatrix tmp = X.getSubMatrix(xm, 1, i, i).conjugate();
			tmp.setElement(m, 0);
			for (int j = 1; j <= i; j++) {
				final List<DoubleMatrix> temp = Filter.filter(X.getSubMatrix(1, X.getRowSize(), j, j), (DoubleMatrix) x.createUnit(1), tmp);
				final DoubleMatrix cc = temp.get(0);
				final int k1 = (i - 1) * xn + j;
				final int k2 = (j - 1) * xn + i;
				c.setSubMatrix(1, c.getRowSize(), k2, k2, cc.transpose());
				if (i != j) {
					c.setSubMatrix(1, c.getRowSize(), k1, k1, c.getSubMatrix(m, 1, k2, k2).conjugate());
				}
			}
		}

		// Column 2 holds the pair (x, y): the cross-correlation.
		c = c.getSubMatrix(1, c.getRowSize(), 2, 2);
		if (x_.getRowSize() == 1) {
			c = c.transpose();
		}
		return c;
	}
}
