/*
 * Builds composite systems: it wraps one system, or assembles one from a string adjacency matrix,
 * and joins builders in series, in parallel or in feedback. Each construction fills a Diagram of
 * node-to-node systems. Connecting a block inlines that block's nodes and links them through
 * selector gains. createBlock then picks the block class from the kinds of systems present. Node
 * indexes are 0-based inside Diagram and 1-based in the node lists given to createBlock.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.DoublePiecewiseDifferentialSystem;
import org.obvotec.tool.control.system.continuous.DoubleBlockContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleBlockContinuousImplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleBlockContinuousStaticSystem;
import org.obvotec.tool.control.system.continuous.DoubleBlockPiecewiseContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleBlockPiecewiseContinuousStaticSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousImplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousStaticSystem;
import org.obvotec.tool.control.system.discrete.DoubleBlockDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleBlockDiscreteStaticSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteDynamicSystem;
import org.obvotec.tool.control.system.sampled.DoubleBlockSampledDataDynamicSystem;
import org.obvotec.tool.control.system.sampled.DoubleBlockSampledDataStaticSystem;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/**
 * システムを組み立てるクラスです。一つのシステム、または隣接文字列行列から作り、直列・並列・フィードバックに結合できます。
 * 
 * <p>
 * 結合したシステムはブロック({@link DoubleBlockSystem})になります。中に含むブロックは展開し、そのノードを直接持ちます。
 * </p>
 */
public class DoubleSystemBuilder {

	private final DoubleSystemOperator system;

	/**
	 * @param system システム
	 */
	public DoubleSystemBuilder(DoubleSystemOperator system) {
		this.system = system;
	}

	/**
	 * 隣接文字列行列からシステムを組み立てます。ノード1から出るソースと、最終ノードに入るシンクのエッジはそのまま
	 * システムとして持ち(シンクには各々の終端ノードを与える)、入力ポートが入るノードを入力ノード、シンクと出力ポートに
	 * 入るノードを出力ノードとします(いずれも番号順)。
	 * 
	 * @param matrix 隣接文字列行列
	 */
	public DoubleSystemBuilder(DoubleAdjacencyStringMatrix matrix) {
		final int size = matrix.size();
		final Diagram diagram = new Diagram(size);
		final List<String> mimoTags = new ArrayList<>();
		for (int i = 1; i <= size; i++) {
			for (int j = 1; j <= size; j++) {
				final String tag = matrix.getWeightOfEdge(i, j);
				// Empty and port-tagged edges get no system here; input ports only decide the
				// input node list below.
				if (tag.isEmpty() || tag.startsWith("I") || tag.startsWith("O")) { //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				if (tag.startsWith("S")) { //$NON-NLS-1$
					// Each "S" tag is joined once after the loop, since all its edges together
					// form one multiple-input multiple-output system.
					if (!mimoTags.contains(tag)) {
						mimoTags.add(tag);
					}
				} else if (tag.equals("P") || tag.equals("N")) { //$NON-NLS-1$ //$NON-NLS-2$
					// P gives the identity and N its negation, sized by node i's degree, or by
					// node j's when i's is negative.
					final DoubleMatrix unit = DoubleMatrix.unit(degree(matrix, i, j));
					diagram.connect(i - 1, j - 1, new DoubleGainSystem(tag.equals("P") ? unit : unit.unaryMinus())); //$NON-NLS-1$
				} else if (tag.startsWith("M") || tag.startsWith("D")) { //$NON-NLS-1$ //$NON-NLS-2$
					diagram.connect(i - 1, j - 1, new DoubleGainSystem(multiplexing(matrix, i, j, tag)));
				} else {
					// An edge into the last node gets a fresh node of its own, so each sink system
					// ends at a separate terminal node. Growth only appends, so indexes i-1 and
					// j-1 stay valid.
					diagram.connect(i - 1, j == size ? diagram.addNodes(1) : j - 1, matrix.getControlSystem(tag).getSystemOperator());
				}
			}
		}
		for (String tag : mimoTags) {
			connectMultipleInputOutput(matrix, tag, diagram);
		}
		final List<Integer> inputNodes = new ArrayList<>();
		// Only nodes reached from node 1 by an edge tagged "I" become input nodes, in sorted
		// order.
		for (int node : matrix.getSortedInputSourceNodes()) {
			if (matrix.getWeightOfEdge(1, node).startsWith("I")) { //$NON-NLS-1$
				inputNodes.add(Integer.valueOf(node));
			}
		}
		this.system = diagram.createBlock(inputNodes, matrix.getSortedOutputSinkNodes());
	}

