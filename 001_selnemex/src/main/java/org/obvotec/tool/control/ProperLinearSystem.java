package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;

/**
 * プロパーな線形システム dx/dt = Ax + Bu, y = Cx + Du です。
 */
public class ProperLinearSystem extends AbstractLinearSystem {

	private static final long serialVersionUID = 1L;

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 */
	public ProperLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d) {
		super(a, b, c, d, null);
	}
}
