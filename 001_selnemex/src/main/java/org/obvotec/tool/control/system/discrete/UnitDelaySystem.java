package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.LinearSystemFactory;

/**
 * 単位遅れ x(k+1) = u(k), y(k) = x(k) です。隣接行列では積分器と同じく状態を表します。
 */
public class UnitDelaySystem extends DiscreteLinearDynamicSystem {

	private String tag = ""; //$NON-NLS-1$
	private int stateNumber;

	/**
	 * @param size 状態数(入力数、出力数)
	 */
	public UnitDelaySystem(int size) {
		super(LinearSystemFactory.createLinearSystem(new DoubleMatrix(size, size), DoubleMatrix.unit(size), DoubleMatrix.unit(size), new DoubleMatrix(size, size)));
	}

	/** @return タグ(状態の名前) */
	public String getTag() {
		return this.tag;
	}

	/** @param tag タグ(状態の名前) */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/** @return 状態の番号 */
	public int getStateNumber() {
		return this.stateNumber;
	}

	/** @param stateNumber 状態の番号 */
	public void setStateNumber(int stateNumber) {
		this.stateNumber = stateNumber;
	}
}
