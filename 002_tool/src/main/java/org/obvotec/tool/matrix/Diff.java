/*
 * Takes successive differences of matrix entries, repeated order times: a row vector is
 * differenced along its row, and any other matrix is differenced between consecutive rows, so each
 * column is differenced. The diff overloads accept vectors only. The row-wise forms transpose
 * before and after the column-wise pass. The generic forms repeat the same steps for any real
 * numerical matrix type.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

@SuppressWarnings("javadoc")
public class Diff {
	public static DoubleMatrix diff(DoubleMatrix x){
		if(x.getRowSize()!=1 && x.getColumnSize()!=1) throw new IllegalArgumentException(Messages.getString("Diff.0")); //$NON-NLS-1$
		return diffColumnWise(x);
	}
	
	public static DoubleMatrix diff(DoubleMatrix x,int order){
		if(x.getRowSize()!=1 && x.getColumnSize()!=1) throw new IllegalArgumentException(Messages.getString("Diff.1")); //$NON-NLS-1$
		return diffColumnWise(x,order);
	}
	
	public static DoubleMatrix diffColumnWise(DoubleMatrix x){
		return diffColumnWise(x,1);
	}
	
	/**
	 * 各列をdiffする(1階微分、2階微分等)
	 * 行が１のときは微分する方向がそれに従う。
	 * @param x 対象の行列
	 * @param order 微分の階数
	 * @return 差分を取った行列
	 */
	public static DoubleMatrix diffColumnWise(DoubleMatrix x,int order){
		// Each pass shrinks the differenced dimension by one; for example, [1 4 9 16] with order 2
		// becomes [3 5 7] and then [2 2].
		if(order <= 0) throw new IllegalArgumentException(Messages.getString("Diff.2")); //$NON-NLS-1$
		DoubleMatrix mat = x;
		for(int i=1;i<=order;i++){
			int m = mat.getRowSize();
			int n = mat.getColumnSize();
			// The direction is chosen again on every pass, so once a pass leaves a single row,
			// later passes difference along that row instead of down the columns.
			if(m==1){
				mat = mat.getSubVector(2,n).subtract(mat.getSubVector(1, n-1));
			} else {
				// Rows 2..m minus rows 1..m-1 give an (m-1)×n matrix whose row i is row i+1 minus
				// row i.
				mat = mat.getRowVectors(2,m).subtract(mat.getRowVectors(1, m-1));
			}
		}
		return mat;
	}

	/**
	 * 各行をdiffする(1階微分)
	 * @param x 対象の行列
	 * @return 差分を取った行列
	 */
	
	public static DoubleMatrix diffRowWise(DoubleMatrix x){
		// Transposing turns rows into columns, so the column-wise code differences along each row;
		// the second transpose restores the orientation.
		return diffColumnWise(x.transpose()).transpose();
	}
	
	/**
	 * 各行をdiffする(1階微分、2階微分等)
	 * @param x 対象の行列
	 * @param order 微分の階数。
	 * @return 差分を取った行列
	 */
	
	public static DoubleMatrix diffRowWise(DoubleMatrix x,int order){
		return diffColumnWise(x.transpose(),order).transpose();
	}
	
	public static <
		RS extends RealNumericalScalar<RS, RM, CS, CM>,
		RM extends RealNumericalMatrix<RS, RM, CS, CM>,
		CS extends ComplexNumericalScalar<RS, RM, CS, CM>,
		CM extends ComplexNumericalMatrix<RS, RM, CS, CM>
	>
	RM diff(RM x){
		if( x.getRowSize() != 1 && x.getColumnSize() != 1) {
			throw new IllegalArgumentException(Messages.getString("Diff.0")); //$NON-NLS-1$
		}
		return diffColumnWise(x);
	}
	
	
	public static <
		RS extends RealNumericalScalar<RS, RM, CS, CM>,
		RM extends RealNumericalMatrix<RS, RM, CS, CM>,
		CS extends ComplexNumericalScalar<RS, RM, CS, CM>,
		CM extends ComplexNumericalMatrix<RS, RM, CS, CM>
	>
	RM diffColumnWise(RM x) {
		return diffColumnWise(x,1);
	}
	
	/**
	 * 各列をdiffする(1階微分、2階微分等)
	 * 行が１のときは微分する方向がそれに従う。
	 * @param x 対象の行列
	 * @param order 微分の階数
	 * @return 差分を取った行列
	 */
	public static <
		RS extends RealNumericalScalar<RS, RM, CS, CM>,
		RM extends RealNumericalMatrix<RS, RM, CS, CM>,
		CS extends ComplexNumericalScalar<RS, RM, CS, CM>,
		CM extends ComplexNumericalMatrix<RS, RM, CS, CM>
	>
	RM diffColumnWise(RM x, final int order) {
		// The rules match the DoubleMatrix version, and order must be at least 1.
		if(order <= 0) throw new IllegalArgumentException(Messages.getString("Diff.2")); //$NON-NLS-1$
		RM mat = x;
		for(int i=1;i<=order;i++){
			int m = mat.getRowSize();
			int n = mat.getColumnSize();
			if(m==1){
				mat = mat.getSubVector(2,n).subtract(mat.getSubVector(1, n-1));
			} else {
				mat = mat.getRowVectors(2,m).subtract(mat.getRowVectors(1, m-1));
			}
		}
		return mat;

	}
}
