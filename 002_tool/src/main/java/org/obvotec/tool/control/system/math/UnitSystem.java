package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 単位行列のゲインを持つ定数システムです。大きさが-1のときは結合するノードから決まります。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数行列
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数行列
 */
public class UnitSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends ConstantSystem<RS, RM, CS, CM> {

	/**
	 * @param degree 入力数(=出力数)、自動的に決めるときは-1
	 * @param sunit スカラの単位
	 */
	public UnitSystem(int degree, RS sunit) {
		super(degree, degree, sunit);
		if (degree == -1) {
			setAutoSize(true);
		}
		setExpression(degree == 1 ? "1" : "I"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setInputSize(int inputSize) {
		// -1 leaves the size open; input and output stay equal, so the gain stays a square I.
		if (inputSize == -1) {
			return;
		}
		super.setInputSize(inputSize);
		super.setOutputSize(inputSize);
		setGain(this.sunit.createUnitGrid(inputSize, inputSize));
	}

	@Override
	public void setOutputSize(int outputSize) {
		setInputSize(outputSize);
	}

	@Override
	public ConstantSystem<RS, RM, CS, CM> multiply(ConstantSystem<RS, RM, CS, CM> opponent) {
		return opponent;
	}

	@Override
	public ConstantSystem<RS, RM, CS, CM> unaryMinus() {
		return new NegativeUnitSystem<RS, RM, CS, CM>(getInputSize(), this.sunit);
	}

	@Override
	public ConstantSystem<RS, RM, CS, CM> invertSign() {
		return unaryMinus();
	}

	@Override
	public boolean isUnitOperand() {
		return true;
	}

	@Override
	public String toString() {
		return "I"; //$NON-NLS-1$
	}
}
