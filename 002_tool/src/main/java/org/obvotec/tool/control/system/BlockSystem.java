/*
 * Evaluates a block of subsystems whose outputs meet at nodes. The constructor replaces nulls by
 * zero systems and maps each nonzero system to the row, its source node, where it sits. It then
 * splits the systems by direct feedthrough and sets the block's input and output sizes from the
 * degrees of the input and output nodes. calcNodeValue only adds into running sums, so
 * resetNodeValue must precede each fresh evaluation. setInputNodeValue must precede calcNodeValue,
 * since propagation starts from known nodes; getOutputNodeValue then reads the result. Subclasses
 * supply how each subsystem's output is computed.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.graph.MinimumUnknownEquation;
import org.obvotec.tool.control.system.graph.NodeEquation;

/**
 * 隣接行列で結合したシステムの集合(ブロック)です。
 * 
 * <p>
 * ノードの値は、そのノードに入るすべてのシステムの出力の和です。直達項を持たないシステムの出力は状態だけから求まるので先に加え、
 * 直達項を持つシステムは入力ノードの値が求まったものから順に計算します。直達項を持つシステムだけでできた閉路(代数ループ)が残ったときは、
 * 閉路を断つ最小のノード(最小未知ノード)の値を未知数とするノード方程式を非線形方程式として解きます。
 * </p>
 *
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public abstract class BlockSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends SystemOperator<RS, RM, CS, CM> {

	/** ブロック内のシステム(ゼロシステムを含む) */
	private final SystemOperator<RS, RM, CS, CM>[][] elements;
	/** 直達項を持つシステム(または線形システムの直達項) */
	private SystemOperator<RS, RM, CS, CM>[][] directFeedthroughMatrix;
	/** 直達項を持たないシステム */
	private SystemOperator<RS, RM, CS, CM>[][] nonDirectFeedthroughMatrix;
	/** 直達項を持つ線形動的システムと、それを分けた {厳密にプロパーな部分, 直達項} */
	private final Map<SystemOperator<RS, RM, CS, CM>, SystemOperator<RS, RM, CS, CM>[]> separated = new IdentityHashMap<>();
	/** システムとその入力ノードの番号(0始まり) */
	private final Map<SystemOperator<RS, RM, CS, CM>, Integer> inputNodeOfSystem = new IdentityHashMap<>();
	/**
	 * Copies of the caller's lists; node numbers here are 1-based, while nodeValue and
	 * nodeTmpValue are indexed from 0.
	 */
	private final List<Integer> inputNodes;
	private final List<Integer> outputNodes;
	/**
	 * Value of each node by 0-based index; null means not yet known, which propagation and
	 * hasUnknownNode rely on.
	 */
	private List<RM> nodeValue;
	/**
	 * Running sum of the outputs entering each node, starting as a zero column of the node's
	 * degree; it becomes the node's value once nothing unevaluated still enters the node.
	 */
	private List<RM> nodeTmpValue;
	/** 直前に解いた最小未知ノードの値(次に解くときの初期値) */
	private RM minimumNodeValue;

	/**
	 * ブロックを構築します。
	 * 
	 * @param elements 隣接行列の要素(nullはゼロシステム)
	 * @param inputNodes 入力ノードの番号(1始まり)のリスト
	 * @param outputNodes 出力ノードの番号(1始まり)のリスト
	 * @param sunit スカラの単位
	 */
	public BlockSystem(SystemOperator<RS, RM, CS, CM>[][] elements, List<Integer> inputNodes, List<Integer> outputNodes, RS sunit) {
		super(sunit);
		final int size = elements.length;
		this.elements = ZeroSystem.getInstance(sunit).createArray(size, size);
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				final SystemOperator<RS, RM, CS, CM> system = elements[row][column];
				this.elements[row][column] = system == null ? ZeroSystem.getInstance(this.sunit) : system;
				// Only nonzero systems are mapped to their row; an object placed in several rows
				// keeps the last row scanned.
				if (system != null && !system.isZero()) {
					this.inputNodeOfSystem.put(system, Integer.valueOf(row));
				}
			}
		}
		this.inputNodes = new ArrayList<>(inputNodes);
		this.outputNodes = new ArrayList<>(outputNodes);
		// Linear systems are not split here, so the path check below sees each system whole;
		// separateDirectFeedthroughAndNonDirectFeedthrough rebuilds the matrices with the split.
		separate(false);

		int inputSize = 0;
		for (int node : this.inputNodes) {
			// Input nodes 1 and 3 with degrees 2 and 1 give an input size of 3.
			inputSize += getNodeDegree(node - 1);
		}
		int outputSize = 0;
		for (int node : this.outputNodes) {
			outputSize += getNodeDegree(node - 1);
		}
		setInputSize(inputSize);
		setOutputSize(outputSize);
		// Must follow separate, which builds the matrix the path search reads.
		setHasDirectFeedthrough(hasDirectFeedthroughPath());
		initialize();
	}

	/**
	 * @return ノードの数
	 */
	public int getNodeSize() {
		return this.elements.length;
	}

	/**
	 * @return 入力ノードの数
	 */
	public int getInputNodeSize() {
		return this.inputNodes.size();
	}

	/**
	 * @return 出力ノードの数
	 */
	public int getOutputNodeSize() {
		return this.outputNodes.size();
	}

	/**
	 * @param row 行(0始まり)
	 * @param column 列(0始まり)
	 * @return ノードrowからノードcolumnへのシステム
	 */
	public SystemOperator<RS, RM, CS, CM> getSystemOperator(int row, int column) {
		return this.elements[row][column];
	}

	/**
	 * @return 入力ノードの番号(1始まり)のリスト
	 */
	List<Integer> getInputNodes() {
		return this.inputNodes;
	}

	/**
	 * @return 出力ノードの番号(1始まり)のリスト
	 */
	List<Integer> getOutputNodes() {
		return this.outputNodes;
	}

	/**
	 * @param node ノード(0始まり)
	 * @return ノードの値の次数(入るシステムの出力数、なければ出るシステムの入力数)
	 */
	int getNodeDegree(int node) {
		for (SystemOperator<RS, RM, CS, CM>[] row : this.elements) {
			// A negative output size is skipped and the next entering system is tried; leaving
			// systems' input sizes are used only when no entering one gives a size, and a node
			// with neither has degree 0.
			if (!row[node].isZero() && row[node].getOutputSize() >= 0) {
				return row[node].getOutputSize();
			}
		}
		for (SystemOperator<RS, RM, CS, CM> system : this.elements[node]) {
			if (!system.isZero() && system.getInputSize() >= 0) {
				return system.getInputSize();
			}
		}
		return 0;
	}

	/**
	 * @return 入力ノードから出力ノードへ直達項を持つシステムだけでたどれる道があればtrue
	 */
	private boolean hasDirectFeedthroughPath() {
		final boolean[] reached = new boolean[getNodeSize()];
		final List<Integer> queue = new ArrayList<>();
		for (int node : this.inputNodes) {
			// Breadth-first search from every input node along nonzero direct feedthrough entries;
			// marking before queuing queues each node at most once.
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
	 * ({@link #createStrictlyProperLinearDynamicSystem(SystemOperator<RS, RM, CS, CM>)})と直達項Dに分けます。
	 */
	protected void separateDirectFeedthroughAndNonDirectFeedthrough() {
		separate(true);
	}

	private void separate(boolean separatingLinearSystem) {
		final int size = getNodeSize();
		// Both matrices are rebuilt on each call, so a later call with true replaces the
		// constructor's result.
		this.directFeedthroughMatrix = ZeroSystem.getInstance(sunit).createArray(size, size);
		this.nonDirectFeedthroughMatrix = ZeroSystem.getInstance(sunit).createArray(size, size);
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				final SystemOperator<RS, RM, CS, CM> system = this.elements[row][column];
				this.directFeedthroughMatrix[row][column] = ZeroSystem.getInstance(this.sunit);
				this.nonDirectFeedthroughMatrix[row][column] = ZeroSystem.getInstance(this.sunit);
				if (system.isZero()) {
					continue;
				}
				if (!system.hasDirectFeedthrough()) {
					this.nonDirectFeedthroughMatrix[row][column] = system;
				} else if (separatingLinearSystem && system.isDynamic() && system instanceof LinearSystemOperator) {
					// Parts are cached per system object, so repeated calls reuse one split and
					// replace the system in the dynamic list only once.
					SystemOperator<RS, RM, CS, CM>[] parts = this.separated.get(system);
					if (parts == null) {
						parts = ZeroSystem.getInstance(this.sunit).createArray(2);
						parts[0] = createStrictlyProperLinearDynamicSystem(system);
						parts[1] = new GainSystem<>(((LinearSystemOperator<RS, RM, CS, CM>)system).getD(), this.sunit);
						replaceDynamicSystemList(system, parts[0]);
						this.separated.put(system, parts);
						// Both parts get the original system's source node, so getInputNodeValueOf
						// can serve them.
						this.inputNodeOfSystem.put(parts[0], Integer.valueOf(row));
						this.inputNodeOfSystem.put(parts[1], Integer.valueOf(row));
					}
					this.nonDirectFeedthroughMatrix[row][column] = parts[0];
					this.directFeedthroughMatrix[row][column] = parts[1];
				} else {
					// Systems with direct feedthrough that are not linear dynamic ones stay whole,
					// as do all of them when not splitting.
					this.directFeedthroughMatrix[row][column] = system;
				}
			}
		}
	}

	/**
	 * 直達項を持つシステムの出力を計算します。
	 * 
	 * @param system システム
	 * @param u 入力
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	protected abstract RM calcOutputOfDirectFeedthroughSystem(SystemOperator<RS, RM, CS, CM> system, RM u) throws SolverStopException;

	/**
	 * 直達項を持たないシステムの出力を計算します。
	 * 
	 * @param system システム
	 * @return 出力
	 * @throws SolverStopException 計算できない場合
	 */
	protected abstract RM calcOutputOfNonDirectFeedthroughSystem(SystemOperator<RS, RM, CS, CM> system) throws SolverStopException;

	/**
	 * 直達項を持つ線形動的システムから、直達項を除いた(厳密にプロパーな)システムを生成します。
	 * 
	 * @param system 直達項を持つ線形動的システム
	 * @return 直達項を除いたシステム
	 */
	protected abstract SystemOperator<RS, RM, CS, CM> createStrictlyProperLinearDynamicSystem(SystemOperator<RS, RM, CS, CM> system);

	/**
	 * 動的システムのリストの要素を置き換えます。
	 * 
	 * @param oldSystem 置き換えられるシステム
	 * @param newSystem 新しいシステム
	 * @return 置き換えた場合はtrue
	 */
	protected abstract boolean replaceDynamicSystemList(SystemOperator<RS, RM, CS, CM> oldSystem, SystemOperator<RS, RM, CS, CM> newSystem);

	/**
	 * ブロック内のすべてのシステムを初期化します。
	 */
	@Override
	public void initialize() {
		final Map<SystemOperator<RS, RM, CS, CM>, Boolean> done = new IdentityHashMap<>();
		// Keys include both the original systems and any split parts added by separate.
		for (SystemOperator<RS, RM, CS, CM> system : this.inputNodeOfSystem.keySet()) {
			if (done.put(system, Boolean.TRUE) == null) {
				system.initialize();
			}
		}
		// Clearing the stored solution makes the next algebraic loop start from the partial sums.
		this.minimumNodeValue = null;
		resetNodeValue();
	}

	/**
	 * ノードの値を未知に戻します。
	 */
	protected void resetNodeValue() {
		final int size = getNodeSize();
		this.nodeValue = new ArrayList<>(Collections.nCopies(size, (RM)null));
		this.nodeTmpValue = new ArrayList<>(size);
		for (int node = 0; node < size; node++) {
			// Zero start, so that calcNodeValue can add every entering output.
			this.nodeTmpValue.add(this.sunit.createZeroGrid(getNodeDegree(node), 1));
		}
	}

	/**
	 * 入力を入力ノードに分けて設定します。
	 * 
	 * @param u 入力(入力ノードの値を順に縦に並べたもの)
	 */
	protected void setInputNodeValue(RM u) {
		int offset = 0;
		for (int node : this.inputNodes) {
			final int degree = getNodeDegree(node - 1);
			// Input nodes [2, 4] with degrees 2 and 1 take rows 1-2 of u for node 2 and row 3 for
			// node 4; a degree-0 node gets an empty column.
			final RM value = degree == 0 ? this.sunit.createZeroGrid(0, 1) : u.getRowVectors(offset + 1, offset + degree);
			offset += degree;
			this.nodeValue.set(node - 1, value);
			// A non-null value marks the input node known, so recording propagation never
			// overwrites it.
			this.nodeTmpValue.set(node - 1, value);
		}
	}

	/**
	 * @return 出力ノードの値を順に縦に並べたもの
	 */
	protected RM getOutputNodeValue() {
		RM y = this.sunit.createZeroGrid(0, 1);
		for (int node : this.outputNodes) {
			y = y.appendDown(this.nodeValue.get(node - 1));
		}
		return y;
	}

	/**
	 * @param system ブロック内のシステム
	 * @return そのシステムの入力ノードの値
	 */
	protected RM getInputNodeValueOf(SystemOperator<RS, RM, CS, CM> system) {
		final Integer node = this.inputNodeOfSystem.get(system);
		if (node == null) {
			throw new IllegalArgumentException(Messages.getString("BlockSystem.0") + system); //$NON-NLS-1$
		}
		return this.nodeValue.get(node.intValue());
	}

	private SystemOperator<RS, RM, CS, CM>[][] copy(SystemOperator<RS, RM, CS, CM>[][] matrix) {
		final SystemOperator<RS, RM, CS, CM>[][] copy = ZeroSystem.getInstance(this.sunit).createArray(matrix.length, 0);
		for (int row = 0; row < matrix.length; row++) {
			// Each row array is cloned, so zeroing entries during propagation leaves
			// directFeedthroughMatrix intact for the next evaluation; the systems themselves are
			// shared.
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
		// Outputs of systems without direct feedthrough depend only on their state, so they are
		// added first, before any node value is known.
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				final SystemOperator<RS, RM, CS, CM> system = this.nonDirectFeedthroughMatrix[row][column];
				if (!system.isZero()) {
					this.nodeTmpValue.set(column, this.nodeTmpValue.get(column).add(calcOutputOfNonDirectFeedthroughSystem(system)));
				}
			}
		}

		final SystemOperator<RS, RM, CS, CM>[][] matrix = copy(this.directFeedthroughMatrix);
		// Propagation zeroes each evaluated system in the copy, leaving only systems whose source
		// node is still unknown.
		propagate(matrix);
		if (!hasUnknownNode()) {
			return;
		}

		// 代数ループ: 閉路を断つノードの値を未知数としてノード方程式を解く
		final List<Integer> minimumNodes = new ArrayList<>();
		// The systems left form the loops; the cutting nodes come back 1-based, and the analysis
		// gets its own copy of the remaining systems.
		for (List<Integer> nodes : new MinimumUnknownEquation<>(new AdjacencyMatrix<>(copy(matrix), this.sunit)).getCuttingNodes()) {
			minimumNodes.addAll(nodes);
		}
		RM x0 = this.sunit.createZeroGrid(0, 1);
		// The initial guess stacks the cutting nodes' partial sums in order; degrees 2 and 1 give
		// a 3-row column.
		for (int node : minimumNodes) {
			x0 = x0.appendDown(this.nodeTmpValue.get(node - 1));
		}
		// The previous solution is a warm start only when its size matches, since the cutting
		// nodes may differ between calls.
		if (this.minimumNodeValue != null && this.minimumNodeValue.getRowSize() == x0.getRowSize()) {
			x0 = this.minimumNodeValue;
		}
		final RM x = NonLinearEquationSolver.solve(new NodeEquation<>(this, matrix, this.nodeTmpValue, minimumNodes), x0);
		this.minimumNodeValue = x;
		int offset = 0;
		for (int node : minimumNodes) {
			final int degree = this.nodeTmpValue.get(node - 1).getRowSize();
			// The solution is split back by each node's degree, in the order it was stacked.
			this.nodeValue.set(node - 1, x.getRowVectors(offset + 1, offset + degree));
			offset += degree;
		}
		// With the cutting nodes known, the rest of the loop can be evaluated; any node still
		// unknown afterwards stops the solver.
		propagate(matrix);
		if (hasUnknownNode()) {
			throw new SolverStopException(Messages.getString("BlockSystem.1")); //$NON-NLS-1$
		}
	}

	private void propagate(SystemOperator<RS, RM, CS, CM>[][] matrix) throws SolverStopException {
		// Alternates marking complete nodes known and evaluating systems whose source is known,
		// until a pass evaluates nothing; a node summed in one pass becomes known only in the
		// next.
		setNodeValueOfNoInputNode(matrix, this.nodeValue, this.nodeTmpValue, true);
		while (calcOutputOfDirectFeedthroughSystem(matrix, this.nodeValue, this.nodeTmpValue, true)) {
			setNodeValueOfNoInputNode(matrix, this.nodeValue, this.nodeTmpValue, true);
		}
	}

	private boolean hasUnknownNode() {
		for (RM value : this.nodeValue) {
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
	public boolean calcOutputOfDirectFeedthroughSystem(SystemOperator<RS, RM, CS, CM>[][] matrix, List<RM> value, List<RM> tmpValue, boolean toBeRecorded) throws SolverStopException {
		final boolean trial = EquationSolver.isTrial();
		if (!toBeRecorded) {
			// Non-recording calls run every subsystem as a trial; the previous flag is restored in
			// finally, even if a subsystem throws.
			EquationSolver.setTrial(true);
		}
		boolean calculated = false;
		try {
			for (int row = 0; row < matrix.length; row++) {
				for (int column = 0; column < matrix.length; column++) {
					final SystemOperator<RS, RM, CS, CM> system = matrix[row][column];
					if (system.isZero() || value.get(row) == null) {
						continue;
					}
					tmpValue.set(column, tmpValue.get(column).add(calcOutputOfDirectFeedthroughSystem(system, value.get(row))));
					// Zeroing the entry keeps its output from being added twice and lets its
					// target count as having no remaining input.
					matrix[row][column] = ZeroSystem.getInstance(this.sunit);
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
	 * @param toBeRecorded ブロックのノードの値を求める計算ならtrue(求まったノードの値は変えない)、ノード方程式の試しの計算ならfalse(仮に与えた値も計算し直す)
	 */
	public void setNodeValueOfNoInputNode(SystemOperator<RS, RM, CS, CM>[][] matrix, List<RM> value, List<RM> tmpValue, boolean toBeRecorded) {
		for (int column = 0; column < matrix.length; column++) {
			// When recording, known nodes such as inputs and cutting nodes keep their values;
			// otherwise every complete node is reassigned from its sum.
			if (value.get(column) != null && toBeRecorded) {
				continue;
			}
			boolean noInput = true;
			for (SystemOperator<RS, RM, CS, CM>[] row : matrix) {
				noInput &= row[column].isZero();
			}
			if (noInput) {
				value.set(column, tmpValue.get(column));
			}
		}
	}
}
