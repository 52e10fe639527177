/*
 * Adds nonzero entries one at a time, in ascending weight order, to an initially zero matrix. Any
 * entry after which CycleMatrix finds a directed cycle is undone, and that edge's column (its
 * target node) is recorded as a cutting node. The kept edges therefore always form an acyclic
 * graph. Results are computed on the first getter call and cached.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * クラスカル法で重み付き有向グラフの最小全域木を求め、閉路を作るので木に入れなかった辺の行き先のノード(切断点)を抜き出します。
 * 辺は重みの小さい順に、同じ重みなら行、列の順に調べます。
 */
public class Kuruskal {

	private final DoubleMatrix adjacencyMatrix;
	private DoubleMatrix minimumSpanningTree;
	private List<Integer> cuttingNodes;

	/**
	 * @param adjacencyMatrix 重み付きの隣接行列(0でない要素が辺、添字が1始まりのノード番号)
	 */
	public Kuruskal(DoubleMatrix adjacencyMatrix) {
		this.adjacencyMatrix = adjacencyMatrix;
	}

	/** @return 切断点(1始まりのノード番号)のリスト */
	public List<Integer> getCuttingNodes() {
		run();
		return this.cuttingNodes;
	}

	/** @return 最小全域木の隣接行列 */
	public DoubleMatrix getMinimumSpanningTree() {
		run();
		return this.minimumSpanningTree;
	}

	private void run() {
		if (this.minimumSpanningTree != null) {
			return;
		}
		final int rows = this.adjacencyMatrix.getRowSize();
		final int columns = this.adjacencyMatrix.getColumnSize();
		final List<int[]> edges = new ArrayList<>();
		for (int row = 1; row <= rows; row++) {
			for (int column = 1; column <= columns; column++) {
				if (this.adjacencyMatrix.getDoubleElement(row, column) != 0) {
					edges.add(new int[] {row, column});
				}
			}
		}
		// The sort is stable and edges were collected by row, then by column, so equal weights
		// keep that order. Signed values are compared, so negative weights come first.
		edges.sort((a, b) -> Double.compare(this.adjacencyMatrix.getDoubleElement(a[0], a[1]), this.adjacencyMatrix.getDoubleElement(b[0], b[1])));
		this.minimumSpanningTree = new DoubleMatrix(rows, columns);
		this.cuttingNodes = new ArrayList<>();
		for (int[] edge : edges) {
			this.minimumSpanningTree.setElement(edge[0], edge[1], this.adjacencyMatrix.getDoubleElement(edge[0], edge[1]));
			if (new CycleMatrix(this.minimumSpanningTree).hasCycle()) {
				this.minimumSpanningTree.setElement(edge[0], edge[1], 0);
				// The same node can be recorded more than once. Example: with 1→2 of weight 1 and
				// 2→1 of weight 2, the second edge closes a cycle and node 1 is recorded.
				this.cuttingNodes.add(Integer.valueOf(edge[1]));
			}
		}
	}
}
