/*
 * Finds the strongly connected components of a directed graph. The edge array is copied with a
 * true diagonal, closed transitively in place with ReachableMatrix.closure, and cycle[i][j] is set
 * when i and j reach each other. A component of one node counts as a cycle only when that node has
 * a self-loop in the original edges. Kuruskal and DirectedCycleRemover build one of these for each
 * trial edge set to test for cycles.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.AdjacencyMatrix;

/**
 * 有向グラフの閉路を調べます。ノードiとjが互いに到達できるとき同じ閉路(強連結成分)にあります。自己ループのないノードだけの成分は閉路ではありません。
 */
public class CycleMatrix {

	/** 辺の有無 */
	private final boolean[][] edges;
	/** 互いに到達できるか */
	private final boolean[][] cycle;

	/**
	 * @param adjacencyMatrix 隣接行列
	 */
	public CycleMatrix(AdjacencyMatrix adjacencyMatrix) {
		this(ConnectionMatrix.edges(adjacencyMatrix));
	}

	/**
	 * @param adjacencyMatrix 重み付きの隣接行列
	 */
	public CycleMatrix(DoubleMatrix adjacencyMatrix) {
		this(ConnectionMatrix.edges(adjacencyMatrix));
	}

	private CycleMatrix(boolean[][] edges) {
		this.edges = edges;
		final int size = edges.length;
		final boolean[][] reachable = new boolean[size][size];
		for (int i = 0; i < size; i++) {
			// Rows are cloned because closure works in place and the original edges are still
			// needed for the self-loop test. The diagonal makes every node part of its own
			// component.
			reachable[i] = edges[i].clone();
			reachable[i][i] = true;
		}
		ReachableMatrix.closure(reachable);
		this.cycle = new boolean[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				// Example: edges 0→1 and 1→0 make both pairs true; an edge 0→1 alone leaves only
				// the diagonal true.
				this.cycle[i][j] = reachable[i][j] && reachable[j][i];
			}
		}
	}

	/** @return ノードiの閉路のノード(0始まり)、閉路がなければ空 */
	private List<Integer> cycleOf(int i) {
		final List<Integer> nodes = new ArrayList<>();
		for (int j = 0; j < this.cycle.length; j++) {
			if (this.cycle[i][j]) {
				nodes.add(Integer.valueOf(j));
			}
		}
		// Every node reaches itself because of the forced diagonal, so a component of one node is
		// rejected unless edges[i][i] records a real self-loop.
		if (nodes.size() == 1 && !this.edges[i][i]) {
			nodes.clear();
		}
		return nodes;
	}

	/** @return 閉路があればtrue */
	public boolean hasCycle() {
		for (int i = 0; i < this.cycle.length; i++) {
			if (!cycleOf(i).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 閉路ごとに、それをなすノードの番号(1始まり、昇順)のリストを返します。閉路はその最小のノードの順に並びます。
	 * 
	 * @return 極大な閉路のリスト
	 */
	public List<List<Integer>> getLocalMaximumCycles() {
		final List<List<Integer>> cycles = new ArrayList<>();
		final boolean[] listed = new boolean[this.cycle.length];
		for (int i = 0; i < this.cycle.length; i++) {
			// All members of a component have the same cycle row. After the first member lists the
			// component, the others are skipped, so each component appears once with 1-based
			// numbers.
			if (listed[i]) {
				continue;
			}
			final List<Integer> nodes = cycleOf(i);
			if (nodes.isEmpty()) {
				continue;
			}
			final List<Integer> numbers = new ArrayList<>();
			for (int node : nodes) {
				listed[node] = true;
				numbers.add(Integer.valueOf(node + 1));
			}
			cycles.add(numbers);
		}
		return cycles;
	}
}
