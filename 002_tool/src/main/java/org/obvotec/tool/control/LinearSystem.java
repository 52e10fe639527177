package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 線形システム E dx/dt = Ax + Bu, y = Cx + Du の型です。
 * ブロック線図の枠組みと制御ツールが呼ぶメンバのみを宣言します。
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

	// Members called by the control tools and the block systems of the generic family.

	/** @return the number of inputs */
	int getInputSize();

	/** @return the number of outputs */
	int getOutputSize();

	/** @return the number of states */
	int getStateSize();

	/** @return whether the transfer function matrix is proper */
	boolean isProper();

	/** @return whether the system is continuous in time */
	boolean isContinuous();

	/** @param type the time domain */
	void setTimeDomainType(TimeDomainType type);

	/** @return the transfer function matrix */
	AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> getTransferFunctionMatrix();

	/** @return a copy */
	Object clone();
}
