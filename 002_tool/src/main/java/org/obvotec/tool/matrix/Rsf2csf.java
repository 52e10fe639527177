/*
 * Converts a real Schur pair (U, T), kept as complex matrices, into complex Schur form by removing
 * each nonzero subdiagonal entry of T with a 2 x 2 unitary rotation. The rotation is applied to T
 * from both sides and to U from the right, so U·T·Uᴴ is kept. Indices are 1-based, and the result
 * list holds U first and then T.
 */
package org.obvotec.tool.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NormType;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 実Schur形をComplex Schur形に変換するメソッドを提供します.<p>
 * 
 * {@link Schur}をご覧下さい。
 * 
 */
public class Rsf2csf {

	/**
	 * 実Schur形をComplex Schur形に変換します.<p>
	 * 
	 * このメソッドは、実Schur形を、位相が負の対角要素を取り除くためSchurベクトルと固有値の位数と次数に対するユニタリ変
	 * 換をします。実Schur形の場合、負の位相を持つ固有値がqr法で得られ、実Schur形で該当する対角要素と位数は対になる
	 * 2 x 2 ブロックにつけられている。
	 * 
	 * このルーチンは入力として実Schur形を必要とし、qr関数を使って得られます。
	 * @param Ui 実Schur形のベクトル
	 * @param Ti 実Schur形の固有値
	 * @return 実Schur形を変換したComplex Schur形
	 */
	public static List<DoubleComplexMatrix> rsf2csf(DoubleMatrix Ui , DoubleMatrix Ti) {
		//n x n
		int n = Ti.length();
		DoubleComplexMatrix To = new DoubleComplexMatrix(Ti);
		DoubleComplexMatrix Uo = new DoubleComplexMatrix(Ui);

		// Entries at or below ‖T‖_F · eps count as zero; for example, a Frobenius norm of 10 gives
		// a tolerance of about 10·eps.
		DoubleNumber tolerance = ((DoubleComplexNumber)To.frobNorm()).multiply(((DoubleComplexNumber)To.frobNorm()).getMachineEpsilon()).getRealPart();
		// Sweeps from the bottom row upwards, so each rotation only mixes rows and columns i-1 and
		// i.
		for(int i = n;i > 1;i--) {
			DoubleComplexNumber ToElement1 = (DoubleComplexNumber) To.getElement(i , i - 1);
			DoubleComplexNumber ToElement2 = (DoubleComplexNumber) To.getElement(i , i);

			if(((DoubleComplexNumber)ToElement1.abs()).isGreaterThan(tolerance)) {
				// mu holds the eigenvalues of the 2 x 2 diagonal block, shifted by T(i,i); only
				// its first entry is used to build the rotation.
				DoubleComplexMatrix mu = (DoubleComplexMatrix)((DoubleComplexMatrix)To.getSubMatrix(i - 1 , i , i - 1 , i)).eigenValue().subtractElementWise((Scalar)ToElement2);
				DoubleComplexNumber[] elements = {(DoubleComplexNumber) mu.getElement(1 , 1) , ToElement1} ;
				// r = sqrt(|mu1|² + |T(i,i-1)|²). If mu1 = i and T(i,i-1) = -1, then r = √2, c =
				// i/√2 and s = -1/√2.
				DoubleComplexNumber norm = (DoubleComplexNumber) (((DoubleComplexNumber)(elements[0])).createGrid(elements)).norm(NormType.TWO);
				DoubleComplexNumber c = (DoubleComplexNumber)((DoubleComplexNumber)mu.getElement(1 , 1)).divide(norm);
				DoubleComplexNumber s = (DoubleComplexNumber)(ToElement1.divide(norm));
				// Q = [conj(c) s; -s c] is unitary because |c|² + |s|² = 1.
				DoubleComplexNumber[][] elements2 = {{c.conjugate(), s} , {s.unaryMinus() , c}};
				DoubleComplexMatrix Q = (DoubleComplexMatrix) ((DoubleComplexNumber) elements2[0][0]).createGrid(2 , 2 , elements2);
				// The row update must come before the column update, because the column product
				// reads the rows just rotated. Only columns from i-1 onwards are touched, since
				// the entries to their left in these rows are already zero.
				To.setSubMatrix(i - 1 , i , i - 1 , n , (DoubleComplexMatrix)Q.multiply((DoubleComplexMatrix)To.getSubMatrix(i - 1 , i , i - 1 , n)));
				To.setSubMatrix(1 , i , i - 1 , i , (DoubleComplexMatrix)((DoubleComplexMatrix)To.getSubMatrix(1 , i , i - 1 , i)).multiply((DoubleComplexMatrix)Q.conjugateTranspose()));
				// U gets the same Qᴴ as T's columns, which keeps the factorisation consistent.
				Uo.setSubMatrix(1 , n , i - 1 , i , (DoubleComplexMatrix)((DoubleComplexMatrix)Uo.getSubMatrix(1 , n , i - 1 , i)).multiply((DoubleComplexMatrix)Q.conjugateTranspose()));
			}
			// Cleared on every step: either the entry was below tolerance, or the rotation has
			// reduced it to rounding noise.
			To.setElement(i , i - 1 , 0);
		}
		return new ArrayList<DoubleComplexMatrix> (Arrays.asList(Uo , To));
	}
	
