package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 線形システム E dx/dt = Ax + Bu, y = Cx + Du の型です。
 * ブロック線図の枠組みが呼ぶ係数行列のみを宣言します。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public interface LinearSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

	/** @return 行列A */
	RM getA();

	/** @return 行列B */
	RM getB();

	/** @return 行列C */
	RM getC();

	/** @return 行列D */
	RM getD();

	/** @return 行列E */
	RM getE();
}
