/*
 * Builds block diagrams as adjacency matrices, where node 1 is the input and the last node is the
 * output. Series, parallel and feedback connection each lay two diagrams along the diagonal with
 * place and link them by unit systems, giving a new diagram. A string matrix is turned into
 * elements from its weights, and multiplexers and demultiplexers are grouped. getSystemOperator
 * returns a single system as is; for a combined diagram it sets sizes, resolves multiplexers,
 * contracts them, and builds the block system between source and sink.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.system.math.DeMultiplexer;
import org.obvotec.tool.control.system.math.Multiplexer;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * システムを結合してブロック線図を組み立てます。ブロック線図は隣接行列({@link AdjacencyMatrix})で表し、ノード1(入力ノード)と最後の
 * ノード(出力ノード)を結合の端とします。直列結合({@link #multiply(ControlSystem)})、並列結合({@link #add(ControlSystem)})、フィードバック結合
 * ({@link #feedback(ControlSystem)})は、それぞれのブロック線図を単位システムでつないだ新しいブロック線図を作ります。
 */
public class ControlSystem {

	/** 1つのシステムからなる場合のそのシステム、結合したものならnull */
	private final SystemOperator system;
	/** ブロック線図 */
	private final AdjacencyMatrix adjacencyMatrix;

	/**
	 * 1つのシステムからなる制御システムを生成します。
	 * 
	 * @param system システム
	 */
	public ControlSystem(SystemOperator system) {
		this.system = system;
		final SystemOperator[][] matrix = new SystemOperator[2][2];
		// The single system becomes the only edge, from node 1 to node 2; the other cells are left
		// null.
		matrix[0][1] = system;
		this.adjacencyMatrix = new AdjacencyMatrix(matrix);
	}

	/**
	 * 隣接行列で表したブロック線図の制御システムを生成します。
	 * 
	 * @param adjacencyMatrix 隣接行列
	 */
	public ControlSystem(AdjacencyMatrix adjacencyMatrix) {
		// A null system marks a combined diagram, and the size getters and getSystemOperator
		// branch on it.
		this.system = null;
		this.adjacencyMatrix = adjacencyMatrix;
	}

	/**
	 * 文字列の隣接行列で表したブロック線図の制御システムを生成します。ノード1が入力ノード、最後のノードが出力ノードです。
	 * 
	 * @param stringMatrix 文字列の隣接行列
	 */
	public ControlSystem(AdjacencyStringMatrix stringMatrix) {
		this(new AdjacencyMatrix(createElements(stringMatrix)));
	}

	/**
	 * 重みの文字列をシステムに置き換えます。"P"と"N"は±1、"Mi/n"と"Di/n"はマルチプレクサとデマルチプレクサのi番目、そのほかはタグの制御システムです。
	 */
	private static SystemOperator[][] createElements(AdjacencyStringMatrix stringMatrix) {
		final int size = stringMatrix.size();
		final SystemOperator[][] elements = new SystemOperator[size][size];
		final Map<String, List<Multiplexer>> multiplexers = new HashMap<>();
		final Map<String, List<DeMultiplexer>> deMultiplexers = new HashMap<>();
		for (int row = 1; row <= size; row++) {
			for (int column = 1; column <= size; column++) {
				final String weight = stringMatrix.getWeightOfEdge(row, column);
				// An empty weight means the two nodes are not joined.
				if (weight.isEmpty()) {
					continue;
				}
				SystemOperator element;
				if (weight.equals("P")) { //$NON-NLS-1$
					// Unit systems take their size from the degree of their row (source) node.
					element = new UnitSystem(stringMatrix.getNodeDegree(row));
				} else if (weight.equals("N")) { //$NON-NLS-1$
					element = new NegativeUnitSystem(stringMatrix.getNodeDegree(row));
				} else if (weight.matches("[MD]\\d+/\\d+")) { //$NON-NLS-1$
					final int number = Integer.parseInt(weight.substring(1, weight.indexOf('/')));
					if (weight.startsWith("M")) { //$NON-NLS-1$
						final Multiplexer multiplexer = new Multiplexer(number, stringMatrix.getNodeDegree(row));
						// Multiplexers are grouped by their "/n" part and destination column. For
						// example, "M1/2" and "M2/2" both in column 5 share the key "/2@5".
						multiplexers.computeIfAbsent(weight.substring(weight.indexOf('/')) + "@" + column, k -> new ArrayList<>()).add(multiplexer); //$NON-NLS-1$
						element = multiplexer;
					} else {
						final DeMultiplexer deMultiplexer = new DeMultiplexer(number, stringMatrix.getNodeDegree(column));
						// Demultiplexers are grouped by source row instead, and are sized by the
						// degree of their destination node.
						deMultiplexers.computeIfAbsent(weight.substring(weight.indexOf('/')) + "@" + row, k -> new ArrayList<>()).add(deMultiplexer); //$NON-NLS-1$
						element = deMultiplexer;
					}
				} else {
					// Any other weight is a tag whose control system is looked up in the string
					// matrix.
					element = stringMatrix.getControlSystem(weight).getSystemOperator();
				}
				elements[row - 1][column - 1] = element;
			}
		}
		// Grouping happens only after every cell is read, so each group holds all of its members.
		for (List<Multiplexer> group : multiplexers.values()) {
			Multiplexer.group(group);
		}
		for (List<DeMultiplexer> group : deMultiplexers.values()) {
			DeMultiplexer.group(group);
		}
		return elements;
	}

