package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.UpperTriangleMatrix;

/**
 * 上三角行列の要素だけを残して、下三角行列の要素を0にします。
 * @see Tril
 */
public class Triu {

	/**
	 * 上三角行列の要素だけを残して、下三角行列の要素を0にします。<p>
	 * 
	 * <pre>
	 * triu(x) : Elements above the principal diagonal (diagonal included) are
     *           preserved while all the elements below it are discarded.
     * </pre>
	 * @param x input data
	 * @return triu
	 */
	public static DoubleMatrix triu(DoubleMatrix x) {
		// The diagonal is kept along with everything above it. All work is done in
		// UpperTriangleMatrix.
		return UpperTriangleMatrix.create(x);
	}
	
	/**
	 * create upper triangular matrix.
	 * @param x input data.
	 * @param distance distance from principal diagonal.
	 * @return produced upper triangular matrix
	 */
	public static DoubleMatrix triu(DoubleMatrix x, int distance) {
		// distance shifts the kept boundary away from the main diagonal. Its interpretation
		// belongs to UpperTriangleMatrix.
		return UpperTriangleMatrix.create(x , distance);
	}
}
