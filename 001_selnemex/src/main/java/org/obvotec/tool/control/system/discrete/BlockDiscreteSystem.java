package org.obvotec.tool.control.system.discrete;

import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.BlockSystem;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * ブロック線図のうち、離散時間のシステム(または標本値系)を含むものの基底クラスです。
 * 
 * <p>
 * 隣接行列が読む構成(ノード、入出力数、要素)は持ちますが、離散時間のシステムとその時間発展は離散時間と標本値系のパッケージとともに
 * 入るので、まだ出力を計算できません。
 * </p>
 */
public abstract class BlockDiscreteSystem extends BlockSystem {

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockDiscreteSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		super(elements, inputNodes, outputNodes);
	}

	private UnsupportedOperationException notYet() {
		return new UnsupportedOperationException(getClass().getSimpleName());
	}

	@Override
	protected Matrix calcOutputOfDirectFeedthroughSystem(SystemOperator system, Matrix u) {
		throw notYet();
	}

	@Override
	protected Matrix calcOutputOfNonDirectFeedthroughSystem(SystemOperator system) {
		throw notYet();
	}

	@Override
	protected SystemOperator createStrictlyProperLinearDynamicSystem(SystemOperator system) {
		throw notYet();
	}

	@Override
	protected boolean replaceDynamicSystemList(SystemOperator originalSystem, SystemOperator newSystem) {
		return false;
	}
}
