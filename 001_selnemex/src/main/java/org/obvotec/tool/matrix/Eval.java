package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の値を行列の要素ごとに求めます。
 */
public class Eval {

	/**
	 * Evaluates p at every element of w and keeps the shape.
	 * 
	 * @param p the polynomial
	 * @param w the points
	 * @return p at each element of w
	 */
	public static Matrix eval(Polynomial p, Matrix w) {
		return p.evaluate(w);
	}
}
