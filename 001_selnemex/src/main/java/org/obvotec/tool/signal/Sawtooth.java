package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;

public class Sawtooth {
	/**
	 * <p>
		Generates a "sawtooth" wave of period <b>2*pi</b> in the time vector t. 
		This has a range of <b>[-1,1]</b>. <br>
		The following command produces a 15Hz sawtooth that starts at time t= -1 seconds, sampled at 1000Hz:
		</p>
		<pre>
		>> t= -1.000 : 0.001 : 1.200;
		>> y= sawtooth(2*pi*15*t);
		>> plot(t,y);
		</pre>

	 *
	 * @param t time vector.
	 * @return wv.
	 */

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Matrix sawtooth(Matrix t) {
		// pi and 1/2 take the scalar type of t(1,1).
		NumericalScalar<?> pi = ((NumericalScalar<?>) ((NumericalMatrixOperator<?>) t).getElement(1, 1)).createPI();
		NumericalScalar<?> c05 = (NumericalScalar<?>) pi.createUnit().divide(2);

		// tmp is 1 where t < 0 and 0 elsewhere.
		IntMatrix idx = t.compareElementWise(".<", 0).find();
		Matrix tmp = t.createZero();
		tmp.setSubVector(idx, t.createOnes(1, idx.length()));
		// wv = 2(tmp + rem(t,2π)/(2π) - 1/2); t = π gives 0. The added 1 for negative t offsets a
		// negative remainder and keeps wv in [-1,1].
		Matrix wv = tmp.add(((NumericalMatrixOperator<?>) t).remainderElementWise((NumericalScalar) pi.multiply(2)).divide(pi.multiply(2)).subtractElementWise(c05)).multiply(2);
		return wv;
	}
}
