/*
 * Static sampled-data block diagram with piecewise continuous elements. It declares no members of
 * its own, so it behaves exactly as BlockDiscreteSystem and differs only in type.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.List;

import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.discrete.BlockDiscreteSystem;

/**
 * 区分的連続なシステムを含む、静的な標本値系のブロック線図です。
 */
public class BlockPiecewiseSampledDataStaticSystem extends BlockDiscreteSystem {

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockPiecewiseSampledDataStaticSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		// Builds the diagram entirely in BlockDiscreteSystem from the unchanged arguments.
		super(elements, inputNodes, outputNodes);
	}
}
