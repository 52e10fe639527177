/*
 * Static sampled-data block diagram. It declares no members of its own, so it behaves exactly as
 * BlockDiscreteSystem and differs only in type.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.List;

import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.discrete.BlockDiscreteSystem;

/**
 * 連続時間静的システムと標本化器を含むブロック線図(標本値系)です。
 */
public class BlockSampledDataStaticSystem extends BlockDiscreteSystem {

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockSampledDataStaticSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		// Builds the diagram entirely in BlockDiscreteSystem from the unchanged arguments.
		super(elements, inputNodes, outputNodes);
	}
}
