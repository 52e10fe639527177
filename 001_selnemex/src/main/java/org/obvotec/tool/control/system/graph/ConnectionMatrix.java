/*
 * Turns an adjacency matrix into a boolean edge array, then sets every diagonal entry to true. An
 * entry is an edge when its block is not a zero system, or when its weight is nonzero. CycleMatrix
 * reuses the static edges helper and ReachableMatrix reuses toBooleanMatrix. getArray returns the
 * internal array itself, while getBooleanMatrix builds a new matrix.
 */
package org.obvotec.tool.control.system.graph;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.AdjacencyMatrix;

/**
 * 隣接行列のノードの間に辺があるかを表す行列です。各ノードは自分自身と結ばれているものとします(対角はtrue)。
 */
public class ConnectionMatrix {

	private final boolean[][] connection;

	/**
	 * @param adjacencyMatrix 隣接行列(ゼロシステムでない要素が辺)
	 */
	public ConnectionMatrix(AdjacencyMatrix adjacencyMatrix) {
		this(edges(adjacencyMatrix));
	}

	/**
	 * @param adjacencyMatrix 重み付きの隣接行列(0でない要素が辺)
	 */
	public ConnectionMatrix(DoubleMatrix adjacencyMatrix) {
		this(edges(adjacencyMatrix));
	}

	/**
	 * Assumes a square array, since entry [i][i] is set for each row i. The array passed in is
	 * kept and modified, not copied.
	 */
	private ConnectionMatrix(boolean[][] edges) {
		this.connection = edges;
		for (int i = 0; i < edges.length; i++) {
			this.connection[i][i] = true;
		}
	}

	/** @return 辺(ゼロシステムでない要素)の有無 */
	static boolean[][] edges(AdjacencyMatrix adjacencyMatrix) {
		final boolean[][] edges = new boolean[adjacencyMatrix.getRowSize()][adjacencyMatrix.getColumnSize()];
		for (int i = 0; i < edges.length; i++) {
			for (int j = 0; j < edges[i].length; j++) {
				// Matrix indices start at 1 and array indices at 0, hence the i + 1 and j + 1.
				edges[i][j] = !adjacencyMatrix.getElement(i + 1, j + 1).isZero();
			}
		}
		return edges;
	}

	/** @return 辺(0でない要素)の有無 */
	static boolean[][] edges(DoubleMatrix adjacencyMatrix) {
		final boolean[][] edges = new boolean[adjacencyMatrix.getRowSize()][adjacencyMatrix.getColumnSize()];
		for (int i = 0; i < edges.length; i++) {
			for (int j = 0; j < edges[i].length; j++) {
				edges[i][j] = adjacencyMatrix.getDoubleElement(i + 1, j + 1) != 0;
			}
		}
		return edges;
	}

	/** @return 辺の有無 */
	boolean[][] getArray() {
		return this.connection;
	}

	/** @return 辺の有無の行列(複製) */
	public BooleanMatrix getBooleanMatrix() {
		return toBooleanMatrix(this.connection);
	}

	static BooleanMatrix toBooleanMatrix(boolean[][] array) {
		// An empty array gives a 0 by 0 matrix; otherwise the column count is taken from the first
		// row.
		final BooleanMatrix matrix = new BooleanMatrix(array.length, array.length == 0 ? 0 : array[0].length);
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				matrix.setElement(i + 1, j + 1, array[i][j]);
			}
		}
		return matrix;
	}
}
