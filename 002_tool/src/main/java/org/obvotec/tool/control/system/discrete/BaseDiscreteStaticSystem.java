package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 離散時間の静的システムの基底クラスです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public abstract class BaseDiscreteStaticSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends SystemOperator<RS, RM, CS, CM> {

	/**
	 * @param inputSize 入力の数
	 * @param outputSize 出力の数
	 * @param sunit 実数スカラのユニット
	 */
	public BaseDiscreteStaticSystem(int inputSize, int outputSize, RS sunit) {
		super(sunit);
		setInputSize(inputSize);
		setOutputSize(outputSize);
		setDynamic(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		// do nothing
	}

	/**
	 * 出力方程式 y(k) = g(u(k), k) です。
	 * 
	 * @param k サンプル番号
	 * @param u 入力
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	public abstract RM outputEquation(int k, RM u) throws SolverStopException;
}
