/*
 * Keeps a grid of systems in which entry (i,j) carries the signal from node i to node j, and
 * replaces every null entry with the shared zero system. From it a caller can cut out the subgraph
 * over a chosen list of nodes. It can also read off numeric matrices of input counts and negated
 * output counts, where zero systems count as 0.
 */
package org.obvotec.tool.control.system;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.FundamentalArray;

/**
 * 隣接行列です。(i,j)要素はノードiからノードjへ信号を送るシステムで、
 * 信号がない要素は{@link DoubleZeroSystem}です。
 */
public class DoubleAdjacencyMatrix extends FundamentalArray<DoubleSystemOperator, DoubleAdjacencyMatrix> {

	/**
	 * 指定された要素からなる隣接行列を生成します。nullの要素はゼロシステムになります。
	 * 
	 * @param elements 要素
	 */
	public DoubleAdjacencyMatrix(DoubleSystemOperator[][] elements) {
		super(elements);
		// The loop writes into the caller's array, so the caller's nulls are replaced by the zero
		// system as well.
		for (DoubleSystemOperator[] row : elements) {
			for (int column = 0; column < row.length; column++) {
				if (row[column] == null) {
					row[column] = DoubleZeroSystem.getInstance();
				}
			}
		}
	}

	@Override
	protected DoubleAdjacencyMatrix create(DoubleSystemOperator[][] matrix) {
		return new DoubleAdjacencyMatrix(matrix);
	}

	/**
	 * 指定したノードだけからなる部分グラフを返します。
	 * 
	 * @param nodes ノード番号(1始まり)のリスト
	 * @return 部分グラフの隣接行列(k番目のノードが k行k列)
	 */
	public DoubleAdjacencyMatrix getSubgraph(List<Integer> nodes) {
		final DoubleSystemOperator[][] sub = new DoubleSystemOperator[nodes.size()][nodes.size()];
		for (int row = 0; row < nodes.size(); row++) {
			for (int column = 0; column < nodes.size(); column++) {
				// Node numbers index the original matrix, so for nodes [3, 1] entry (1,2) of the
				// result is the system from node 3 to node 1. A repeated node gives repeated rows
				// and columns.
				sub[row][column] = getElement(nodes.get(row).intValue(), nodes.get(column).intValue());
			}
		}
		return new DoubleAdjacencyMatrix(sub);
	}

	/**
	 * @return 各要素のシステムの入力数を要素とする行列(ゼロシステムは0)
	 */
	public DoubleMatrix getInputSizeMatrix() {
		final DoubleMatrix sizes = new DoubleMatrix(getRowSize(), getColumnSize());
		for (int row = 1; row <= getRowSize(); row++) {
			for (int column = 1; column <= getColumnSize(); column++) {
				final DoubleSystemOperator system = getElement(row, column);
				sizes.setElement(row, column, system.isZero() ? 0 : system.getInputSize());
			}
		}
		return sizes;
	}

	/**
	 * @return 各要素のシステムの出力数の符号を変えた値を要素とする行列(ゼロシステムは0)
	 */
	public DoubleMatrix getMinusOutputSizeMatrix() {
		final DoubleMatrix sizes = new DoubleMatrix(getRowSize(), getColumnSize());
		for (int row = 1; row <= getRowSize(); row++) {
			for (int column = 1; column <= getColumnSize(); column++) {
				final DoubleSystemOperator system = getElement(row, column);
				// A system with 2 outputs gives -2 here.
				sizes.setElement(row, column, system.isZero() ? 0 : -system.getOutputSize());
			}
		}
		return sizes;
	}
}
