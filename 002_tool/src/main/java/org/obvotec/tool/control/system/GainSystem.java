package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.ContinuousStaticSystem;

/**
 * 定数ゲイン y = K u の静的システムです。ブロックが線形動的システムから分けた直達項Dを表します。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
class GainSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends SystemOperator<RS, RM, CS, CM> implements ContinuousStaticSystem<RS, RM, CS, CM> {

	private final RM gain;

	/**
	 * @param gain ゲイン
	 * @param sunit スカラの単位
	 */
	GainSystem(RM gain, RS sunit) {
		super(sunit);
		this.gain = gain;
		setInputSize(gain.getColumnSize());
		setOutputSize(gain.getRowSize());
		setLinear(true);
	}

	@Override
	public void initialize() {
		// 状態を持たない
	}

	@Override
	public RM outputEquation(RS t, RM u) {
		return this.gain.multiply(u);
	}

	@Override
	public RM outputEquation(RS t) {
		return this.sunit.createZeroGrid(this.gain.getRowSize(), 1);
	}
}