	/** @return ブロック線図の隣接行列 */
	public AdjacencyMatrix getAdjacencyMatrix() {
		return this.adjacencyMatrix;
	}

	/**
	 * @return シミュレーションするシステム: 1つのシステムならそのシステム、結合したものならブロックシステム
	 */
	public SystemOperator getSystemOperator() {
		if (this.system != null) {
			return this.system;
		}
		// setupSizes changes the element systems in place, so sizes set here remain on later calls
		// until resetAutoSize clears the auto-size ones. The order of the steps below follows what
		// each step needs from the one before.
		setupSizes(this.adjacencyMatrix.getElements());
		this.adjacencyMatrix.setupUndefinedMultiplexer();
		this.adjacencyMatrix.setupUndefinedDeMultiplexer();
		final AdjacencyMatrix contracted = this.adjacencyMatrix.contractMultiplexerAndDeMultiplexer().contractDeMultiplexerAndMultiplexer();
		return contracted.getSystemBetweenSourceAndSink().getBlockSystem();
	}

	/**
	 * 入出力数が未定義のシステムに、それが結ぶノードの信号の大きさ(分かる範囲で)を設定します。
	 * 
	 * @param elements 隣接行列の要素
	 */
	private static void setupSizes(SystemOperator[][] elements) {
		// Repeats whole passes as long as some size was newly set, since a size set in one pass
		// can fix the size of a neighbouring node in the next. Sizes only go from -1 to a value,
		// so the loop ends.
		for (boolean changed = true; changed;) {
			changed = false;
			for (int row = 0; row < elements.length; row++) {
				for (int column = 0; column < elements.length; column++) {
					final SystemOperator element = elements[row][column];
					if (element.isZero()) {
						continue;
					}
					if (element.getInputSize() == -1 && nodeSize(elements, row) != -1) {
						element.setInputSize(nodeSize(elements, row));
						changed |= element.getInputSize() != -1;
					}
					if (element.getOutputSize() == -1 && nodeSize(elements, column) != -1) {
						element.setOutputSize(nodeSize(elements, column));
						changed |= element.getOutputSize() != -1;
					}
				}
			}
		}
	}

	/** @return the size of the signal of a node, from a system leaving or entering it, or -1 when none knows it */
	private static int nodeSize(SystemOperator[][] elements, int node) {
		for (int k = 0; k < elements.length; k++) {
			// Scans k upward and checks the leaving system before the entering one at each k; the
			// first defined size wins, and conflicting sizes are not compared.
			if (!elements[node][k].isZero() && elements[node][k].getInputSize() != -1) {
				return elements[node][k].getInputSize();
			}
			if (!elements[k][node].isZero() && elements[k][node].getOutputSize() != -1) {
				return elements[k][node].getOutputSize();
			}
		}
		return -1;
	}

	/**
	 * @param requiringReachableSubSystem 入力から出力へ到達できる部分だけを対象とするならtrue
	 * @return ブロック線図の線形システム
	 */
	public LinearSystem getLinearSystem(boolean requiringReachableSubSystem) {
		return this.adjacencyMatrix.getLinearSystem(requiringReachableSubSystem);
	}

	/** @return 入力数 */
	public int getInputSize() {
		return this.system != null ? this.system.getInputSize() : this.adjacencyMatrix.getInputSize();
	}

	/** @return 出力数 */
	public int getOutputSize() {
		return this.system != null ? this.system.getOutputSize() : this.adjacencyMatrix.getOutputSize();
	}

	/** @return 入出力数が自動的に決まるシステムならtrue */
	public boolean isAutoSize() {
		// A combined diagram is never auto-sized.
		return this.system != null && this.system.isAutoSize();
	}

	/**
	 * 入出力数が自動的に決まるシステムの入出力数を未定義に戻します。
	 */
	public void resetAutoSize() {
		for (SystemOperator[] row : this.adjacencyMatrix.getElements()) {
			for (SystemOperator element : row) {
				element.resetAutoSize();
			}
		}
	}

