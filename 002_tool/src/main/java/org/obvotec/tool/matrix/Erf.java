/*
 * Computes element-wise erf values from Gammaf: erf(x) is measured from 0 to x, and the two-matrix
 * form returns the value at m2 minus the value at m1.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

@SuppressWarnings("javadoc")
public class Erf {
	public static DoubleMatrix erf(DoubleMatrix x){
		DoubleMatrix x1 = x.createZero(x.getRowSize(),x.getColumnSize());
		DoubleMatrix x2 = x;
		return erf(x1,x2);
	}
	
	public static DoubleMatrix erf(DoubleMatrix m1,DoubleMatrix m2){
		DoubleMatrix x1=m1;
		DoubleMatrix x2=m2;
		int m1r = x1.getRowSize();
		int m1c = x1.getColumnSize();
		int m2r = x2.getRowSize();
		int m2c = x2.getColumnSize();
		// A 1×1 side is expanded to the other side's shape; two different non-scalar shapes are
		// rejected.
		if(m1r != m2r || m1c != m2c){
			if( m1r == 1 && m1c == 1){
				x1 = x1.createOnes(x2.getRowSize(),x2.getColumnSize()).multiply(x1.getElement(1, 1));
			} else if (m2r == 1 && m2c ==1 ){
				x2 = x1.createOnes(x1.getRowSize(),x1.getColumnSize()).multiply(x2.getElement(1, 1));
			} else { 
				throw new IllegalArgumentException(Messages.getString("Erf.0")); //$NON-NLS-1$
			}
		} 

		// Both limits sit side by side so that one Gammaf call covers them; the right half minus
		// the left half then gives m2's result minus m1's.
		DoubleMatrix x = x1.appendRight(x2);
		DoubleMatrix er =  x.signumElementWise().multiplyElementWise(Gammaf.gammaf(new DoubleMatrix(new double[]{0.5}),x.powerElementWise(2)));
		int n = x.getColumnSize() / 2;
		er = er.getSubMatrix(1,er.getRowSize(),n+1,2*n).subtract(er.getSubMatrix(1,er.getRowSize(),1,n));
		return er; 
	}

}
