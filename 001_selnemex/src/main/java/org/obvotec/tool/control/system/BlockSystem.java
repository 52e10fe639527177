/*
 * Evaluates a block of systems joined by an adjacency matrix, where elements[row][column] is the
 * system from node row to node column and a null cell becomes the zero system. The constructor
 * records each system's input node and splits the systems into a matrix without direct feedthrough
 * and a matrix with it. setInputNodeValue fills the input nodes, calcNodeValue then sums every
 * node, and getOutputNodeValue reads the output nodes. Node values live in nodeValue (null means
 * unknown) and in nodeTmpValue (partial sums). calcNodeValue only adds to these sums and fills
 * null values, so resetNodeValue or initialize has to clear them before each new evaluation.
 * Subclasses say how one system's output is computed.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.graph.MinimumUnknownEquation;
import org.obvotec.tool.control.system.graph.NodeEquation;
import org.obvotec.tool.control.system.math.ConstantSystem;

/**
 * 隣接行列で結合したシステムの集合(ブロック)です。
 * 
 * <p>
 * ノードの値は、そのノードに入るすべてのシステムの出力の和です。直達項を持たないシステムの出力は状態だけから求まるので先に加え、
 * 直達項を持つシステムは入力ノードの値が求まったものから順に計算します。直達項を持つシステムだけでできた閉路(代数ループ)が残ったときは、
 * 閉路を断つノード(最小未知ノード)の値を未知数とするノード方程式({@link NodeEquation})を非線形方程式として解きます。
 * </p>
 */
public abstract class BlockSystem extends SystemOperator {

	/** ブロック内のシステム(ゼロシステムを含む) */
	private final SystemOperator[][] elements;
	/** 直達項を持つシステム(または線形動的システムの直達項) */
	private SystemOperator[][] directFeedthroughMatrix;
	/** 直達項を持たないシステム */
	private SystemOperator[][] nonDirectFeedthroughMatrix;
	/** 直達項を持つ線形動的システムと、それを分けた {厳密にプロパーな部分, 直達項} */
	private final Map<SystemOperator, SystemOperator[]> separated = new IdentityHashMap<>();
	/** システムとその入力ノードの番号(0始まり) */
	private final Map<SystemOperator, Integer> inputNodeOfSystem = new IdentityHashMap<>();
	/**
	 * Node numbers here are 1-based and in the order the block's input vector is split;
	 * outputNodes is the same for the stacked output.
	 */
	private final List<Integer> inputNodes;
	private final List<Integer> outputNodes;
	/**
	 * Indexed by 0-based node; null marks a node whose value is not known yet in the current
	 * evaluation.
	 */
	private Matrix[] nodeValue;
	/**
	 * Running sums of the outputs that enter each node; a node's value is taken from here once
	 * nothing uncomputed still enters it.
	 */
	private Matrix[] nodeTmpValue;
	/** 直前に解いた最小未知ノードの値(次に解くときの初期値) */
	private DoubleMatrix minimumNodeValue;

