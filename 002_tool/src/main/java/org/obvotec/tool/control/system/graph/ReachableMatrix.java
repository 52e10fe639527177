/*
 * Builds a square boolean reachability matrix from a connection matrix whose diagonal is true. It
 * adds successive boolean powers of that matrix so that entry (i, j) records a path from node i to
 * node j. The two other constructors first turn system or numeric adjacency matrices into such a
 * connection matrix, using 1-based indices.
 */
package org.obvotec.tool.control.system.graph;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.FundamentalArray;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 可到達行列です。(i,j)要素は、ノードiからノードjへたどれる(ノード自身へは常にたどれる)ならtrueです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public class ReachableMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

	private final BooleanMatrix reachableMatrix;

	/**
	 * 接続行列 K から K + K^2 + ... + K^(n-1) として求めます。
	 * 
	 * @param connectionMatrix 接続行列(対角はtrue)
	 */
	public ReachableMatrix(BooleanMatrix connectionMatrix) {
		BooleanMatrix k = connectionMatrix;
		BooleanMatrix r = k;
		// The loop runs n-2 times, so r = K + K^2 + ... + K^(n-1). For n = 4 it runs for i = 1 and
		// 2, adding K^2 and K^3. For n of 2 or less it does not run, and r stays K.
		for (int i = 1; i < connectionMatrix.getRowSize() - 1; i++) {
			k = k.multiply(connectionMatrix);
			r = r.add(k);
		}
		this.reachableMatrix = r;
	}

	/**
	 * @param adjacencyMatrix システムの隣接行列(ゼロシステムでない要素が辺)
	 */
	public ReachableMatrix(FundamentalArray<SystemOperator<RS, RM, CS, CM>, ?> adjacencyMatrix) {
		this(connection(adjacencyMatrix.getRowSize(), (row, column) -> !adjacencyMatrix.getElement(row, column).isZero()));
	}

	/**
	 * @param adjacencyMatrix 数値の隣接行列(0でない要素が辺)
	 */
	public ReachableMatrix(RM adjacencyMatrix) {
		// Any nonzero numeric entry counts as an edge, including negative values.
		this(connection(adjacencyMatrix.getRowSize(), (row, column) -> adjacencyMatrix.getElement(row, column).toDouble() != 0));
	}

	private interface Edge {
		boolean exists(int row, int column);
	}

	private static BooleanMatrix connection(int size, Edge edge) {
		final BooleanMatrix connection = new BooleanMatrix(size, size);
		for (int row = 1; row <= size; row++) {
			for (int column = 1; column <= size; column++) {
				// The diagonal is set true whatever the adjacency says, so each node reaches
				// itself.
				connection.setElement(row, column, row == column || edge.exists(row, column));
			}
		}
		return connection;
	}

	/**
	 * @return 可到達行列の複製
	 */
	public BooleanMatrix getBooleanMatrix() {
		return this.reachableMatrix.createClone();
	}

	/**
	 * @return ノードの数
	 */
	public int getSize() {
		return this.reachableMatrix.getRowSize();
	}
}
