package org.obvotec.tool.control.system.continuous;

import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * ブロック線図上の連続時間静的システム.
 * 
 * @param <RS> 必要とする実数スカラの型
 * @param <RM> 必要とする実数行列の型
 * @param <CS> 必要とする複素数スカラの型
 * @param <CM> 必要とする複素数行列の型
 */
public class BlockContinuousStaticSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends BlockContinuousSystem<RS, RM, CS, CM> implements ContinuousStaticSystem<RS, RM, CS, CM> {

	/**
	 * {@link BlockContinuousStaticSystem}を構築します.
	 * 
	 * @param elements 各ブロックのシステム
	 * @param inputNodes 入力ブロックのインデックス
	 * @param outputNodes 出力ブロックのインデックス
	 * @param sunit 実数スカラ
	 */
	public BlockContinuousStaticSystem(SystemOperator<RS, RM, CS, CM>[][] elements, List<Integer> inputNodes, List<Integer> outputNodes, RS sunit) {
		super(elements, inputNodes, outputNodes, sunit);
		// A static block has no state, so the dynamic flag is cleared after the base setup.
		super.setDynamic(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM u) throws SolverStopException {
		// Node values are reset before the input is set, so values from a previous evaluation do
		// not carry into this one.
		this.resetNodeValue();
		this.setInputNodeValue(u);
		this.calcNodeValue(t);
		return this.getOutputNodeValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t) throws SolverStopException {
		this.resetNodeValue();
		// The whole diagram is evaluated with every input set to zero.
		this.setInputNodeValue(this.sunit.createZeroGrid(getInputSize(), 1));
		this.calcNodeValue(t);
		return this.getOutputNodeValue();
	}

	/**
	 * 零入力と出力を縦に連結したベクトルを返します.
	 * 
	 * @param t 時刻
	 * @return 入力と出力を連結したベクトル
	 * @throws SolverStopException 出力の計算に失敗した場合
	 */
	public RM inputOutputEquation(RS t) throws SolverStopException {
		// Unlike BaseContinuousStaticSystem, there is no direct-feedthrough check here. The output
		// is always computed with zero input.
		RM u = this.sunit.createZeroGrid(getInputSize(), 1);
		RM y = outputEquation(t);
		return u.appendDown(y);
	}
}
