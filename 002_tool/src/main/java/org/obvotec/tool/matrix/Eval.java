/*
 * Evaluates a real, complex or rational polynomial at every element of a matrix and returns the
 * results in a matrix of the same shape. Each overload first evaluates element (1,1) to get a
 * number of the result type. It builds a zero grid from that number, then fills every position
 * with the polynomial's value there.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexPolynomial;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

@SuppressWarnings("javadoc")
public class Eval {

	public static DoubleMatrix eval(DoublePolynomial p,DoubleMatrix w){
		DoubleMatrix pw;
		int rowSize = w.getRowSize();
		int columnSize = w.getColumnSize();

		// Element (1,1) supplies only the element type for the zero grid; the loop evaluates it
		// again, so it is computed twice.
		DoubleNumber unit = p.evaluate(w.getElement(1, 1));
		pw = (DoubleMatrix)unit.createZeroGrid(rowSize,columnSize);
		for(int i=1;i<=rowSize;i++){
			for(int j=1;j<=columnSize;j++){
				pw.setElement(i, j, p.evaluate(w.getElement(i, j)));
			}
		}
		
		return pw;
	}
	
	public static DoubleComplexMatrix eval(DoubleComplexPolynomial p,DoubleComplexMatrix w){
		DoubleComplexMatrix pw;
		int rowSize = w.getRowSize();
		int columnSize = w.getColumnSize();

		DoubleComplexNumber unit = (DoubleComplexNumber)p.evaluate(w.getElement(1, 1));
		pw = (DoubleComplexMatrix)unit.createZeroGrid(rowSize,columnSize);
		for(int i=1;i<=rowSize;i++){
			for(int j=1;j<=columnSize;j++){
				pw.setElement(i, j,(DoubleComplexNumber)p.evaluate(w.getElement(i, j)));
			}
		}
		
		return pw;
	}
	
	public static DoubleMatrix eval(DoubleRationalPolynomial g,DoubleMatrix w){
		DoubleMatrix pw;
		int rowSize = w.getRowSize();
		int columnSize = w.getColumnSize();

		// The rational polynomial's result is cast to DoubleNumber, both here and for each element
		// below.
		DoubleNumber unit = (DoubleNumber)g.evaluate(w.getElement(1, 1));
		pw = (DoubleMatrix)unit.createZeroGrid(rowSize,columnSize);
		for(int i=1;i<=rowSize;i++){
			for(int j=1;j<=columnSize;j++){
				pw.setElement(i, j, (DoubleNumber) g.evaluate(w.getElement(i, j)));
			}
		}
		
		return pw;
	}
}
