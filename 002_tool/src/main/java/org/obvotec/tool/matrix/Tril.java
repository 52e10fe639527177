package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LowerTriangleMatrix;

/**
 * 下三角行列の要素だけを残して、上三角行列の要素を0にします。
 * @see Triu
 */
public class Tril {

	/**
	 * 下三角行列の要素だけを残して、上三角行列の要素を0にします。<p>
	 * 
	 * <pre>
	 * tril(x) : Elements below the principal diagonal (diagonal included, but not
     *           sub-diagonals) are preserved while all the elements above them are
     *           discarded.
     * </pre>
	 * @param x input data
	 * @return lower triangular matrix
	 */
	public static DoubleMatrix tril(DoubleMatrix x) {
		// The diagonal is kept along with everything below it. All work is done in
		// LowerTriangleMatrix.
		return LowerTriangleMatrix.create(x);
	}
	
	/**
	 * Lower triangular matrix
	 * @param x input data
	 * @param distance from principal diagonal
	 * @return lower triangular matrix
	 */
	public static DoubleMatrix tril(DoubleMatrix x, int distance) {
		// distance shifts the kept boundary away from the main diagonal. Its interpretation
		// belongs to LowerTriangleMatrix.
		return LowerTriangleMatrix.create(x , distance);
	}
}
