/*
 * Discrete-time counterpart of the continuous source base, computing output per step index k
 * instead of time. Sources are never forced systems and either have sizes starting at -1 kept
 * equal through autoSize with direct feedthrough, or a fixed output size with 0 inputs, autoSize
 * off and no direct feedthrough. By default the input passes through as its createClone result.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.discrete.BaseDiscreteStaticSystem;

/**
 * 離散時間ソースを表す．
 * 
 * @param <RS> {@link RealNumericalScalar}の具象クラス
 * @param <RM> {@link RealNumericalMatrix}の具象クラス
 * @param <CS> {@link ComplexNumericalScalar}の具象クラス
 * @param <CM> {@link ComplexNumericalMatrix}の具象クラス
 */
public abstract class DiscreteSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends BaseDiscreteStaticSystem<RS, RM, CS, CM> {

	/**
	 * コンストラクタ
	 * 
	 * @param sunit スカラーの単位系
	 */
	public DiscreteSource(RS sunit) {
		super(-1, -1, sunit);
		setAutoSize(true);
		setForcedSystem(false);
		setHasDirectFeedthrough(true);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param outputSize 出力サイズ
	 * @param sunit スカラーの単位系
	 */
	public DiscreteSource(int outputSize, RS sunit) {
		// Zero inputs and autoSize off, so setOutputSize changes only the output size.
		super(0, outputSize, sunit);
		setAutoSize(false);
		setForcedSystem(false);
		setHasDirectFeedthrough(false);
	}

	/**
	 * 入力を出力に素通しする．
	 * 
	 * @see org.obvotec.tool.control.system.discrete.DiscreteStaticSystem#outputEquation(int, RealNumericalMatrix)
	 */
	@Override
	public RM outputEquation(int k, RM u) {
		return (RM) u.createClone();
	}

	/**
	 * autoSizeがtrueのとき，このソースの出力サイズを入力のサイズと同じにする．
	 * 
	 * @see org.obvotec.tool.control.system.discrete.DiscreteStaticSystem#setInputSize(int)
	 */
	@Override
	public void setInputSize(int inputSize) {
		super.setInputSize(inputSize);
		if (isAutoSize()) {
			super.setOutputSize(inputSize);
		}
	}

	/**
	 * autoSizeがtrueのとき，このソースの入力サイズを出力のサイズと同じにする．
	 * 
	 * @see org.obvotec.tool.control.system.discrete.DiscreteStaticSystem#setOutputSize(int)
	 */
	@Override
	public void setOutputSize(int outputSize) {
		super.setOutputSize(outputSize);
		if (isAutoSize()) {
			// Uses the superclass setter so this override and setInputSize do not recurse into
			// each other; with autoSize, setOutputSize(2) also sets the input size to 2.
			super.setInputSize(outputSize);
		}
	}

}