	/**
	 * @return 組み立てたシステム
	 */
	public DoubleSystemOperator getSystemOperator() {
		return this.system;
	}

	/**
	 * @return 入力数
	 */
	public int getInputSize() {
		return this.system.getInputSize();
	}

	/**
	 * @return 出力数
	 */
	public int getOutputSize() {
		return this.system.getOutputSize();
	}

	/**
	 * @return 入出力数が自動的に決まるシステムならtrue
	 */
	public boolean isAutoSize() {
		return this.system.isAutoSize();
	}

	/**
	 * 自動的に決まる入出力数を未定義に戻します。
	 */
	public void resetAutoSize() {
		this.system.resetAutoSize();
	}

	/**
	 * 直列結合 this * opponent を返します。信号はopponentを通ってからこのシステムを通ります。
	 * 
	 * @param opponent 前に置くシステム
	 * @return 直列結合したシステム
	 */
	public DoubleSystemBuilder multiply(DoubleSystemBuilder opponent) {
		final Diagram diagram = new Diagram(3);
		// Diagram nodes 0, 1 and 2 form a chain: 1-based node 1 is the input feeding opponent, and
		// node 3, after this system, is the output.
		diagram.connect(0, 1, opponent.system);
		diagram.connect(1, 2, this.system);
		return new DoubleSystemBuilder(diagram.createBlock(Arrays.asList(1), Arrays.asList(3)));
	}

	/**
	 * 並列結合 this + opponent を返します。同じ入力を受け、出力の和を出します。
	 * 
	 * @param opponent 並べるシステム
	 * @return 並列結合したシステム
	 */
	public DoubleSystemBuilder add(DoubleSystemBuilder opponent) {
		final Diagram diagram = new Diagram(3);
		diagram.connect(0, 1, this.system);
		diagram.connect(0, 2, opponent.system);
		// Node 1 takes this system's output directly and opponent's output through an identity
		// from node 2, so it holds their sum. The identity falls back to this system's output size
		// when opponent's size is negative.
		diagram.connect(2, 1, new DoubleGainSystem(DoubleMatrix.unit(size(opponent.system.getOutputSize(), this.system.getOutputSize()))));
		return new DoubleSystemBuilder(diagram.createBlock(Arrays.asList(1), Arrays.asList(2)));
	}

	/**
	 * 負のフィードバック結合を返します。
	 * 
	 * @param opponent フィードバック経路のシステム
	 * @return フィードバック結合したシステム
	 */
	public DoubleSystemBuilder feedback(DoubleSystemBuilder opponent) {
		return feedback(opponent, true);
	}

	/**
	 * フィードバック結合を返します。このシステムの入力は、外からの入力にopponentの出力を(負なら引いて)加えたものです。
	 * 
	 * @param opponent フィードバック経路のシステム
	 * @param negative 負のフィードバックならtrue
	 * @return フィードバック結合したシステム(出力はこのシステムの出力)
	 */
	public DoubleSystemBuilder feedback(DoubleSystemBuilder opponent, boolean negative) {
		// The identity is sized by this system's input count, or by opponent's output count when
		// the input count is negative.
		final DoubleMatrix unit = DoubleMatrix.unit(size(this.system.getInputSize(), opponent.system.getOutputSize()));
		final Diagram diagram = new Diagram(4);
		// The input at node 0 passes through an identity into node 1, so node 1 can add the
		// fed-back signal from node 3 while node 0 keeps only the external input.
		diagram.connect(0, 1, new DoubleGainSystem(unit));
		diagram.connect(1, 2, this.system);
		diagram.connect(2, 3, opponent.system);
		diagram.connect(3, 1, new DoubleGainSystem(negative ? unit.unaryMinus() : unit));
		return new DoubleSystemBuilder(diagram.createBlock(Arrays.asList(1), Arrays.asList(3)));
	}

	private static int size(int size, int otherSize) {
		return size >= 0 ? size : otherSize;
	}

	private static int degree(DoubleAdjacencyStringMatrix matrix, int i, int j) {
		return size(matrix.getNodeDegree(i), matrix.getNodeDegree(j));
	}

