/*
 * Converts between a vector and diagonal k of a square matrix, with k > 0 above the main diagonal
 * and k < 0 below it. A row or column vector becomes a matrix with the vector on diagonal k. Any
 * other matrix yields its diagonal k. An empty input gives 0×0.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

@SuppressWarnings("javadoc")
public class DiagVec {
	public static DoubleMatrix diagVec(DoubleMatrix A){
		int k=0;
		return diagVec(A, k);
	}
	
	
	public static DoubleMatrix diagVec(DoubleMatrix matrix,int k){
		if(matrix.length() == 0){
			return matrix.createZero(0, 0);
		}
		DoubleMatrix B=null;
		DoubleMatrix AA=null;
		DoubleMatrix A = matrix;
		DoubleMatrix FF=null;
		{
			//行列と対角ベクトルの変換をさせる
			int m = A.getRowSize();
			int n = A.getColumnSize();
			if(m==1 || n==1 ){
				B = A.vectorToDiagonal();
				n=A.length();
				if(k>0){

					// This adds k zero columns on the left and k zero rows below; for example, [a
					// b] with k = 1 gives rows [0 a 0], [0 0 b], [0 0 0].
					AA = A.createZero(n,k);
					AA = AA.appendRight(B);
					FF = A.createZero(k,n+k);
					AA = AA.appendDown(FF);

				}else if(k<0){
					AA = A.createZero(Math.abs(k),n+Math.abs(k));
					FF= A.createZero(n,Math.abs(k));
					B = B.appendRight(FF);
					AA = AA.appendDown(B);

				} else {
					AA = B;
				}
			}else{
				//m m で　整合性を合わせる
				if(m<n){
					A = A.getSubMatrix(1, m, 1, m);
				}else if(m>n){
					A = A.getSubMatrix(1, n, 1, n);
				}
				m=Math.min(m, n);
				// Only the leading min(m,n) square is used, and |k| may be at most its size minus
				// one.
				if( m-1 < Math.abs(k)){
					throw new IllegalArgumentException(Messages.getString("DiagVec.0"));//$NON-NLS-1$
				}
				if(k>0){
					B = A.getSubMatrix(1,m-k,k+1,m);
				}else if(k<0){
					B = A.getSubMatrix(Math.abs(k)+1,m,1,m-Math.abs(k));
				}else{
					B = A;
				}
				AA  =  B.diagonalToVector();
			}
		}
		return AA;
	}
}
