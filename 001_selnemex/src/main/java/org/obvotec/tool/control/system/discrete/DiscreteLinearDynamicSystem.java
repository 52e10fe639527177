package org.obvotec.tool.control.system.discrete;

import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 離散時間線形動的システム x(k+1) = Ax(k) + Bu(k), y(k) = Cx(k) + Du(k) です。
 * 
 * <p>
 * 隣接行列が読む線形システムは持ちますが、その時間発展は離散時間のパッケージとともに入ります。
 * </p>
 */
public class DiscreteLinearDynamicSystem extends SystemOperator {

	private final LinearSystem sys;

	/**
	 * @param sys 線形システム
	 */
	public DiscreteLinearDynamicSystem(LinearSystem sys) {
		this.sys = sys;
		setInputSize(sys.getInputSize());
		setOutputSize(sys.getOutputSize());
		setStateSize(sys.getStateSize());
		setHasDirectFeedthrough(!sys.getD().isZero());
		setDynamic(true);
		setLinear(true);
	}

	@Override
	public LinearSystem getLinearSystem() {
		return this.sys;
	}

	@Override
	public void initialize() {
		// NOP
	}
}
