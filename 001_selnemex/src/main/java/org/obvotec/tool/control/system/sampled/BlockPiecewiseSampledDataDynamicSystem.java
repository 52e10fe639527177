package org.obvotec.tool.control.system.sampled;

import java.util.List;

import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.discrete.BlockDiscreteSystem;

/**
 * 区分的連続なシステムを含む、動的な標本値系のブロック線図です。
 */
public class BlockPiecewiseSampledDataDynamicSystem extends BlockDiscreteSystem {

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockPiecewiseSampledDataDynamicSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		super(elements, inputNodes, outputNodes);
	}
}
