package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;

public class Square {

	/**
	 * Generates a square wave with a duty cycle of 50 percent.
	 *
	 * @param t time vector.
	 * @return wv.
	 */
	public static Matrix square(Matrix t) {
		double dc = 50.0;
		return square(t, dc);
		
	}
	/**
	 * <p>
		Generates a "square" wave of period <b>2*pi</b> in the time vector t. 
		This has a range of <b>[-1,1]</b>, and <b>dc</b> is defined as the percentage of the period 
		in which the signal is positive. <br>
		The following command produces a 15Hz square that starts at time t=-1 seconds, sampled at 1000Hz:
		</p>
		<pre>
		>> t= -1.000 : 0.001 : 1.200;
		>> y= square(2*pi*15*t);
		>> plot(t,y);
		</pre>

	 *
	 * @param t time vector.
	 * @param dc duty cycle in percent.
	 * @return wv.
	 */

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Matrix square(Matrix t, double dc) {
		NumericalScalar<?> pi = ((NumericalScalar<?>) ((NumericalMatrixOperator<?>) t).getElement(1, 1)).createPI();
		// w0 = 2π·dc/100 is the positive part of each period; dc = 50 gives π.
		NumericalScalar<?> w0 = (NumericalScalar<?>) ((NumericalScalar) ((NumericalScalar) pi.multiply(2)).multiply(dc)).divide(100);
		Matrix nt = ((NumericalMatrixOperator<?>) t).remainderElementWise((NumericalScalar) pi.multiply(2));

		// Marks samples past the positive part: a remainder above w0, or, for negative t, below w0
		// - 2π.
		IntMatrix no = nt.compareElementWise(".>", w0).orElementWise(nt.compareElementWise(".<", w0.subtract(pi.multiply(2)))).find();

		Matrix tmpo = t.createZero();
		tmpo.setSubVector(no, t.createOnes(1, no.length()));

		// Marks t < 0, which flips the sense of the previous mask.
		IntMatrix ne = t.compareElementWise(".<", 0).find();
		Matrix tmpe = t.createZero();
		tmpe.setSubVector(ne, t.createOnes(1, ne.length()));

		// 2·rem(tmpe + tmpo + 1, 2) - 1 maps sums of 1 and 3 to +1 and a sum of 2 to -1; e.g. t =
		// -π/2 with dc = 50 gives a sum of 2, so -1.
		Matrix wv = ((NumericalMatrixOperator<?>) tmpe.add(tmpo).add(t.createOnes())).remainderElementWise((NumericalScalar) pi.createUnit().multiply(2)).multiply(2).subtractElementWise(1);
		return wv;
	}
}
