package org.obvotec.tool.control.system.discrete;

import java.util.List;

import org.obvotec.tool.control.system.SystemOperator;

/**
 * 離散時間動的システムを含むブロック線図です。
 */
public class BlockDiscreteDynamicSystem extends BlockDiscreteSystem {

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockDiscreteDynamicSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		super(elements, inputNodes, outputNodes);
	}
}