	/**
	 * The generic version runs the same steps over any real/complex scalar family, comparing the
	 * real part of |T(i,i-1)| against the tolerance.
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM> , RM extends RealNumericalMatrix<RS, RM, CS, CM> , CS extends ComplexNumericalScalar<RS, RM, CS, CM> , CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<CM> rsf2csf(RM Ui , RM Ti) {
		//n x n
		int n = Ti.length();
		CM To = (CM) Ti.toComplex();
		CM Uo = (CM) Ui.toComplex();

		RS tolerance = (RS)((ComplexNumericalScalar)((ComplexNumericalScalar)To.frobNorm()).multiply((ComplexNumericalScalar)((ComplexNumericalScalar)To.frobNorm()).getMachineEpsilon())).getRealPart();
		for(int i = n;i > 1;i--) {
			CS ToElement1 = (CS) To.getElement(i , i - 1);
			CS ToElement2 = (CS) To.getElement(i , i);

			if(((ComplexNumericalScalar)ToElement1.abs()).getRealPart().isGreaterThan(tolerance)) {
				CM mu = (CM)((ComplexNumericalMatrix)To.getSubMatrix(i - 1 , i , i - 1 , i)).eigenValue().subtractElementWise(ToElement2);
				CS[] elements = ToElement1.createArray(2);
				elements[0] = (CS) mu.getElement(1 , 1);
				elements[1] = ToElement1;
				CS norm = (CS) ((ComplexNumericalMatrix)(((CS)(elements[0])).createGrid(elements))).norm(NormType.TWO);
				CS c = (CS)((ComplexNumericalScalar)mu.getElement(1 , 1)).divide(norm);
				CS s = (CS)(ToElement1.divide(norm));
				CS[][] elements2 = c.createArray(2,2);
				elements2[0][0] = (CS)c.conjugate();
				elements2[0][1] = s;
				elements2[1][0] = (CS)s.unaryMinus();
				elements2[1][1] = c;
				CM Q = (CM) ((CS) elements2[0][0]).createGrid(2 , 2 , elements2);
				To.setSubMatrix(i - 1 , i , i - 1 , n , (CM)Q.multiply((ComplexNumericalMatrix)To.getSubMatrix(i - 1 , i , i - 1 , n)));
				To.setSubMatrix(1 , i , i - 1 , i , (CM)((CM)To.getSubMatrix(1 , i , i - 1 , i)).multiply((CM)Q.conjugateTranspose()));
				Uo.setSubMatrix(1 , n , i - 1 , i , (CM)((CM)Uo.getSubMatrix(1 , n , i - 1 , i)).multiply((ComplexNumericalMatrix)Q.conjugateTranspose()));
			}
			To.setElement(i , i - 1 , 0);
		}
		List<CM> ans = new ArrayList<CM>();
		ans.add(Uo);
		ans.add(To);
		return ans;
	}
}