	/**
	 * ブロックを構築します。
	 * 
	 * @param elements 隣接行列の要素(nullはゼロシステム)
	 * @param inputNodes 入力ノードの番号(1始まり)のリスト
	 * @param outputNodes 出力ノードの番号(1始まり)のリスト
	 */
	public BlockSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		final int size = elements.length;
		this.elements = new SystemOperator[size][size];
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				final SystemOperator system = elements[row][column];
				// A given null and a given zero system both end up as the shared zero instance.
				this.elements[row][column] = system == null ? ZeroSystem.getInstance() : system;
				// The map is keyed by identity, so if one system object sits in several cells, the
				// cell with the largest row decides its input node.
				if (system != null && !system.isZero()) {
					this.inputNodeOfSystem.put(system, Integer.valueOf(row));
				}
			}
		}
		// The lists are copied, so later changes to the caller's lists do not reach the block.
		this.inputNodes = new ArrayList<>(inputNodes);
		this.outputNodes = new ArrayList<>(outputNodes);
		// Linear dynamic systems are not split at this point; they stay whole in the direct
		// feedthrough matrix until a subclass calls
		// separateDirectFeedthroughAndNonDirectFeedthrough.
		separate(false);
		// The block's input size is the sum of the degrees of its input nodes; for example, input
		// nodes of degree 2 and 1 give 3 inputs.
		int inputSize = 0;
		for (int node : this.inputNodes) {
			inputSize += getNodeDegree(node - 1);
		}
		int outputSize = 0;
		for (int node : this.outputNodes) {
			outputSize += getNodeDegree(node - 1);
		}
		setInputSize(inputSize);
		setOutputSize(outputSize);
		// separate must run first, because this search reads directFeedthroughMatrix.
		setHasDirectFeedthrough(hasDirectFeedthroughPath());
		initialize();
	}

	/** @return ノードの数 */
	public int getNodeSize() {
		return this.elements.length;
	}

	/** @return 入力ノードの数 */
	public int getInputNodeSize() {
		return this.inputNodes.size();
	}

	/** @return 出力ノードの数 */
	public int getOutputNodeSize() {
		return this.outputNodes.size();
	}

	/**
	 * @param row 行(0始まり)
	 * @param column 列(0始まり)
	 * @return ノードrowからノードcolumnへのシステム
	 */
	public SystemOperator getSystemOperator(int row, int column) {
		return this.elements[row][column];
	}

	/** @return 入力ノードから出力ノードへの1つのシステムだけからなるブロックならtrue */
	public boolean isSingleSystem() {
		int count = 0;
		for (SystemOperator[] row : this.elements) {
			for (SystemOperator system : row) {
				count += system.isZero() ? 0 : 1;
			}
		}
		// Exactly one non-zero cell is not enough; it must also be the cell from the single input
		// node to the single output node.
		return count == 1 && this.inputNodes.size() == 1 && this.outputNodes.size() == 1 && !this.elements[this.inputNodes.get(0) - 1][this.outputNodes.get(0) - 1].isZero();
	}

	/** @return 1つのシステムだけからなるブロックのそのシステム */
	public SystemOperator getSingleSystem() {
		// There is no check here, so this only gives the single system after isSingleSystem has
		// returned true.
		return this.elements[this.inputNodes.get(0) - 1][this.outputNodes.get(0) - 1];
	}

	/**
	 * 隣接行列の(row, column)にあったブロックを、挿入した行と列に展開します。ブロックの入力ノードは行rowのノード、出力ノードは列columnのノード
	 * (挿入のあとは後ろにずれています)、そのほかのノードは挿入したノードに順に対応します。
	 * 
	 * @param matrix ブロックの分の行と列を(column - 出力ノード数 + 1)から挿入した隣接行列
	 * @param row ブロックがあった行(挿入の前の番号、0始まり)
	 * @param column ブロックがあった列(挿入の前の番号、0始まり)
	 * @param blockSystem ブロック
	 * @return {挿入したソースノードのリスト, 挿入したシンクノードのリスト}(ブロックはソースもシンクも持たないので空)
	 */
	public static List<List<Integer>> setBlockMatrix(SystemOperator[][] matrix, int row, int column, BlockSystem blockSystem) {
		// Counts the block's nodes that are neither its input nor its output. For example, 4 nodes
		// with one input and one output give 2 inserted nodes.
		final int inserted = blockSystem.getNodeSize() - Math.min(blockSystem.getInputNodeSize(), blockSystem.getOutputNodeSize()) - 1;
		// With one output node this is the block's own column, so the inserted nodes take its
		// place and push the old column node back by the number inserted.
		final int min = column - blockSystem.getOutputNodeSize() + 1;
		final int newRow = row >= min ? row + inserted : row;
		final int newColumn = column + inserted;
		// The cell that held the block is cleared, so the block is replaced by its inner systems
		// rather than kept beside them.
		matrix[newRow][newColumn] = ZeroSystem.getInstance();
		final int[] node = new int[blockSystem.getNodeSize()];
		for (int k = 0, internal = min; k < node.length; k++) {
			// The input-node test comes first, so a node that is both input and output maps to the
			// row node.
			if (blockSystem.inputNodes.contains(k + 1)) {
				node[k] = newRow;
			} else if (blockSystem.outputNodes.contains(k + 1)) {
				node[k] = newColumn;
			} else {
				node[k] = internal++;
			}
		}
		for (int i = 0; i < node.length; i++) {
			for (int j = 0; j < node.length; j++) {
				// Only non-zero systems are written, so existing systems in the target matrix are
				// not overwritten with zeros.
				if (!blockSystem.elements[i][j].isZero()) {
					matrix[node[i]][node[j]] = blockSystem.elements[i][j];
				}
			}
		}
		final List<List<Integer>> sourceNodesSinkNodes = new ArrayList<>();
		sourceNodesSinkNodes.add(new ArrayList<Integer>());
		sourceNodesSinkNodes.add(new ArrayList<Integer>());
		return sourceNodesSinkNodes;
	}

	/**
	 * @param node ノード(0始まり)
	 * @return ノードの値の次数(入るシステムの出力数、なければ出るシステムの入力数)
	 */
	int getNodeDegree(int node) {
		for (SystemOperator[] row : this.elements) {
			// A system's size of -1 is undefined and is skipped. Entering systems are asked for
			// their output size first; leaving systems are asked for their input size only if no
			// entering system knows the size.
			if (!row[node].isZero() && row[node].getOutputSize() >= 0) {
				return row[node].getOutputSize();
			}
		}
		for (SystemOperator system : this.elements[node]) {
			if (!system.isZero() && system.getInputSize() >= 0) {
				return system.getInputSize();
			}
		}
		return 0;
	}

	/** @return 入力ノードから出力ノードへ直達項を持つシステムだけでたどれる道があればtrue */
	private boolean hasDirectFeedthroughPath() {
		// Breadth-first search from the input nodes over systems with direct feedthrough only. An
		// input node counts as reached, so a node that is both input and output gives true.
		final boolean[] reached = new boolean[getNodeSize()];
		final List<Integer> queue = new ArrayList<>();
		for (int node : this.inputNodes) {
			reached[node - 1] = true;
			queue.add(Integer.valueOf(node - 1));
		}
		while (!queue.isEmpty()) {
			final int row = queue.remove(0).intValue();
			for (int column = 0; column < getNodeSize(); column++) {
				if (!reached[column] && !this.directFeedthroughMatrix[row][column].isZero()) {
					reached[column] = true;
					queue.add(Integer.valueOf(column));
				}
			}
		}
		for (int node : this.outputNodes) {
			if (reached[node - 1]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 直達項を持つシステムと持たないシステムを分けます。直達項を持つ線形動的システムは、厳密にプロパーな部分
	 * ({@link #createStrictlyProperLinearDynamicSystem(SystemOperator)})と直達項Dに分けます。
	 */
	protected void separateDirectFeedthroughAndNonDirectFeedthrough() {
		separate(true);
	}

	private void separate(boolean separatingLinearSystem) {
		final int size = getNodeSize();
		// Both matrices are rebuilt from scratch on each call; cells left empty get the zero
		// system.
		this.directFeedthroughMatrix = new SystemOperator[size][size];
		this.nonDirectFeedthroughMatrix = new SystemOperator[size][size];
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				final SystemOperator system = this.elements[row][column];
				this.directFeedthroughMatrix[row][column] = ZeroSystem.getInstance();
				this.nonDirectFeedthroughMatrix[row][column] = ZeroSystem.getInstance();
				if (system.isZero()) {
					continue;
				}
				if (!system.hasDirectFeedthrough()) {
					this.nonDirectFeedthroughMatrix[row][column] = system;
				} else if (separatingLinearSystem && system.isDynamic() && system instanceof LinearSystemOperator) {
					// The split is cached by identity, so the same system in several cells, or a
					// repeated call, reuses one pair of parts and replaces it in the dynamic
					// system list only once.
					SystemOperator[] parts = this.separated.get(system);
					if (parts == null) {
						parts = new SystemOperator[] {createStrictlyProperLinearDynamicSystem(system), new ConstantSystem(((LinearSystemOperator)system).getD())};
						replaceDynamicSystemList(system, parts[0]);
						this.separated.put(system, parts);
						// The parts are registered with the original's input node so
						// getInputNodeValueOf can answer for them too.
						this.inputNodeOfSystem.put(parts[0], Integer.valueOf(row));
						this.inputNodeOfSystem.put(parts[1], Integer.valueOf(row));
					}
					this.nonDirectFeedthroughMatrix[row][column] = parts[0];
					this.directFeedthroughMatrix[row][column] = parts[1];
				} else {
					// Static systems, nonlinear systems, and linear dynamic systems that are not
					// being split all stay whole here.
					this.directFeedthroughMatrix[row][column] = system;
				}
			}
		}
	}

	/**
	 * @param system 直達項を持つシステム
	 * @param u 入力
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	protected abstract Matrix calcOutputOfDirectFeedthroughSystem(SystemOperator system, Matrix u) throws SolverStopException;

	/**
	 * @param system 直達項を持たないシステム
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	protected abstract Matrix calcOutputOfNonDirectFeedthroughSystem(SystemOperator system) throws SolverStopException;

	/**
	 * @param system 直達項を持つ線形動的システム
	 * @return 直達項を除いた(厳密にプロパーな)システム
	 */
	protected abstract SystemOperator createStrictlyProperLinearDynamicSystem(SystemOperator system);

	/**
	 * @param originalSystem 置き換えられるシステム
	 * @param newSystem 新しいシステム
	 * @return 置き換えた場合はtrue
	 */
	protected abstract boolean replaceDynamicSystemList(SystemOperator originalSystem, SystemOperator newSystem);

	/**
	 * ブロック内のすべてのシステムを初期化します。
	 */
	@Override
	public void initialize() {
		// The keys include the split parts as well as the original systems, so the parts are
		// initialized too.
		final Map<SystemOperator, Boolean> done = new IdentityHashMap<>();
		for (SystemOperator system : this.inputNodeOfSystem.keySet()) {
			if (done.put(system, Boolean.TRUE) == null) {
				system.initialize();
			}
		}
		// Dropping the last loop solution makes the next algebraic-loop solve start from the
		// partial sums again.
		this.minimumNodeValue = null;
		resetNodeValue();
	}

	/**
	 * ノードの値を未知に戻します。
	 */
	protected void resetNodeValue() {
		final int size = getNodeSize();
		this.nodeValue = new Matrix[size];
		this.nodeTmpValue = new Matrix[size];
		for (int node = 0; node < size; node++) {
			// Partial sums start as zero vectors sized by node degree, so the first output added
			// to them needs no special case.
			this.nodeTmpValue[node] = new DoubleMatrix(getNodeDegree(node), 1);
		}
	}

	/**
	 * 入力を入力ノードに分けて設定します。
	 * 
	 * @param u 入力(入力ノードの値を順に縦に並べたもの)
	 */
	protected void setInputNodeValue(Matrix u) {
		int offset = 0;
		for (int node : this.inputNodes) {
			final int degree = getNodeDegree(node - 1);
			// The input is cut into consecutive pieces by degree. For example, degrees 2 and 1
			// with a 3-row u give rows 1–2 to the first node and row 3 to the second; a degree of
			// 0 gives an empty 0×1 vector.
			final Matrix value = degree == 0 ? new DoubleMatrix(0, 1) : u.getRowVectors(offset + 1, offset + degree);
			offset += degree;
			this.nodeValue[node - 1] = value;
			// Setting the value as well as the sum marks the node known, so propagation while
			// recording never replaces it.
			this.nodeTmpValue[node - 1] = value;
		}
	}

	/** @return 出力ノードの値を順に縦に並べたもの */
	protected Matrix getOutputNodeValue() {
		// Stacks the output node values in list order; it reads nodeValue, so calcNodeValue must
		// have filled every output node first.
		Matrix y = new DoubleMatrix(0, 1);
		for (int node : this.outputNodes) {
			y = y.appendDown(this.nodeValue[node - 1]);
		}
		return y;
	}

	/**
	 * @param system ブロック内のシステム
	 * @return そのシステムの入力ノードの値
	 */
	protected Matrix getInputNodeValueOf(SystemOperator system) {
		final Integer node = this.inputNodeOfSystem.get(system);
		// A zero system, or a system this block never registered, has no input node.
		if (node == null) {
			throw new IllegalArgumentException(Messages.getString("BlockSystem.0") + system); //$NON-NLS-1$
		}
		return this.nodeValue[node.intValue()];
	}

	private static SystemOperator[][] copy(SystemOperator[][] matrix) {
		// Only the rows are cloned; the system objects are shared, so zeroing cells in the copy
		// leaves directFeedthroughMatrix as it was.
		final SystemOperator[][] copy = new SystemOperator[matrix.length][];
		for (int row = 0; row < matrix.length; row++) {
			copy[row] = matrix[row].clone();
		}
		return copy;
	}

	/**
	 * 入力ノードの値と各システムの状態から、すべてのノードの値を計算します。
	 * 
	 * @throws SolverStopException 計算できない場合
	 */
	protected void calcNodeValue() throws SolverStopException {
		final int size = getNodeSize();
		// Outputs without direct feedthrough depend only on state, so all of them can be added
		// before any node value is known.
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				final SystemOperator system = this.nonDirectFeedthroughMatrix[row][column];
				if (!system.isZero()) {
					this.nodeTmpValue[column] = this.nodeTmpValue[column].add(calcOutputOfNonDirectFeedthroughSystem(system));
				}
			}
		}

		// propagate zeroes each system it computes, so it works on a copy to keep
		// directFeedthroughMatrix whole for the next evaluation.
		final SystemOperator[][] matrix = copy(this.directFeedthroughMatrix);
		propagate(matrix);
		if (!hasUnknownNode()) {
			return;
		}

		// 代数ループ: 閉路を断つノードの値を未知数としてノード方程式を解く
		final List<Integer> minimumNodes = new ArrayList<>();
		// The matrix left after propagation holds only the loop systems still uncomputed; it is
		// copied again so the search for cutting nodes cannot change it. The cutting nodes are
		// 1-based.
		for (List<Integer> nodes : new MinimumUnknownEquation(new AdjacencyMatrix(copy(matrix))).getCuttingNodes()) {
			minimumNodes.addAll(nodes);
		}
		DoubleMatrix x0 = new DoubleMatrix(0, 1);
		for (int node : minimumNodes) {
			x0 = x0.appendDown((DoubleMatrix)this.nodeTmpValue[node - 1]);
		}
		// The previous solution is used as the starting guess only when the cutting nodes have the
		// same total size as last time.
		if (this.minimumNodeValue != null && this.minimumNodeValue.getRowSize() == x0.getRowSize()) {
			x0 = this.minimumNodeValue;
		}
		final DoubleMatrix x = NonLinearEquationSolver.solve(new NodeEquation(this, matrix, this.nodeTmpValue, minimumNodes), x0);
		this.minimumNodeValue = x;
		int offset = 0;
		for (int node : minimumNodes) {
			final int degree = this.nodeTmpValue[node - 1].getRowSize();
			// Only nodeValue receives the solved values; the partial sums of the cutting nodes are
			// left as they are.
			this.nodeValue[node - 1] = x.getRowVectors(offset + 1, offset + degree);
			offset += degree;
		}
		// Known cutting nodes let propagation finish the remaining systems in the loop; any node
		// still unknown after this stops the solver.
		propagate(matrix);
		if (hasUnknownNode()) {
			throw new SolverStopException(Messages.getString("BlockSystem.1")); //$NON-NLS-1$
		}
	}

	private void propagate(SystemOperator[][] matrix) throws SolverStopException {
		// Repeats until a pass computes no system. Each pass turns every node with no remaining
		// entering systems into a known node, then computes every system that leaves a known node.
		setNodeValueOfNoInputNode(matrix, this.nodeValue, this.nodeTmpValue, true);
		while (calcOutputOfDirectFeedthroughSystem(matrix, this.nodeValue, this.nodeTmpValue, true)) {
			setNodeValueOfNoInputNode(matrix, this.nodeValue, this.nodeTmpValue, true);
		}
	}

	private boolean hasUnknownNode() {
		for (Matrix value : this.nodeValue) {
			if (value == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 値が求まったノードから出るシステムの出力を、行き先のノードの値(途中の和)に加え、そのシステムを行列から除きます。
	 * 
	 * @param matrix まだ計算していない直達項を持つシステムの行列(計算したものはゼロシステムに置き換える)
	 * @param value ノードの値(未知はnull)
	 * @param tmpValue ノードの値の途中の和
	 * @param toBeRecorded ブロックのノードの値を求める計算ならtrue、ノード方程式の試しの計算ならfalse(各システムは試行として計算する)
	 * @return 計算したシステムがあればtrue
	 * @throws SolverStopException 計算できない場合
	 */
	public boolean calcOutputOfDirectFeedthroughSystem(SystemOperator[][] matrix, Matrix[] value, Matrix[] tmpValue, boolean toBeRecorded) throws SolverStopException {
		// The caller's trial flag is saved and restored in finally, so a failed trial computation
		// still leaves the flag as it was.
		final boolean trial = EquationSolver.isTrial();
		if (!toBeRecorded) {
			EquationSolver.setTrial(true);
		}
		boolean calculated = false;
		try {
			for (int row = 0; row < matrix.length; row++) {
				for (int column = 0; column < matrix.length; column++) {
					final SystemOperator system = matrix[row][column];
					if (system.isZero() || value[row] == null) {
						continue;
					}
					// Only partial sums change here; the destination node becomes known in a later
					// setNodeValueOfNoInputNode call, after all of its entering systems are gone.
					tmpValue[column] = tmpValue[column].add(calcOutputOfDirectFeedthroughSystem(system, value[row]));
					matrix[row][column] = ZeroSystem.getInstance();
					calculated = true;
				}
			}
		} finally {
			EquationSolver.setTrial(trial);
		}
		return calculated;
	}

	/**
	 * 入るシステムがもう残っていないノードの値を、その途中の和にします。
	 * 
	 * @param matrix まだ計算していない直達項を持つシステムの行列
	 * @param value ノードの値(未知はnull)
	 * @param tmpValue ノードの値の途中の和
	 * @param toBeRecorded ブロックのノードの値を求める計算ならtrue(求まったノードの値は変えない)、ノード方程式の試しの計算ならfalse
	 */
	public void setNodeValueOfNoInputNode(SystemOperator[][] matrix, Matrix[] value, Matrix[] tmpValue, boolean toBeRecorded) {
		for (int column = 0; column < matrix.length; column++) {
			// While recording, known values are kept. In trial mode every node without remaining
			// entering systems is reassigned, so repeated trials from the node equation overwrite
			// earlier trial values.
			if (value[column] != null && toBeRecorded) {
				continue;
			}
			boolean noInput = true;
			for (SystemOperator[] row : matrix) {
				noInput &= row[column].isZero();
			}
			if (noInput) {
				value[column] = tmpValue[column];
			}
		}
	}
}
