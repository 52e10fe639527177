package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 実数値の線形システム E dx/dt = Ax + Bu, y = Cx + Du の型です。
 * ブロック線図の枠組みが呼ぶ係数行列のみを宣言します。
 */
public interface DoubleLinearSystem {

	/** @return 行列A */
	DoubleMatrix getA();

	/** @return 行列B */
	DoubleMatrix getB();

	/** @return 行列C */
	DoubleMatrix getC();

	/** @return 行列D */
	DoubleMatrix getD();

	/** @return 行列E */
	DoubleMatrix getE();
}
