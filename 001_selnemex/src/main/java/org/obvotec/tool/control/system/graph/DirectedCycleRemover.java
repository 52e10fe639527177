/*
 * Greedily builds an acyclic subgraph one row at a time. Rows with any nonzero element are ordered
 * by rowMaximum, largest first. Each row's nonzero entries are added with that row maximum as
 * their weight, then a CycleMatrix test on the partial graph decides whether the row is kept or
 * zeroed and recorded as a cutting node. Both getters call run, which computes once and caches the
 * result.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 重み付き有向グラフから、閉路を作らない行(ノードから出る辺の全体)をできるだけ残し、閉路を作るので除いた行のノード(切断点)を
 * 抜き出します。行は辺の重みの最大の大きい順に(同じなら番号の小さい順に)調べ、行の辺はすべてその重みで入れます。
 */
public class DirectedCycleRemover {

	private final DoubleMatrix adjacencyMatrix;
	private DoubleMatrix maximumNoDirectedCycleGraph;
	private List<Integer> cuttingNodes;

	/**
	 * @param adjacencyMatrix 重み付きの隣接行列(0でない要素が辺、添字が1始まりのノード番号)
	 */
	public DirectedCycleRemover(DoubleMatrix adjacencyMatrix) {
		this.adjacencyMatrix = adjacencyMatrix;
	}

	/** @return 切断点(1始まりのノード番号)のリスト */
	public List<Integer> getCuttingNodes() {
		run();
		return this.cuttingNodes;
	}

	/** @return 閉路を含まない辺だけのグラフの隣接行列 */
	public DoubleMatrix getMaximumNoDirectedCycleGraph() {
		run();
		return this.maximumNoDirectedCycleGraph;
	}

	/**
	 * Returns the largest nonzero weight, and 0 only when the row has no nonzero element. The
	 * first nonzero weight replaces the starting 0, so a row holding -3 and -1 returns -1.
	 */
	private double rowMaximum(int row) {
		double maximum = 0;
		for (int column = 1; column <= this.adjacencyMatrix.getColumnSize(); column++) {
			final double weight = this.adjacencyMatrix.getDoubleElement(row, column);
			maximum = weight != 0 && (maximum == 0 || weight > maximum) ? weight : maximum;
		}
		return maximum;
	}

	private void run() {
		// A non-null graph doubles as the computed flag.
		if (this.maximumNoDirectedCycleGraph != null) {
			return;
		}
		final List<Integer> rows = new ArrayList<>();
		for (int row = 1; row <= this.adjacencyMatrix.getRowSize(); row++) {
			if (rowMaximum(row) != 0) {
				rows.add(Integer.valueOf(row));
			}
		}
		// List.sort is stable, so rows with equal maxima keep ascending row order. rowMaximum is
		// recomputed on each comparison.
		rows.sort((a, b) -> Double.compare(rowMaximum(b.intValue()), rowMaximum(a.intValue())));
		this.maximumNoDirectedCycleGraph = new DoubleMatrix(this.adjacencyMatrix.getRowSize(), this.adjacencyMatrix.getColumnSize());
		this.cuttingNodes = new ArrayList<>();
		for (int row : rows) {
			final double weight = rowMaximum(row);
			for (int column = 1; column <= this.adjacencyMatrix.getColumnSize(); column++) {
				if (this.adjacencyMatrix.getDoubleElement(row, column) != 0) {
					this.maximumNoDirectedCycleGraph.setElement(row, column, weight);
				}
			}
			// The graph was acyclic before this row, so any cycle uses an edge leaving this row's
			// node, and clearing the row restores acyclicity. Example: with 1→2 of weight 5 and
			// 2→1 of weight 3, row 1 is kept and row 2 becomes the cutting node.
			if (new CycleMatrix(this.maximumNoDirectedCycleGraph).hasCycle()) {
				for (int column = 1; column <= this.adjacencyMatrix.getColumnSize(); column++) {
					this.maximumNoDirectedCycleGraph.setElement(row, column, 0);
				}
				this.cuttingNodes.add(Integer.valueOf(row));
			}
		}
	}
}
