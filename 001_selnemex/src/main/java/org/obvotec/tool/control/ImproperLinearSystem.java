package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 非プロパーにもなる線形システム(ディスクリプタ形式) E dx/dt = Ax + Bu, y = Cx + Du です。
 */
public class ImproperLinearSystem extends AbstractLinearSystem {

	private static final long serialVersionUID = 1L;

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 * @param e 行列E
	 */
	public ImproperLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d, Matrix e) {
		super(a, b, c, d, e);
	}
}
