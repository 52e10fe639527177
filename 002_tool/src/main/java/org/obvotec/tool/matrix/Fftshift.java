/*
 * Swaps the halves of a vector, or the four quadrants of a matrix, so that element 1 moves from
 * the front to the middle.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

@SuppressWarnings("javadoc")
public class Fftshift {
	public static DoubleMatrix fftshift(DoubleMatrix X){
		int m = X.getRowSize();
		int n = X.getColumnSize();
		
		// (m+1)/2 makes the first half the larger one for odd sizes; for example, n = 5 turns
		// [x1..x5] into [x4 x5 x1 x2 x3].
		int m2 = (m+1)/2;
		int n2 = (n+1)/2;
		
		IntMatrix idx1 = IntMatrix.series(1,m2);
		IntMatrix idx2 = IntMatrix.series(m2+1,m);
		IntMatrix idy1 = IntMatrix.series(1,n2);
		IntMatrix idy2 = IntMatrix.series(n2+1,n);
		DoubleMatrix Y;
		if(m==1){
			Y = X.getSubVector(idy2).appendRight(X.getSubVector(idy1));
		} else if(n==1){
			Y = X.getSubVector(idx2).appendDown(X.getSubVector(idx1));
		} else {
			Y = Matrix4.matrix4(X.getSubMatrix(idx2,idy2),X.getSubMatrix(idx2,idy1),X.getSubMatrix(idx1,idy2),X.getSubMatrix(idx1,idy1));
		}
		return Y;
		
	}
}