	/**
	 * @param rows 部分の行数
	 * @param offset 部分の前の行数
	 * @param total 全体の行数
	 * @return 全体のベクトルから部分を取り出す行列
	 */
	private static DoubleMatrix part(int rows, int offset, int total) {
		// Ones at (row, offset + row) pick a slice of a total-length vector: rows 2, offset 1,
		// total 4 picks elements 2 and 3. Its transpose places a part into the whole.
		final DoubleMatrix part = new DoubleMatrix(rows, total);
		for (int row = 1; row <= rows; row++) {
			part.setElement(row, offset + row, 1);
		}
		return part;
	}

	/**
	 * マルチプレクサのエッジ "Mk/n" (ノードjに集める k番目の入力)、またはデマルチプレクサのエッジ "Dk/n" (ノードiから分ける k番目の出力)のゲインを返します。
	 */
	private static DoubleMatrix multiplexing(DoubleAdjacencyStringMatrix matrix, int i, int j, String tag) {
		final boolean mux = tag.startsWith("M"); //$NON-NLS-1$
		// For "M3/3" the number is 3 and the end "/3". The offset sums the degrees of the nodes on
		// edges tagged M1/3 and M2/3 into node j (or D edges out of node i): degrees 2 and 1 give
		// offset 3.
		final int number = Integer.parseInt(tag.substring(1, tag.indexOf('/')));
		final String end = tag.substring(tag.indexOf('/'));
		int offset = 0;
		for (int k = 1; k < number; k++) {
			for (int node = 1; node <= matrix.size(); node++) {
				if (matrix.getWeightOfEdge(mux ? node : i, mux ? j : node).equals(tag.charAt(0) + Integer.toString(k) + end)) {
					offset += matrix.getNodeDegree(node);
				}
			}
		}
		final DoubleMatrix part = part(matrix.getNodeDegree(mux ? i : j), offset, matrix.getNodeDegree(mux ? j : i));
		// A multiplexer gain maps node i's value into its slice of node j's stacked value; a
		// demultiplexer gain selects node j's slice from node i's value.
		return mux ? part.transpose() : part;
	}

	/**
	 * 多入力多出力のシステム(同じタグ "S" のエッジ群)を、入力ノードの値を縦に並べたノードからシステムを通して出力ノードに分ける形で結合します。
	 */
	private static void connectMultipleInputOutput(DoubleAdjacencyStringMatrix matrix, String tag, Diagram diagram) {
		final List<Integer> inputs = new ArrayList<>();
		final List<Integer> outputs = new ArrayList<>();
		// Source and destination nodes are collected without duplicates, in order of first
		// appearance in a row-by-row scan. This order fixes each node's slice of the stacked input
		// and output.
		for (int i = 1; i <= matrix.size(); i++) {
			for (int j = 1; j <= matrix.size(); j++) {
				if (matrix.getWeightOfEdge(i, j).equals(tag)) {
					if (!inputs.contains(Integer.valueOf(i))) {
						inputs.add(Integer.valueOf(i));
					}
					if (!outputs.contains(Integer.valueOf(j))) {
						outputs.add(Integer.valueOf(j));
					}
				}
			}
		}
		final DoubleSystemOperator system = matrix.getControlSystem(tag).getSystemOperator();
		// Two new nodes are added: the first stacks the source values as the system's input, and
		// the second holds its output for the selectors to split.
		final int in = diagram.addNodes(2);
		int offset = 0;
		for (int node : inputs) {
			final int degree = matrix.getNodeDegree(node);
			diagram.connect(node - 1, in, new DoubleGainSystem(part(degree, offset, system.getInputSize()).transpose()));
			offset += degree;
		}
		diagram.connect(in, in + 1, system);
		offset = 0;
		for (int node : outputs) {
			final int degree = matrix.getNodeDegree(node);
			diagram.connect(in + 1, node - 1, new DoubleGainSystem(part(degree, offset, system.getOutputSize())));
			offset += degree;
		}
	}

	/**
	 * 組み立て中の隣接行列です。ブロックを結合するときはそのノードを展開して持ちます。
	 */
	private static final class Diagram {

		private DoubleSystemOperator[][] elements;

		Diagram(int size) {
			this.elements = new DoubleSystemOperator[size][size];
		}

		/**
		 * @param count 追加するノードの数
		 * @return 追加した最初のノード(0始まり)
		 */
		int addNodes(int count) {
			final int first = this.elements.length;
			// New entries start null and become zero systems when the block is built; old entries
			// keep their indexes.
			final DoubleSystemOperator[][] grown = new DoubleSystemOperator[first + count][first + count];
			for (int row = 0; row < first; row++) {
				System.arraycopy(this.elements[row], 0, grown[row], 0, first);
			}
			this.elements = grown;
			return first;
		}

