package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.ToeplitzMatrix;

/**
 * 対称のToeplitz行列を求めます。
 * @see DoubleHilbert
 * @see DoubleHankel
 */
public class Toeplitz {

	/**
	 * 対称のToeplitz行列を求めます。<p>
	 * 
	 * <pre>
	 *  toeplitz (x) : Yields a symmetric Toeplitz matrix having x as its first row 
     *                 (and first column). In what follows it is assumed that x is a
     *                 real vector.
     * </pre>
	 * @param x_ input data
	 * @return 対称のToeplitz行列
	 */
	public static DoubleMatrix toeplitz(DoubleMatrix x_) {
		// x serves as both the first row and the first column, so the result is symmetric. All
		// work is done in ToeplitzMatrix.
		return ToeplitzMatrix.create(x_);
	}
	
	/**
	 * Toeplitz行列を求めます。<p>
	 * 
	 * <pre>
	 *  toeplitz (x, y) : Yields a general Toeplitz matrix with x as its first row 
     *                    (specified by means of x (1:end)), and y as its first
     *                    column. To avoid inconsistency if x (1) is different from  
*            y (1), its value is dropped.
	 *</pre>
	 * @param x_ input data
	 * @param y_  input data
	 * @return Toeplitz matrix
	 */
	public static DoubleMatrix toeplitz(DoubleMatrix x_, DoubleMatrix y_) {
		// Argument order matters: x gives the first row and y the first column. Where x(1) and
		// y(1) disagree, only one of them can occupy the corner.
		return ToeplitzMatrix.create(x_, y_);
	}
}
