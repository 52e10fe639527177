/*
 * Applies a scalar complex function to a square real matrix through its Schur form. Rsf2csf
 * converts the real Schur factors into a complex Q and an upper-triangular T. The function is
 * applied to T's diagonal, and Parlett's recurrence fills the upper entries of F one superdiagonal
 * at a time. F is then mapped back as Q·F·Q^H.
 */
package org.obvotec.tool.matrix;

import java.util.List;

import org.obvotec.nfc.eig.SchurDecomposition;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NormType;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;

@SuppressWarnings("javadoc")
public class Funm {
	/**
	 * Supplies the scalar function; eval runs once for each diagonal entry of T and once more for
	 * the first entry.
	 */
	public static abstract class ComplexFunction{
		public abstract DoubleComplexNumber eval(DoubleComplexNumber x);
	}
	
	public static DoubleComplexMatrix funm(DoubleMatrix A,ComplexFunction fun){
		int n = A.getRowSize();
		SchurDecomposition<DoubleNumber,DoubleMatrix> temp =  A.schurDecompose();
		DoubleMatrix Qr = temp.getU();
		DoubleMatrix Tr = temp.getT();

		List<DoubleComplexMatrix> tmp = Rsf2csf.rsf2csf(Qr,Tr);
		DoubleComplexMatrix Q = tmp.get(0);
		DoubleComplexMatrix T = tmp.get(1);
		
		DoubleComplexNumber unit = (DoubleComplexNumber) fun.eval((DoubleComplexNumber)T.getElement(1, 1));
		DoubleComplexMatrix F = (DoubleComplexMatrix)unit.createZeroGrid(n,n);
		for(int i=1;i<=n;i++){
			F.setElement(i, i, fun.eval((DoubleComplexNumber)T.getElement(i, i)));
		}
		// The default tolerance is the 1-norm of T times machine epsilon, so it scales with the
		// matrix.
		DoubleComplexNumber tNorm = T.norm(NormType.ONE); 
		DoubleComplexNumber tolerance = tNorm.multiply(tNorm.getMachineEpsilon());
		// 上三角部分を対角から順にParlettの漸化式で求める
		for(int k=1;k<=n-1;k++){
			for(int i=1;i<=n-k;i++){
				int j = i + k;
				// From F·T = T·F, F(i,j)·(T(j,j)-T(i,i)) equals T(i,j)·(F(j,j)-F(i,i)) plus the
				// sum, over p strictly between i and j, of T(i,p)F(p,j) - F(i,p)T(p,j). Those F
				// entries lie on earlier superdiagonals, which is why the k loop runs outermost.
				DoubleComplexNumber s = T.getElement(i, j).multiply(F.getElement(j, j).subtract(F.getElement(i, i)));
				if(k>1){
					// Only for k > 1 do indices lie between i and j; the row times the column
					// yields a 1×1 matrix, which getElement(1) reads out.
					DoubleComplexMatrix tp = T.getSubMatrix(i,i,i+1,j-1).multiply(F.getSubMatrix(i+1,j-1,j,j)).subtract(
							F.getSubMatrix(i,i,i+1,j-1).multiply(T.getSubMatrix(i+1,j-1,j,j)));
					s = s.add(tp.getElement(1));
				}
				DoubleComplexNumber d = T.getElement(j, j).subtract(T.getElement(i, i));
				// When T(i,i) and T(j,j) differ by no more than the tolerance, a warning goes to
				// stderr and the divisor becomes d's unit times the tolerance, which avoids a
				// division by near zero.
				if(d.abs().isLessThanOrEquals(tolerance)){
					System.err.println(Messages.getString("Funm.0")); //$NON-NLS-1$
					d=d.createUnit().multiply(tolerance);
				}
				F.setElement(i, j, s.divide(d));

			}
		}
		F =Q.multiply(F).multiply(Q.conjugateTranspose());
		return F;
	}
	
	public static DoubleComplexMatrix funm(DoubleMatrix A,ComplexFunction fun,double tolerance){
		int n = A.getRowSize();
		SchurDecomposition<DoubleNumber,DoubleMatrix> temp =  A.schurDecompose();
		DoubleMatrix Qr = temp.getU();
		DoubleMatrix Tr = temp.getT();
		List<DoubleComplexMatrix> tmp = Rsf2csf.rsf2csf(Qr,Tr);
		DoubleComplexMatrix Q = tmp.get(0);
		DoubleComplexMatrix T = tmp.get(1);
		
		DoubleComplexNumber unit = (DoubleComplexNumber) fun.eval((DoubleComplexNumber)T.getElement(1, 1));
		DoubleComplexMatrix F = (DoubleComplexMatrix)unit.createZeroGrid(n,n);
		for(int i=1;i<=n;i++){
			F.setElement(i, i, fun.eval((DoubleComplexNumber)T.getElement(i, i)));
		}
		// 上三角部分を対角から順にParlettの漸化式で求める
		for(int k=1;k<=n-1;k++){
			for(int i=1;i<=n-k;i++){
				int j = i + k;
				DoubleComplexNumber s = T.getElement(i, j).multiply(F.getElement(j, j).subtract(F.getElement(i, i)));
				if(k>1){
					DoubleComplexMatrix tp = T.getSubMatrix(i,i,i+1,j-1).multiply(F.getSubMatrix(i+1,j-1,j,j)).subtract(
							F.getSubMatrix(i,i,i+1,j-1).multiply(T.getSubMatrix(i+1,j-1,j,j)));
					s = s.add(tp.getElement(1));
				}
				DoubleComplexNumber d = T.getElement(j, j).subtract(T.getElement(i, i));
				// Here the tolerance is the caller's absolute bound, not one scaled by the norm of
				// T.
				if(d.abs().isLessThanOrEquals(tolerance)){
					System.err.println(Messages.getString("Funm.1")); //$NON-NLS-1$
					d=d.createUnit().multiply(tolerance);
				}
				F.setElement(i, j, s.divide(d));

			}
		}
		F =Q.multiply(F).multiply(Q.conjugateTranspose());
		return F;
	}
}