		/**
		 * ノードfromからノードtoへシステムを結合します(ノードは0始まり)。
		 */
		void connect(int from, int to, DoubleSystemOperator system) {
			if (!(system instanceof DoubleBlockSystem)) {
				// A plain system is stored directly and replaces whatever already joined the two
				// nodes.
				this.elements[from][to] = system;
				return;
			}
			final DoubleBlockSystem block = (DoubleBlockSystem)system;
			// A block is inlined: its nodes are appended and its inner systems copied. Node from
			// then feeds each block input node its slice, and each output node is placed into its
			// slice at node to.
			final int first = addNodes(block.getNodeSize());
			for (int row = 0; row < block.getNodeSize(); row++) {
				for (int column = 0; column < block.getNodeSize(); column++) {
					this.elements[first + row][first + column] = block.getSystemOperator(row, column);
				}
			}
			int offset = 0;
			for (int node : block.getInputNodes()) {
				final int degree = block.getNodeDegree(node - 1);
				// Input nodes of degree 2 and 1 in a block with 3 inputs get rows 1-2 and row 3 of
				// the signal from node from.
				connect(from, first + node - 1, new DoubleGainSystem(part(degree, offset, block.getInputSize())));
				offset += degree;
			}
			offset = 0;
			for (int node : block.getOutputNodes()) {
				final int degree = block.getNodeDegree(node - 1);
				connect(first + node - 1, to, new DoubleGainSystem(part(degree, offset, block.getOutputSize()).transpose()));
				offset += degree;
			}
		}

		/**
		 * 含むシステムに応じたブロックを生成します。サンプリングするシステム(離散時間のシステムとホールド)を含めば、連続時間動的システムも
		 * 含むときは動的な標本値系、離散時間動的システムを含むときは離散時間の動的なブロック、連続時間静的システムを含むときは静的な標本値系、
		 * いずれでもなければ離散時間の静的なブロックです。
		 */
		DoubleSystemOperator createBlock(List<Integer> inputNodes, List<Integer> outputNodes) {
			boolean dynamic = false;
			boolean implicit = false;
			boolean piecewise = false;
			boolean sampling = false;
			boolean discreteDynamic = false;
			boolean continuousStatic = false;
			// Null entries match no instanceof test, so unconnected pairs do not affect the
			// choice.
			for (DoubleSystemOperator[] row : this.elements) {
				for (DoubleSystemOperator system : row) {
					dynamic |= system instanceof DoubleContinuousDynamicSystem;
					implicit |= system instanceof DoubleContinuousImplicitDynamicSystem;
					piecewise |= system instanceof DoublePiecewiseDifferentialSystem || system instanceof DoublePiecewiseContinuousAlgebraicSystem;
					sampling |= system instanceof DoubleSampler;
					discreteDynamic |= system instanceof DoubleDiscreteDynamicSystem;
					continuousStatic |= system instanceof DoubleContinuousStaticSystem;
				}
			}
			// The tests run in priority order, and an implicit system overrides everything. A
			// sampler overrides the continuous dynamic case, so a sampler with a continuous
			// dynamic system gives the sampled-data dynamic block. Piecewise only matters when
			// neither is present.
			if (implicit) {
				return new DoubleBlockContinuousImplicitDynamicSystem(this.elements, inputNodes, outputNodes);
			}
			if (sampling) {
				if (dynamic) {
					return new DoubleBlockSampledDataDynamicSystem(this.elements, inputNodes, outputNodes);
				}
				if (discreteDynamic) {
					return new DoubleBlockDiscreteDynamicSystem(this.elements, inputNodes, outputNodes);
				}
				return continuousStatic ? new DoubleBlockSampledDataStaticSystem(this.elements, inputNodes, outputNodes) : new DoubleBlockDiscreteStaticSystem(this.elements, inputNodes, outputNodes);
			}
			if (dynamic) {
				return piecewise ? new DoubleBlockPiecewiseContinuousDynamicSystem(this.elements, inputNodes, outputNodes) : new DoubleBlockContinuousExplicitDynamicSystem(this.elements, inputNodes, outputNodes);
			}
			return piecewise ? new DoubleBlockPiecewiseContinuousStaticSystem(this.elements, inputNodes, outputNodes) : new DoubleBlockContinuousStaticSystem(this.elements, inputNodes, outputNodes);
		}
	}
}
