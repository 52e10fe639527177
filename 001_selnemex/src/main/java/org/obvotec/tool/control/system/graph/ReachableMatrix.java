/*
 * Copies a connection matrix into a boolean array and computes its transitive closure, so entry
 * (i, j) tells whether j can be reached from i. The AdjacencyMatrix and DoubleMatrix constructors
 * go through ConnectionMatrix, which sets the diagonal first. CycleMatrix shares closure.
 */
package org.obvotec.tool.control.system.graph;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.AdjacencyMatrix;

/**
 * ノードiからノードjへ辺をたどって到達できるかを表す行列(接続行列の推移閉包)です。
 */
public class ReachableMatrix {

	private final boolean[][] reachable;

	/**
	 * @param connectionMatrix 接続行列(対角がtrueのもの)
	 */
	public ReachableMatrix(BooleanMatrix connectionMatrix) {
		// Only the row count is read, so the input is taken to be square.
		final int size = connectionMatrix.getRowSize();
		final boolean[][] r = new boolean[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				r[i][j] = connectionMatrix.getElement(i + 1, j + 1);
			}
		}
		this.reachable = closure(r);
	}

	/**
	 * @param adjacencyMatrix 隣接行列
	 */
	public ReachableMatrix(AdjacencyMatrix adjacencyMatrix) {
		this(new ConnectionMatrix(adjacencyMatrix).getBooleanMatrix());
	}

	/**
	 * @param adjacencyMatrix 重み付きの隣接行列
	 */
	public ReachableMatrix(DoubleMatrix adjacencyMatrix) {
		this(new ConnectionMatrix(adjacencyMatrix).getBooleanMatrix());
	}

	/** Warshall's closure, in place. */
	static boolean[][] closure(boolean[][] r) {
		// k must be the outermost loop: after pass k, paths through intermediate nodes up to k are
		// covered. Example: with 0→1 and 1→2, pass k=1 sees r[0][1] and merges row 1 into row 0,
		// which sets r[0][2].
		for (int k = 0; k < r.length; k++) {
			for (int i = 0; i < r.length; i++) {
				if (r[i][k]) {
					for (int j = 0; j < r.length; j++) {
						r[i][j] |= r[k][j];
					}
				}
			}
		}
		return r;
	}

	/** @return 到達できるかの行列(複製) */
	public BooleanMatrix getBooleanMatrix() {
		return ConnectionMatrix.toBooleanMatrix(this.reachable);
	}
}