	/**
	 * 2つのブロック線図をノードの番号をずらして並べた行列を作ります。
	 * 
	 * @param first 前に並べるもの
	 * @param second 後に並べるもの
	 * @param before 前に空けるノードの数
	 * @param after 後に空けるノードの数
	 * @return 行列
	 */
	private static SystemOperator[][] place(ControlSystem first, ControlSystem second, int before, int after) {
		final SystemOperator[][] a = first.adjacencyMatrix.getElements();
		final SystemOperator[][] b = second.adjacencyMatrix.getElements();
		// The result is before + a + b + after nodes square; cells outside the two diagonal blocks
		// stay null.
		final SystemOperator[][] matrix = new SystemOperator[before + a.length + b.length + after][before + a.length + b.length + after];
		for (int i = 0; i < a.length; i++) {
			System.arraycopy(a[i], 0, matrix[before + i], before, a.length);
		}
		for (int i = 0; i < b.length; i++) {
			System.arraycopy(b[i], 0, matrix[before + a.length + i], before + a.length, b.length);
		}
		return matrix;
	}

	/**
	 * 直列結合: opponentの出力をこのシステムの入力とします。
	 * 
	 * @param opponent 前に置くシステム
	 * @return this * opponent
	 */
	public ControlSystem multiply(ControlSystem opponent) {
		final int n = opponent.adjacencyMatrix.getRowSize();
		final SystemOperator[][] matrix = place(opponent, this, 0, 0);
		// The opponent sits at nodes 0 to n-1 and this system after it; the unit system joins the
		// opponent's output node n-1 to this system's input node n. Two 2-node diagrams give 4
		// nodes with the new edge at [1][2].
		matrix[n - 1][n] = new UnitSystem(opponent.getOutputSize());
		return new ControlSystem(new AdjacencyMatrix(matrix));
	}

	/**
	 * 並列結合: 同じ入力に対する2つの出力の和を出力とします。
	 * 
	 * @param opponent 並べるシステム
	 * @return this + opponent
	 */
	public ControlSystem add(ControlSystem opponent) {
		final int n = this.adjacencyMatrix.getRowSize();
		final SystemOperator[][] matrix = place(this, opponent, 1, 1);
		final int last = matrix.length;
		// Node 0 is the new input; it feeds this diagram's first node 1 and the opponent's first
		// node 1 + n.
		matrix[0][1] = new UnitSystem(getInputSize());
		matrix[0][1 + n] = new UnitSystem(opponent.getInputSize());
		// Index n is this diagram's last node and last - 2 is the opponent's last node; both feed
		// the new output node last - 1, where their outputs are summed.
		matrix[n][last - 1] = new UnitSystem(getOutputSize());
		matrix[last - 2][last - 1] = new UnitSystem(opponent.getOutputSize());
		return new ControlSystem(new AdjacencyMatrix(matrix));
	}

	/**
	 * 負のフィードバック結合: このシステムの出力をopponentに通して入力から引きます。
	 * 
	 * @param opponent フィードバック要素
	 * @return 閉ループシステム
	 */
	public ControlSystem feedback(ControlSystem opponent) {
		return feedback(opponent, true);
	}

	/**
	 * フィードバック結合: このシステムの出力をopponentに通して入力に戻します。
	 * 
	 * @param opponent フィードバック要素
	 * @param negative 負のフィードバックならtrue、正ならfalse
	 * @return 閉ループシステム
	 */
	public ControlSystem feedback(ControlSystem opponent, boolean negative) {
		final int n = this.adjacencyMatrix.getRowSize();
		final SystemOperator[][] matrix = place(this, opponent, 1, 1);
		final int last = matrix.length;
		matrix[0][1] = new UnitSystem(getInputSize());
		// This diagram's output node n feeds the opponent's input node 1 + n.
		matrix[n][1 + n] = new UnitSystem(getOutputSize());
		// The opponent's output returns to node 1, which also receives the external input, so node
		// 1 holds their sum or difference. Two 2-node diagrams give 6 nodes with edges [0][1],
		// [2][3], [4][1] and [2][5].
		matrix[last - 2][1] = negative ? new NegativeUnitSystem(opponent.getOutputSize()) : new UnitSystem(opponent.getOutputSize());
		matrix[n][last - 1] = new UnitSystem(getOutputSize());
		return new ControlSystem(new AdjacencyMatrix(matrix));
	}

	@Override
	public String toString() {
		return this.system != null ? this.system.toString() : this.adjacencyMatrix.toString();
	}
}
