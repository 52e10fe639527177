/*
 * Passes two or three matrices, in argument order, to DiagonalMatrix.create to combine them along
 * the diagonal. A generic two-matrix form serves any real numerical matrix type.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

@SuppressWarnings("javadoc")
public class Diag{
		
	public static DoubleMatrix diag(DoubleMatrix m1, DoubleMatrix m2){
		return (DoubleMatrix)DiagonalMatrix.create(new DoubleMatrix[]{m1,m2});
	}

	public static <
	RS extends RealNumericalScalar<RS, RM, CS, CM>,
	RM extends RealNumericalMatrix<RS, RM, CS, CM>,
	CS extends ComplexNumericalScalar<RS, RM, CS, CM>,
	CM extends ComplexNumericalMatrix<RS, RM, CS, CM>
	> RM diag(RM m1,RM m2){
		// create takes an array of real matrices, and the cast back to RM depends on it returning
		// the same type as m1 and m2.
		return (RM)DiagonalMatrix.create(new RealNumericalMatrix<?,?,?,?>[]{m1,m2});
	}	
	
	public static DoubleMatrix diag(DoubleMatrix m1, DoubleMatrix m2, DoubleMatrix m3){
		return (DoubleMatrix)DiagonalMatrix.create(new DoubleMatrix[]{m1,m2,m3});
	}

}
