/*
 * Holds a block diagram as a square grid of SystemOperator edges: the cell at array index [r][c]
 * carries the signal of node r+1 into node c+1, and the shared ZeroSystem instance marks a missing
 * edge. Node lists and port-tag maps use 1-based node numbers, while array loops use 0-based
 * indices. Type predicates choose the BlockSystem that getBlockSystem builds.
 * getLinearSystemFromInputToOutput strips sources and sinks, expands blocks and wide elements,
 * repeats contractConstantEdge until it returns the same instance, then sorts ports and
 * integrators into the band layout the A–E builders read. Most steps return a new matrix carrying
 * lists, tags and flags, but several helpers rewrite this.elements in place.
 */
package org.obvotec.tool.control.system;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.obvotec.nfc.matrix.BaseArray;
import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.GridUtil;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseContinuousDiscreteAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseDifferentialDifferenceSystem;
import org.obvotec.nfc.ode.PiecewiseDifferentialSystem;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.nfc.rpn.ReversePolishNotationOperand;
import org.obvotec.nfc.rpn.ReversePolishNotationProcessor;
import org.obvotec.nfc.rpn.WithoutCancellationExpressionProcessor;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.TimeDomainType;
import org.obvotec.tool.control.system.continuous.BlockContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.BlockContinuousStaticSystem;
import org.obvotec.tool.control.system.continuous.BlockPiecewiseContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.BlockPiecewiseContinuousStaticSystem;
import org.obvotec.tool.control.system.continuous.ContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.ContinuousStaticSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.discrete.BlockDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.BlockDiscreteStaticSystem;
import org.obvotec.tool.control.system.discrete.DiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DiscreteStaticSystem;
import org.obvotec.tool.control.system.discrete.HoldSystem;
import org.obvotec.tool.control.system.discrete.UnitDelaySystem;
import org.obvotec.tool.control.system.graph.ConnectionMatrix;
import org.obvotec.tool.control.system.graph.CycleMatrix;
import org.obvotec.tool.control.system.graph.ReachableMatrix;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.DeMultiplexer;
import org.obvotec.tool.control.system.math.Multiplexer;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;
import org.obvotec.tool.control.system.sampled.BlockPiecewiseSampledDataDynamicSystem;
import org.obvotec.tool.control.system.sampled.BlockPiecewiseSampledDataStaticSystem;
import org.obvotec.tool.control.system.sampled.BlockSampledDataDynamicSystem;
import org.obvotec.tool.control.system.sampled.BlockSampledDataStaticSystem;
import org.obvotec.tool.control.system.sampled.Sampler;
import org.obvotec.tool.control.system.sink.ContinuousSink;
import org.obvotec.tool.control.system.sink.Exporter;
import org.obvotec.tool.control.system.sink.OutputPort;
import org.obvotec.tool.control.system.source.ContinuousSource;
import org.obvotec.tool.control.system.source.Importer;
import org.obvotec.tool.control.system.source.InputPort;

/**
 * 隣接行列を表すクラスです。
 */
public class AdjacencyMatrix extends BaseArray<AdjacencyMatrix, SystemOperator> {

    private static final long serialVersionUID = 5494894107335358500L;

    /**
     * When true, contractConstantEdgeForwardColumnWise does not fold through nodes whose row holds
     * an integrator or unit delay and throws if a fold would absorb one; this flag is also the
     * only one compared in equals and hashCode.
     */
    private boolean requiringLinearSystem = false;
    /**
     * When true, contractConstantEdge skips algebraic-loop removal and runs expandDegree instead,
     * and the getLinearSystem variants pass the descriptor flag along with the E matrix.
     */
    private boolean requiringDescriptor = false;
    /**
     * When true, linear dynamic systems are expanded with this flag, and
     * getLinearSystemFromInputToOutput splits every wide constant and integrator into 1×1 cells
     * before contraction.
     */
    private boolean requiringPrimitiveExpression = false;
    /**
     * 1-based node numbers, starting as {1}. Helpers renumber this list when rows and columns are
     * inserted, removed or exchanged, so it must stay in step with the grid.
     */
    private List<Integer> inputNodes;
    /**
     * Source and sink nodes are kept apart from input and output nodes:
     * getSystemBetweenSourceAndSink uses them as extra start and end points, and getImporters and
     * getExporters scan them.
     */
    private List<Integer> sourceNodes;
    /**
     * Defaults to the last node, so a fresh n×n matrix has node 1 as its only input and node n as
     * its only output.
     */
    private List<Integer> outputNodes;
    private List<Integer> sinkNodes;
    /**
     * Port tags keyed by node number, defaulting to "u" at node 1 and "y" at the last node. The
     * node-list setters copy, but the tag setters keep the given map, so matrices derived from one
     * another share these maps.
     */
    private Map<Integer, String> inputPortTags;
    private Map<Integer, String> outputPortTags;

    /**
     * デフォルトコンストラクタです。
     */
    public AdjacencyMatrix() {
        // With a 0×0 grid the default output node and its tag key both become 0, since both come
        // from getRowSize().
        this(0, 0);
    }

    /**
     * {@link AdjacencyMatrix}オブジェクトを生成します。
     * 
     * @param rowSize 行の数
     * @param columnSize 列の数
     */
    public AdjacencyMatrix(int rowSize, int columnSize) {
        // Allocates a null-filled grid and hands it to the array constructor, which passes it
        // through AdjacencyMatrixUtil.setZeroSystemToNullElement.
        this(new SystemOperator[rowSize][columnSize]);
    }

    /**
     * {@link AdjacencyMatrix}オブジェクトを生成します。
     * 
     * @param elements コピー行列
     */
    public AdjacencyMatrix(SystemOperator[] elements) {
        // A one-dimensional array cannot describe node-to-node edges, so this constructor always
        // throws IllegalArgumentException.
        throw new IllegalArgumentException(Messages.getString("AdjacencyMatrix.0"));//$NON-NLS-1$
    }

    /**
     * {@link AdjacencyMatrix}オブジェクトを生成します。
     * 
     * @param elements 要素
     */
    public AdjacencyMatrix(SystemOperator[][] elements) {
        super(elements);
        // Many methods compare cells with ZeroSystem.getInstance() by identity and call methods on
        // every cell, so empty cells go through this utility right after the base class takes the
        // grid.
        AdjacencyMatrixUtil.setZeroSystemToNullElement(elements);
        // Built as mutable ArrayLists because removeZeroRowColumn, setZeroToSourceAndSink and the
        // shift helpers edit these lists in place.
        this.inputNodes = new ArrayList<Integer>(Arrays.asList(new Integer[] {1}));
        this.sourceNodes = new ArrayList<Integer>();
        this.outputNodes = new ArrayList<Integer>(Arrays.asList(new Integer[] {getRowSize()}));
        this.sinkNodes = new ArrayList<Integer>();
        // TreeMap keeps the tags ordered by node number.
        this.inputPortTags = new TreeMap<Integer, String>();
        this.inputPortTags.put(1, "u");
        this.outputPortTags = new TreeMap<Integer, String>();
        this.outputPortTags.put(getRowSize(), "y");
    }

    /**
     * 入力ノードをセットします。
     * 
     * @param inputNodes 入力ノード
     */
    public void setInputNodes(List<Integer> inputNodes) {
        // Copies into a fresh ArrayList so later in-place edits of this matrix's list, such as
        // removal or shifting, never reach the caller's list, and the reverse. An empty list
        // leaves no input nodes; a null list throws NullPointerException at size().
        Integer[] nodes = new Integer[inputNodes.size()];
        this.inputNodes = new ArrayList<Integer>(Arrays.asList(inputNodes.toArray(nodes)));
    }

    /**
     * ソースノードをセットします。
     * 
     * @param sourceNodes ソースノード
     */
    public void setSourceNodes(List<Integer> sourceNodes) {
        // Same copying rule as setInputNodes.
        Integer[] nodes = new Integer[sourceNodes.size()];
        this.sourceNodes = new ArrayList<Integer>(Arrays.asList(sourceNodes.toArray(nodes)));
    }

    /**
     * @return ソースノード
     */
    List<Integer> getSourceNodes() {
        // Returns the live list, not a copy, so callers see and cause later changes.
        return sourceNodes;
    }

    /**
     * @return ソースノードに接続されたインポーター
     */
    public List<Importer> getImporters() {
        // Scans the row of each source node, that is the edges leaving it, and keeps Importer
        // cells in source-node order and then column order; null and zero cells are skipped.
        List<Importer> importers = new ArrayList<Importer>();
        for (int sourceNode : this.sourceNodes) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[sourceNode - 1][column];
                if (system == null || system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (system instanceof Importer) {
                    importers.add((Importer) system);
                }
            }
        }
        return importers;
    }

    /**
     * @return シンクノードに接続されたエクスポーター
     */
    public List<Exporter> getExporters() {
        // Scans the column of each sink node, the edges entering it, collecting Exporter cells in
        // sink-node order and then row order.
        List<Exporter> exporters = new ArrayList<Exporter>();
        for (int sinkNode : this.sinkNodes) {
            for (int row = 0; row < getRowSize(); row++) {
                SystemOperator system = this.elements[row][sinkNode - 1];
                if (system == null || system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (system instanceof Exporter) {
                    exporters.add((Exporter) system);
                }
            }
        }
        return exporters;
    }

    /**
     * 出力ノードをセットします。
     * 
     * @param outputNodes 出力ノード
     */
    public void setOutputNodes(List<Integer> outputNodes) {
        // Same copying rule as setInputNodes.
        Integer[] nodes = new Integer[outputNodes.size()];
        this.outputNodes = new ArrayList<Integer>(Arrays.asList(outputNodes.toArray(nodes)));
    }

    /**
     * シンクノードをセットします。
     * 
     * @param sinkNodes シンクノード
     */
    public void setSinkNodes(List<Integer> sinkNodes) {
        // Same copying rule as setInputNodes.
        Integer[] nodes = new Integer[sinkNodes.size()];
        this.sinkNodes = new ArrayList<Integer>(Arrays.asList(sinkNodes.toArray(nodes)));
    }

    /**
     * @return シンクノード
     */
    List<Integer> getSinkNodes() {
        // Returns the live list, not a copy.
        return sinkNodes;
    }

    /**
     * 線形システムを要求するか設定します。
     * 
     * @param requiringLinearSystem 線形システムを要求するときtrue
     */
    void setRequiringLinearSystem(boolean requiringLinearSystem) {
        this.requiringLinearSystem = requiringLinearSystem;
    }

    /**
     * 線形システムを要求するか
     * 
     * @return 線形システムを要求するとき true
     */
    boolean isRequiringLinearSystem() {
        return this.requiringLinearSystem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printElements(Writer output) {
        // The overload without a width prints with a fixed maximum column count of 2.
        int maxColumnSize = 2;
        AdjacencyMatrixUtil.print(this.elements, output, maxColumnSize);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void printElements(Writer output, int maxColumnSize) {
        AdjacencyMatrixUtil.print(this.elements, output, maxColumnSize);
    }

    /**
     * システム行列を元にブロックシステムを生成します。
     * 
     * @return ブロックシステム
     */
    public BlockSystem getBlockSystem() {
        // The order of tests matters because the predicates overlap: an all-constant grid passes
        // both isContinuous and isDiscrete, so it reaches BlockContinuousStaticSystem first.
        // Piecewise diagrams are tested first and get their own four classes; anything matching no
        // earlier test falls back to BlockSampledDataStaticSystem.
        if (isPiecewiseContinuous()) {
            if (isSampledDataDynamic()) {
                return new BlockPiecewiseSampledDataDynamicSystem(this.elements, this.inputNodes, this.outputNodes);
            }
            if (isSampledData()) {
                return new BlockPiecewiseSampledDataStaticSystem(this.elements, this.inputNodes, this.outputNodes);
            }

            // Inside the piecewise branch the sampled-data tests come first; isContinuousDynamic
            // itself rejects any Sampler, so a Sampler without continuous parts ends at the
            // piecewise static class.
            if (isContinuousDynamic()) {
                return new BlockPiecewiseContinuousDynamicSystem(this.elements, this.inputNodes, this.outputNodes);
            }
            return new BlockPiecewiseContinuousStaticSystem(this.elements, this.inputNodes, this.outputNodes);
        }

        if (isContinuousDynamic()) {
            return new BlockContinuousDynamicSystem(this.elements, this.inputNodes, this.outputNodes);
        }

        if (isContinuous()) {
            return new BlockContinuousStaticSystem(this.elements, this.inputNodes, this.outputNodes);
        }

        if (isDiscreteDynamic()) {
            return new BlockDiscreteDynamicSystem(this.elements, this.inputNodes, this.outputNodes);
        }

        if (isDiscrete()) {
            return new BlockDiscreteStaticSystem(this.elements, this.inputNodes, this.outputNodes);
        }

        if (isSampledDataDynamic()) {
            return new BlockSampledDataDynamicSystem(this.elements, this.inputNodes, this.outputNodes);
        }
        return new BlockSampledDataStaticSystem(this.elements, this.inputNodes, this.outputNodes);
    }

    /**
     * 連続時間動的システムであるか
     * 
     * @return 連続時間動的システムであるとき true
     */
    public boolean isContinuousDynamic() {
        // True only when some cell is a ContinuousDynamicSystem and no cell anywhere is a Sampler;
        // a Sampler returns false at once even after a dynamic cell was seen. An empty grid gives
        // false.
        boolean continuousDynamic = false;
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (!continuousDynamic) {
                    if (system instanceof ContinuousDynamicSystem) {
                        continuousDynamic = true;
                    }
                }
                if (system instanceof Sampler) {
                    return false;
                }
            }
        }
        return continuousDynamic;
    }

    /**
     * 離散時間動的システムであるか
     * 
     * @return 離散時間動的システムであるとき true
     */
    public boolean isDiscreteDynamic() {
        // True only when some cell is a DiscreteDynamicSystem and no cell is a
        // ContinuousDynamicSystem; the first continuous dynamic cell returns false immediately.
        boolean discreteDynamic = false;
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }

                if (!discreteDynamic) {
                    if (system instanceof DiscreteDynamicSystem) {
                        discreteDynamic = true;
                    }
                }
                if (system instanceof ContinuousDynamicSystem) {
                    return false;
                }
            }
        }
        return discreteDynamic;
    }

    /**
     * 連続時間システムであるか
     * 
     * @return 連続時間システムであるとき true
     */
    public boolean isContinuous() {
        // Constants are skipped before the discrete tests, so an all-constant or empty grid counts
        // as continuous; any discrete dynamic, discrete static or hold cell makes it false.
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }

                if (system instanceof ConstantSystem) {
                    continue;
                }

                if (system instanceof DiscreteDynamicSystem) {
                    return false;
                }

                if (system instanceof DiscreteStaticSystem) {
                    return false;
                }

                if (system instanceof HoldSystem) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 区分的連続時間システムであるか
     * 
     * @return 区分的連続時間システムであるとき true
     */
    public boolean isPiecewiseContinuous() {
        // Returns true on the first cell of any of the four piecewise types; no other type affects
        // the answer.
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }

                if (system instanceof PiecewiseDifferentialSystem) {
                    return true;
                }

                if (system instanceof PiecewiseContinuousAlgebraicSystem) {
                    return true;
                }
                if (system instanceof PiecewiseDifferentialDifferenceSystem) {
                    return true;
                }
                if (system instanceof PiecewiseContinuousDiscreteAlgebraicSystem) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 離散時間システムであるか
     * 
     * @return 離散時間システムであるとき true
     */
    public boolean isDiscrete() {
        // Mirror of isContinuous: constants are skipped and any continuous dynamic or static cell
        // makes it false, so an all-constant grid is both continuous and discrete.
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }

                if (system instanceof ConstantSystem) {
                    continue;
                }

                if (system instanceof ContinuousDynamicSystem) {
                    return false;
                }

                if (system instanceof ContinuousStaticSystem) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 入力から出力に至る経路のシステム(到達可能な部分に限らないときは全体)が離散時間システムであるか
     * 
     * @param requiringReachableSubSystem 到達可能なパスのみ対象にする場合は true、そうでない場合は false
     * @return 離散時間システムであるとき true
     */
    private boolean isDiscrete(boolean requiringReachableSubSystem) {
        // With the flag set, classifies only the bidirectionally reachable part between the input
        // and output nodes, so discrete blocks that lie off every input-to-output path do not
        // decide the result.
        return (requiringReachableSubSystem ? getSystemBetweenNodes(this.inputNodes, this.outputNodes, true) : this).isDiscrete();
    }

    /**
     * 標本値動的システムであるか
     * 
     * @return 標本値動的システムであるとき true
     */
    public boolean isSampledDataDynamic() {
        // Needs both a continuous dynamic cell and a Sampler; each flag stops being re-tested once
        // set, but the scan always visits every cell.
        boolean hasDynamics = false;
        boolean hasSampler = false;
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }

                if (!hasDynamics) {
                    if (system instanceof ContinuousDynamicSystem) {
                        hasDynamics = true;
                    }
                }

                if (!hasSampler) {
                    if (system instanceof Sampler) {
                        hasSampler = true;
                    }
                }
            }
        }
        if (hasDynamics && hasSampler) {
            return true;
        }
        return false;
    }

    /**
     * 標本値システムであるか
     * 
     * @return 標本値システムであるときtrue
     */
    public boolean isSampledData() {
        // Like isSampledDataDynamic except that a continuous static cell also counts, so a Sampler
        // plus any continuous static element already qualifies.
        boolean hasContinuousSystem = false;
        boolean hasSampler = false;
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }

                if (!hasContinuousSystem) {
                    if (system instanceof ContinuousDynamicSystem) {
                        hasContinuousSystem = true;
                    }
                    if (system instanceof ContinuousStaticSystem) {
                        hasContinuousSystem = true;
                    }
                }

                if (!hasSampler) {
                    if (system instanceof Sampler) {
                        hasSampler = true;
                    }
                }
            }
        }
        if (hasContinuousSystem && hasSampler) {
            return true;
        }
        return false;
    }

    /**
     * 線形システムであるか
     * 
     * @return 線形システムであるときtrue
     */
    public boolean isLinear() {
        // isLinear() is called on every cell, including zero and port cells, before the conditions
        // are combined, so no cell may be null. Only a non-zero, non-port cell that reports
        // nonlinear makes the result false.
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                boolean notZeroSystem = system != ZeroSystem.getInstance();
                boolean notInputPort = !(system instanceof InputPort);
                boolean notOutputPort = !(system instanceof OutputPort);
                boolean notLinear = !system.isLinear();
                if (notZeroSystem && notInputPort && notOutputPort && notLinear) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * De-Multiplexerと直後のMultiplexerを省略したAdjacencyMatrixを生成します。
     * 
     * @return De-Multiplexerと直後のMultiplexerを省略したAdjacencyMatrix
     */
    AdjacencyMatrix contractDeMultiplexerAndMultiplexer() {
        // For each row whose non-zero cells are all DeMultiplexers (output number mapped to target
        // node), it checks each target node's row for exactly one Multiplexer. Works on a cloned
        // grid and returns this when no row is shorted, so callers can detect change by identity.
        boolean contracting = false;
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        for (int row = 0; row < getRowSize(); row++) {
            Map<Integer, Integer> deMultiplexer = findDeMultiplexerInRow(matrix, row);
            if (deMultiplexer.size() == 0) {
                continue;
            }
            Map<Integer, Integer> multiplexer = new TreeMap<Integer, Integer>();
            for (int node : new ArrayList<Integer>(deMultiplexer.values())) {
                Map<Integer, Integer> singleMultiplexer = findMultiplexerInRow(matrix, node);
                if (singleMultiplexer.size() != 1) {
                    continue;
                }
                multiplexer.putAll(singleMultiplexer);
            }
            // The multiplexer map is keyed by input number, so two branches carrying the same
            // input number overwrite each other; the sizes then differ and the row is skipped.
            if (deMultiplexer.size() != multiplexer.size()) {
                continue;
            }
            List<Integer> multiplexerOutputNodes = new ArrayList<Integer>(multiplexer.values());
            int firstNode = multiplexerOutputNodes.get(0);
            // Every branch must end at one node whose column holds exactly as many multiplexers as
            // there are demux branches; otherwise the map is cleared. With a cleared map the short
            // below finds no multiplexer entries and leaves the grid as it is, yet contracting is
            // still set.
            for (int node : multiplexerOutputNodes) {
                if (node != firstNode) {
                    multiplexer.clear();
                    break;
                }
                if (findMultiplexerInColumn(matrix, node).size() != deMultiplexer.size()) {
                    multiplexer.clear();
                    break;
                }
            }
            contracting = true;
            shortDeMultiplexerAndMultiplexer(matrix, row, multiplexer, deMultiplexer);
        }

        if (contracting) {
            // Carries node lists, tags and flags over; the list setters copy, while the tag maps
            // are shared with this matrix.
            AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
            ans.setInputNodes(this.inputNodes);
            ans.setSourceNodes(this.sourceNodes);
            ans.setOutputNodes(this.outputNodes);
            ans.setSinkNodes(this.sinkNodes);
            ans.setInputPortTags(this.inputPortTags);
            ans.setOutputPortTags(this.outputPortTags);
            ans.setRequiringLinearSystem(this.requiringLinearSystem);
            ans.setRequiringDescriptor(this.requiringDescriptor);
            ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
            return ans;
        }
        return this;
    }

    /**
     * Multiplexerと直後のDe-Multiplexerを短絡したAdjacencyMatrixを返します。
     * 
     * @return Multiplexerと直後のDe-Multiplexerを短絡したAdjacencyMatrix
     */
    AdjacencyMatrix contractMultiplexerAndDeMultiplexer() {
        // Treats each index as a node whose incoming non-zero cells must all be Multiplexers and
        // whose outgoing non-zero cells must all be DeMultiplexers; such a node is bypassed by
        // direct constant edges from each mux source to each demux target. Returns this when no
        // node qualified.
        boolean contracting = false;
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        for (int column = 0; column < getColumnSize(); column++) {
            Map<Integer, Integer> multiplexer = findMultiplexerInColumn(matrix, column);
            if (multiplexer.size() == 0) {
                continue;
            }
            Map<Integer, Integer> deMultiplexer = findDeMultiplexerInRow(matrix, column);
            if (deMultiplexer.size() == 0) {
                continue;
            }
            contracting = true;
            shortMultiplexerAndDeMultiplexer(matrix, column, multiplexer, deMultiplexer);
        }
        if (contracting) {
            AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
            ans.setInputNodes(this.inputNodes);
            ans.setSourceNodes(this.sourceNodes);
            ans.setOutputNodes(this.outputNodes);
            ans.setSinkNodes(this.sinkNodes);
            ans.setInputPortTags(this.inputPortTags);
            ans.setOutputPortTags(this.outputPortTags);
            ans.setRequiringLinearSystem(this.requiringLinearSystem);
            ans.setRequiringDescriptor(this.requiringDescriptor);
            ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
            return ans;
        }
        return this;
    }

    /**
     * Both maps are read with get(i) for i from 1 to size, so input and output numbers must run
     * contiguously from 1; a gap yields null and an unboxing NullPointerException.
     */
    private void shortMultiplexerAndDeMultiplexer(SystemOperator[][] matrix, int column,
            Map<Integer, Integer> multiplexer, Map<Integer, Integer> deMultiplexer) {
        // First pass only checks: if any existing direct edge from a mux source to a demux target
        // is neither zero nor constant, the method returns without touching the grid, since only
        // constants can be summed with the new edges.
        for (int i = 1; i <= multiplexer.size(); i++) {
            int inputNode = multiplexer.get(i);
            for (int j = 1; j <= deMultiplexer.size(); j++) {
                int outputNode = deMultiplexer.get(j);
                SystemOperator system = matrix[inputNode][outputNode];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (system instanceof ConstantSystem) {
                    continue;
                }
                return;
            }
        }

        // Second pass: the constant dex·mux selects the part of source i that reaches target j. A
        // non-zero product replaces a zero cell or is added to the existing constant; a zero
        // product adds nothing.
        for (int i = 1; i <= multiplexer.size(); i++) {
            int inputNode = multiplexer.get(i);
            Multiplexer mux = (Multiplexer) matrix[inputNode][column];
            for (int j = 1; j <= deMultiplexer.size(); j++) {
                int outputNode = deMultiplexer.get(j);
                DeMultiplexer dex = (DeMultiplexer) matrix[column][outputNode];
                ConstantSystem system = dex.multiply(mux);
                SystemOperator oldSystem = matrix[inputNode][outputNode];
                if (!system.getGain().isZero()) {
                    if (oldSystem == ZeroSystem.getInstance()) {
                        matrix[inputNode][outputNode] = system;
                    } else {
                        matrix[inputNode][outputNode] = ((ConstantSystem) oldSystem).add(system);
                    }
                }
            }
        }
        // Finally every mux edge into the node and every demux edge out of it is cleared, leaving
        // the node isolated for removeZeroRowColumn.
        for (int i = 1; i <= multiplexer.size(); i++) {
            int inputNode = multiplexer.get(i);
            matrix[inputNode][column] = ZeroSystem.getInstance();
        }
        for (int i = 1; i <= deMultiplexer.size(); i++) {
            int outputNode = deMultiplexer.get(i);
            matrix[column][outputNode] = ZeroSystem.getInstance();
        }
    }

    /**
     * Demux-then-mux case: for each demux branch leaving row, the product mux·dex is assigned to
     * the cell from row to the multiplexer's output node, a zero gain becoming ZeroSystem; then
     * the demux and mux edges are cleared. The same contiguous 1..n key rule applies.
     */
    private void shortDeMultiplexerAndMultiplexer(SystemOperator[][] matrix, int row,
            Map<Integer, Integer> multiplexer, Map<Integer, Integer> deMultiplexer) {

        for (int i = 1; i <= deMultiplexer.size(); i++) {
            int removingNode = deMultiplexer.get(i);
            DeMultiplexer dex = (DeMultiplexer) matrix[row][removingNode];
            for (int j = 1; j <= multiplexer.size(); j++) {
                int outputNode = multiplexer.get(j);
                Multiplexer mux = (Multiplexer) matrix[removingNode][outputNode];
                ConstantSystem system = mux.multiply(dex);
                if (system.getGain().isZero()) {
                    matrix[row][outputNode] = ZeroSystem.getInstance();
                } else {
                    matrix[row][outputNode] = system;
                }
            }
        }
        for (int i = 1; i <= deMultiplexer.size(); i++) {
            int removingNode = deMultiplexer.get(i);
            for (int j = 1; j <= multiplexer.size(); j++) {
                int outputNode = multiplexer.get(j);
                matrix[row][removingNode] = ZeroSystem.getInstance();
                matrix[removingNode][outputNode] = ZeroSystem.getInstance();
            }
        }
    }

    /**
     * Returns output number mapped to column for a row whose non-zero cells are all
     * DeMultiplexers. An empty map means either no such cell or at least one other system in the
     * row; duplicate output numbers keep the last column.
     */
    private Map<Integer, Integer> findDeMultiplexerInRow(SystemOperator[][] matrix, int row) {
        Map<Integer, Integer> deMultiplexer = new TreeMap<Integer, Integer>();
        for (int column = 0; column < getColumnSize(); column++) {
            SystemOperator system = matrix[row][column];
            if (system == null) {
                continue;
            }
            if (system == ZeroSystem.getInstance()) {
                continue;
            }
            if (!(system instanceof DeMultiplexer)) {
                deMultiplexer.clear();
                return deMultiplexer;
            }
            deMultiplexer.put(((DeMultiplexer) system).getOutputNumber(), column);
        }
        return deMultiplexer;
    }

    /**
     * Same rule for Multiplexers along a row, keyed by input number.
     */
    private Map<Integer, Integer> findMultiplexerInRow(SystemOperator[][] matrix, int row) {
        Map<Integer, Integer> multiplexer = new TreeMap<Integer, Integer>();
        for (int column = 0; column < getColumnSize(); column++) {
            SystemOperator system = matrix[row][column];
            if (system == null) {
                continue;
            }
            if (system == ZeroSystem.getInstance()) {
                continue;
            }
            if (!(system instanceof Multiplexer)) {
                multiplexer.clear();
                return multiplexer;
            }
            multiplexer.put(((Multiplexer) system).getInputNumber(), column);
        }
        return multiplexer;
    }

    /**
     * Column version: input number mapped to row, emptied as soon as a non-multiplexer edge enters
     * the node.
     */
    private Map<Integer, Integer> findMultiplexerInColumn(SystemOperator[][] matrix, int column) {
        Map<Integer, Integer> multiplexer = new TreeMap<Integer, Integer>();
        for (int row = 0; row < getRowSize(); row++) {
            SystemOperator system = matrix[row][column];
            if (system == null) {
                continue;
            }
            if (system == ZeroSystem.getInstance()) {
                continue;
            }
            if (system instanceof Multiplexer) {
                multiplexer.put(((Multiplexer) system).getInputNumber(), row);
            } else {
                multiplexer.clear();
                return multiplexer;
            }
        }
        return multiplexer;
    }

    /**
     * ゼロでない定数伝達のみのシステムを省略します。
     * 
     * @param onlyUnit 単位行列のみを対象とするとき true
     * @param onlyConstant 定数の場合のみ対象とするとき true
     * @return ゼロでない定数伝達のみのシステムを省略したAdjacencyMatrix
     */
    AdjacencyMatrix contractConstantEdge(boolean onlyUnit, boolean onlyConstant) {
        // Adj行列のclone
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        // AdjacencyMatrixの生成
        AdjacencyMatrix ans = new AdjacencyMatrix(matrix);

        // Works on a cloned grid so this matrix's cells stay as they are; when no step changes
        // anything, this itself is returned, which lets callers loop until the instance stops
        // changing.
        ans.setInputNodes(this.inputNodes);
        ans.setSourceNodes(this.sourceNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setSinkNodes(this.sinkNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);

        // 定数伝達の短絡の実行
        boolean contracted = false;
        // Fixed-point loop: any step that reports a change restarts the loop, which first drops
        // isolated nodes and renumbers IDs, so the forward contraction is always retried before
        // the loop-related steps. The loop ends after a full pass with no change.
        boolean changed = false;
        do {
            if (changed) {
                contracted = true;
                ans = ans.removeZeroRowColumn();
                ans.modifyID();
            }
            changed = ans.contractConstantEdgeForwardColumnWise(onlyUnit, onlyConstant);
            if (changed) {
                continue;
            }
            // Algebraic loops are inverted away only outside descriptor mode; in descriptor mode
            // they are kept and expandDegree rewrites self-loops instead.
            if (!this.requiringDescriptor) {
                changed = ans.removeArgebraicloop();
                if (changed) {
                    continue;
                }
            }

            changed = ans.removeRedundantNodes();
            if (changed) {
                continue;
            }

            changed = ans.contractLoopColumnWithUnit();
            if (changed) {
                continue;
            }

            // expandDegree returns its receiver when it has nothing to do, and equals compares the
            // grids, so an unchanged result ends the loop.
            if (this.requiringDescriptor) {
                AdjacencyMatrix oldAns = ans;
                ans = oldAns.expandDegree();
                if (oldAns.equals(ans)) {
                    changed = false;
                } else {
                    changed = true;
                }
            }
        } while (changed);

        // 短絡後と短絡前が同じの場合
        if (contracted) {
            // contracted is set only when a changed pass was followed by another round, so any
            // change at all leads here.
            return ans;
        }
        return this;
    }

    /**
     * Returns false when the grid has no nodes beyond inputs, outputs and two per integrator; the
     * count uses getInputSize and getOutputSize, which sum signal widths. Otherwise, for each
     * column from getConnectedLoopNodes, the first row with an edge into it (row 0 if none) is
     * merged into it: other edges into that row move to the column, the row's self-loop becomes
     * the column's, and the connecting edge is cleared. Edits this.elements in place.
     */
    private boolean contractLoopColumnWithUnit() {
        SystemOperator[][] matrix = this.elements;
        int localRowSize = matrix.length;
        int localColumnSize = 0;
        if (localRowSize != 0) {
            localColumnSize = matrix[0].length;
        }
        int integratorSize = getIntegratorOrUnitDelaySystemSize();
        int inputSize = getInputSize();
        int outputSize = getOutputSize();
        if (localColumnSize - (inputSize + outputSize + integratorSize * 2) <= 0) {
            return false;
        }

        List<Integer> connectedLoopNodes = getConnectedLoopNodes();
        boolean changed = false;
        for (Integer unit : connectedLoopNodes) {
            int target = 0;
            for (int row = 0; row < localRowSize; row++) {
                // isZero() is called on each cell here, so cells must be non-null.
                if (!matrix[row][unit].isZero()) {
                    target = row;
                    break;
                }
            }
            for (int row = 0; row < localColumnSize; row++) {
                if (row == target) {
                    continue;
                }
                if (matrix[row][target] instanceof ZeroSystem) {
                    continue;
                }
                matrix[row][unit] = matrix[row][target];
                matrix[row][target] = ZeroSystem.getInstance();
            }
            matrix[unit][unit] = matrix[target][target];
            matrix[target][target] = ZeroSystem.getInstance();
            matrix[target][unit] = ZeroSystem.getInstance();
            changed = true;
        }
        return changed;
    }

    /**
     * Keeps columns from getConnectedIntegratorNodes that receive an edge from a node with a
     * self-loop; a column is added once per such edge, so duplicates can occur.
     */
    private List<Integer> getConnectedLoopNodes() {
        SystemOperator[][] matrix = this.elements;
        int localRowSize = matrix.length;
        List<Integer> connectedIntegrator = getConnectedIntegratorNodes();
        List<Integer> selfLoopNumbers = getSelfLoopNodes();

        List<Integer> connectedLoopNodes = new ArrayList<Integer>();
        for (Integer unit : connectedIntegrator) {
            for (int row = 0; row < localRowSize; row++) {
                if (!matrix[row][unit].isZero() && selfLoopNumbers.contains(row)) {
                    connectedLoopNodes.add(unit);
                }
            }
        }
        return connectedLoopNodes;
    }

    /**
     * Columns holding exactly one unit edge whose own node also feeds an IntegratorSystem; a
     * column is added once per integrator in its row.
     */
    private List<Integer> getConnectedIntegratorNodes() {
        SystemOperator[][] matrix = this.elements;
        int localRowSize = matrix.length;
        int localColumnSize = 0;
        if (localRowSize != 0) {
            localColumnSize = matrix[0].length;
        }
        List<Integer> onlyUnitColumnList = getOnlyUnitColumnList();

        List<Integer> connectedIntegrator = new ArrayList<Integer>();
        for (Integer unit : onlyUnitColumnList) {
            for (int column = 0; column < localColumnSize; column++) {
                if (matrix[unit][column] instanceof IntegratorSystem) {
                    connectedIntegrator.add(unit);
                }
            }
        }
        return connectedIntegrator;
    }

    /**
     * 0-based indices whose diagonal cell is not the shared zero instance.
     */
    private List<Integer> getSelfLoopNodes() {

        SystemOperator[][] matrix = this.elements;
        int localRowSize = matrix.length;
        int localColumnSize = 0;
        if (localRowSize != 0) {
            localColumnSize = matrix[0].length;
        }
        List<Integer> selfLoopNumbers = new ArrayList<Integer>();
        for (int column = 0; column < localColumnSize; column++) {
            boolean hasSelfLoop = matrix[column][column] != ZeroSystem.getInstance();
            if (hasSelfLoop) {
                selfLoopNumbers.add(column);
            }
        }
        return selfLoopNumbers;
    }

    /**
     * 行列が同じであるか判断
     * 
     * @param opponent 比較対象のAdjMatirix
     * @return 同じであるときtrue
     */
    private boolean compareColumnVectors(AdjacencyMatrix opponent) {
        // Called on two column vectors; compares rows 1 to rowSize−1 of column 1 through 1-based
        // getElement, so the last row takes no part. Two constants match when gain, expression,
        // single-term flag and sign all match, with null-safe gain and expression checks. A zero
        // cell matches a linear constant whose D is zero, in either direction; any other pair
        // falls back to equals.
        for (int i = 1; i < getRowSize(); i++) {

            if ((getElement(i, 1) instanceof ConstantSystem) && (opponent.getElement(i, 1) instanceof ConstantSystem)) {
                ConstantSystem element = (ConstantSystem) this.getElement(i, 1);
                ConstantSystem opponentElement = (ConstantSystem) opponent.getElement(i, 1);

                if (element.getGain() == null
                        ? opponentElement.getGain() != null
                        : !element.getGain().equals(opponentElement.getGain())) {
                    return false;
                }
                if (element.getExpression() == null
                    ? opponentElement.getExpression() != null
                    : !element.getExpression().equals(opponentElement.getExpression())) {
                    return false;
                }
                if (element.isSingleTerm() != opponentElement.isSingleTerm()) {
                    return false;
                }
                if (element.isNegative() != opponentElement.isNegative()) {
                    return false;
                }
            } else {
                SystemOperator element = (SystemOperator) this.getElement(i, 1);
                SystemOperator opponentElement = (SystemOperator) opponent.getElement(i, 1);

                boolean elementIsZero = element == ZeroSystem.getInstance();
                boolean opponentElementIsConstant = opponentElement instanceof ConstantSystem
                        && opponentElement.isLinear()
                        && opponentElement.getLinearSystem().getD().isZero();
                if (elementIsZero && opponentElementIsConstant) {
                    continue;
                }

                boolean opponentElementIsZero = opponentElement == ZeroSystem.getInstance();
                boolean elementIsConstant = element instanceof ConstantSystem
                        && element.isLinear()
                        && element.getLinearSystem().getD().isZero();
                if (opponentElementIsZero && elementIsConstant) {
                    continue;
                }

                if (!element.equals(opponentElement)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Collects 0-based nodes with a self-loop (in descriptor mode skipping those detectLoopNode
     * reports), packs them next to each other, inverts the loop block and substitutes the solution
     * into the loop columns. Returns false when there is no self-loop or inversion throws.
     * Example: loops at 2, 5, 7 lead to exchanges 3↔5 and 4↔7, so selfLoopNumbers becomes [2, 3,
     * 4].
     */
    private boolean removeArgebraicloop() {
        SystemOperator[][] matrix = this.elements;
        // 対角成分に要素がある番号を取り出し
        int localColumnSize = matrix.length;
        List<Integer> selfLoopNumbers = new ArrayList<Integer>();
        List<Integer> loopNode = detectLoopNode();

        for (int column = 0; column < localColumnSize; column++) {
            boolean hasSelfLoop = matrix[column][column] != ZeroSystem.getInstance();
            if (!hasSelfLoop) {
                continue;
            }
            if (this.requiringDescriptor && loopNode.contains(column)) {
                continue;
            }
            selfLoopNumbers.add(column);
        }
        if (selfLoopNumbers.isEmpty()) {
            return false;
        }

        // 行、列入れ替え
        for (int i = 0; i < selfLoopNumbers.size() - 1; i++) {
            AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, selfLoopNumbers.get(0) + 1 + i, selfLoopNumbers.get(i + 1));
        }

        // 各基準行列の設定
        int selfLoopBaseMatrixIndex = selfLoopNumbers.get(0);
        for (int i = 1; i < selfLoopNumbers.size(); i++) {
            selfLoopNumbers.set(i, ++selfLoopBaseMatrixIndex);
        }

        // Works on the transposed constant form so that each row of it lists what enters one node.
        AdjacencyConstantMatrix allMatrix = new AdjacencyConstantMatrix(matrix).transpose().createAdjacencyConstantMatrix();
        // 既約行列（数値）を求める
        AdjacencyConstantMatrix baseMatrix = (AdjacencyConstantMatrix) allMatrix.getLoopMatrix((ArrayList<Integer>) selfLoopNumbers);
        AdjacencyConstantMatrix subtractedMatrix = baseMatrix.subtractFromUnit();// 既約行列から単位行列を引く
        AdjacencyConstantMatrix inverseLoopMatrix;
        // A failed inversion returns false, but the row and column exchanges above have already
        // been applied to this.elements.
        try {
            inverseLoopMatrix = subtractedMatrix.inverse();
        } catch (RuntimeException e) {
            return false;
        }

        // 自己ループの行、列の削除
        for (int row = selfLoopNumbers.get(0); row < selfLoopNumbers.get(0) + selfLoopNumbers.size(); row++) {
            for (int column = selfLoopNumbers.get(0); column < selfLoopNumbers.get(0) + selfLoopNumbers.size(); column++) {
                matrix[row][column] = ZeroSystem.getInstance();
            }
        }

        // 自己ループをかけるべき既約行列を生成
        AdjacencyConstantMatrix multiplier = ((AdjacencyMatrix) new AdjacencyConstantMatrix(matrix).getSubMatrix(1, matrix.length,
                selfLoopNumbers.get(0) + 1, selfLoopNumbers.get(0) + selfLoopNumbers.size())).transpose().createAdjacencyConstantMatrix();
        // 既約行列（数値）に自己ループをかけるべき既約行列を乗する
        AdjacencyConstantMatrix multipliedMatrix = inverseLoopMatrix.multiply(multiplier);

        AdjacencyConstantMatrix answer = multipliedMatrix.transpose().createAdjacencyConstantMatrix();
        // 変化した列要素を代入
        for (int row = 0; row < matrix.length; row++) {
            for (int column = selfLoopNumbers.get(0); column < selfLoopNumbers.get(0) + selfLoopNumbers.size(); column++) {
                matrix[row][column] = (SystemOperator) answer.getElement(row + 1, column - selfLoopNumbers.get(0) + 1);
            }
        }
        return true;
    }

    /**
     * Constant elements yield gain·gain1; any other element must expose a linear system, which is
     * left-multiplied by gain and wrapped as a ContinuousLinearDynamicSystem.
     */
    static SystemOperator leftMultiplyGain(SystemOperator element, Matrix gain) {
        SystemOperator newSystem;
        if (element instanceof ConstantSystem) {
            Matrix gain1 = ((ConstantSystem) element).getGain();
            newSystem = new ConstantSystem(gain.multiply(gain1));
        } else {
            // 線形システムの時
            newSystem = new ContinuousLinearDynamicSystem(element.getLinearSystem().leftMultiply(gain));
        }
        return newSystem;
    }

    /**
     * Eliminates constant edges forward: for an edge row→column with gain G, each edge column→k is
     * folded into row→k. Example: 1→2 gain 3 and 2→4 gain 5 with no 1→4 edge give 1→4 = 5·3 = 15;
     * when isAllZeroInColumn then holds, 2→4 is cleared, and once every edge was folded 1→2 is
     * cleared too. Edits this.elements in place and reports whether any multiplier was removed.
     */
    private boolean contractConstantEdgeForwardColumnWise(boolean onlyUnit, boolean onlyConstant) {
        SystemOperator[][] matrix = (this.elements);
        int localRowSize = matrix.length;
        int localColumnSize = 0;
        if (localRowSize != 0) {
            localColumnSize = matrix[0].length;
        }
        // Set to true to print the grid at each stage through showMatrix.
        boolean debugMode = false;
        boolean changed = false;
        showMatrix(matrix, debugMode, "start");
        for (int column = 0; column < localColumnSize; column++) {
            boolean hasSelfLoop = false;
            // 自己ループがあるときスキップ
            if (matrix[column][column] != ZeroSystem.getInstance()) {
                hasSelfLoop = true;
            }
            if (matrix[column][column] instanceof ConstantSystem && !matrix[column][column].getLinearSystem().getD().isZero()) {
                hasSelfLoop = true;
            }

            showMatrix(matrix, debugMode, "change column");

            if (hasSelfLoop) {
                if (debugMode) {
                    System.out.println("!detect self loop!");
                }
                continue; // 現在の列の対角に自己ループがあるとskip
            }

            for (int row = 0; row < localRowSize; row++) {
                // Only constant edges can act as the multiplier G.
                if (!(matrix[row][column] instanceof ConstantSystem)) {
                    continue; // 乗点が定数でない場合
                }
                if (onlyUnit && !(matrix[row][column] instanceof UnitSystem)) {
                    continue;// 乗点が単位行列でない場合
                }
                // Fills unknown (-1) sizes from neighbouring edges before the helper checks and
                // the arithmetic compare them.
                setupInputSizeAndOutputSize(matrix[row][column], row, column);

                //エントリーと同じ行及びこの列のエントリーが定数またはゼロという制約
                if (!(AdjacencyMatrixUtil.isAllZeroInColumn(matrix, row, column)
                        || AdjacencyMatrixUtil.isAllConstantOrZeroInRow(matrix, column, onlyConstant))) {
                    continue;
                }
                // All AdjacencyMatrixUtil checks in this block must pass before G is used; a
                // failing check leaves this edge for a later pass.
                if (!AdjacencyMatrixUtil.isEitherRowZeroOrBothConstant(matrix, row, column, onlyConstant)) {
                    continue;
                }
                if (!AdjacencyMatrixUtil.isAllLinearOrConstnatOrZeroInRow(matrix, column, onlyConstant)) {
                    continue;
                }
                // With requiringLinearSystem set, a node whose row holds an integrator or unit
                // delay is not folded through, keeping state edges intact.
                if (this.requiringLinearSystem && AdjacencyMatrixUtil.hasIntegratorOrUnitDelayInRow(matrix, column)) {
                    continue;
                }

                ConstantSystem gainSystem = (ConstantSystem) matrix[row][column];

                // With onlyConstant set, variable gains stay in place.
                if (onlyConstant && gainSystem.isVariable()) {
                    continue;// 定数かつ変動する乗点の場合処理しない
                }

                // allChanged drops to false when any outgoing edge cannot be folded; the
                // multiplier is then kept so the edges still running through it stay valid.
                boolean allChanged = true; // すべて短絡できたか?
                boolean changed1 = false;
                for (int k = 0; k < localColumnSize; k++) {
                    SystemOperator systemInColumn = matrix[column][k];
                    if (systemInColumn == ZeroSystem.getInstance()) {
                        continue;
                    }// 零系の場合

                    SystemOperator systemInRow = matrix[row][k];
                    // Both cells constant: the new row→k is row→k plus column→k·G, or a plain sum
                    // when G is a UnitSystem.
                    if (systemInRow instanceof ConstantSystem && systemInColumn instanceof ConstantSystem) { //定数の場合定数の短絡を行う
                        //定数かつ変動する短絡先がある場合
                        if (onlyConstant
                                && (((ConstantSystem) systemInRow).isVariable() || ((ConstantSystem) systemInColumn).isVariable())) {
                            allChanged = false;
                            continue;
                        }

                        setupInputSizeAndOutputSize(systemInRow, row, k);
                        setupInputSizeAndOutputSize(systemInColumn, column, k);

                        // 「サイズが不明」な場合は処理しない
                        if (!systemInRow.isSizeDefined() || !systemInColumn.isSizeDefined()) {
                            allChanged = false;
                            continue;
                        }

                        //定数系の演算を実行する
                        if (gainSystem instanceof UnitSystem) {
                            //乗点における入出力が単位行列の場合
                            matrix[row][k] = ((ConstantSystem) systemInRow).add(((ConstantSystem) systemInColumn));
                        } else {
                            if (!gainSystem.isSizeDefined()) {
                                allChanged = false;
                                continue;
                            }

                            //乗点における入出力が単位行列でない場合
                            matrix[row][k] = ((ConstantSystem) systemInRow).add(((ConstantSystem) systemInColumn).multiply(gainSystem));
                        }
                    } else {

                        // Otherwise row→k is expected to be zero and column→k a linear operator;
                        // these asserts run only with assertions enabled.
                        assert systemInRow == ZeroSystem.getInstance() : Messages.getString("AdjacencyMatrix.1");//$NON-NLS-1$
                        assert systemInColumn instanceof LinearSystemOperator : Messages.getString("AdjacencyMatrix.2");//$NON-NLS-1$

                        // In linear-system mode folding an integrator or unit delay is refused
                        // with an exception.
                        if (this.requiringLinearSystem
                                && (systemInColumn instanceof IntegratorSystem || systemInColumn instanceof UnitDelaySystem)) {
                            throw new RuntimeException(Messages.getString("AdjacencyMatrix.3"));//$NON-NLS-1$
                        }

                        // Cases below: a unit G copies column→k across; a unit column→k copies G;
                        // another constant becomes column→k·G; any other linear system cannot be
                        // folded and marks allChanged false.
                        setupInputSizeAndOutputSize(systemInColumn, column, k);

                        //定数系の演算を実行する
                        if (gainSystem instanceof UnitSystem) {
                            //乗点における入出力が単位行列の場合
                            matrix[row][k] = systemInColumn;
                        } else if (systemInColumn instanceof UnitSystem) {
                            matrix[row][k] = gainSystem;
                        } else if (systemInColumn instanceof ConstantSystem) {
                            // 定数かつ変動する短絡先がある場合
                            if (onlyConstant && ((ConstantSystem) systemInColumn).isVariable()) {
                                // すべて短絡できないので処理しない
                                allChanged = false;
                                continue;
                            }

                            matrix[row][k] = ((ConstantSystem) systemInColumn).multiply(gainSystem);
                        } else {
                            allChanged = false;
                            continue;
                        }
                    }

                    // 行列が変化したことを知らせる
                    changed1 = true;

                    showMatrix(matrix, debugMode, "changed");

                    // After each fold, when isAllZeroInColumn holds for row and column, the edge
                    // column→k is cleared.
                    if (AdjacencyMatrixUtil.isAllZeroInColumn(matrix, row, column)) { // 短絡後短絡開始点が消滅したか
                        matrix[column][k] = ZeroSystem.getInstance();

                        showMatrix(matrix, debugMode, "remove multiplicand");
                    }

                }
                // The multiplier is cleared only when every outgoing edge was folded; otherwise
                // paths still running through it would lose their gain.
                if (changed1 && allChanged) {
                    changed = true;
                    matrix[row][column] = ZeroSystem.getInstance(); // 短絡された乗点は零系にする

                    showMatrix(matrix, debugMode, "remove multiplier");
                }
            }
        }
        return changed;
    }

    /**
     * Finds nodes of algebraic loops whose loop gain W makes I − W singular. On a clone with
     * integrators cleared only algebraic cycles remain; each cycle is reordered with entry nodes
     * first and its weight taken from the diagonal or contractLoopNode. A cycle is dropped when I
     * − W inverts; any exception there, including a null weight, keeps it. Kept cycles yield,
     * through getLoopStartNode, their nodes that have an edge leaving the cycle.
     */
    private List<Integer> detectLoopNode() {
        SystemOperator[][] matrix = this.elements;
        AdjacencyMatrix tmpAdjMatrix = cloneMatrix();
        tmpAdjMatrix.setIntegratorToZeroSystem();
        List<List<Integer>> localMaximumCycles = getLocalMaximumCycles(tmpAdjMatrix);
        List<List<Integer>> sortedLocalMaximumCycle = getSortedLocalMaximumCycle(tmpAdjMatrix, localMaximumCycles);
        for (Iterator<List<Integer>> iterator = sortedLocalMaximumCycle.iterator(); iterator.hasNext();) {
            List<Integer> loopPath = iterator.next();
            Integer node = loopPath.get(0);
            ConstantSystem weight;
            if (loopPath.size() == 1) {
                weight = (ConstantSystem) matrix[node][node];
            } else {
                weight = contractLoopNode(node, new ArrayList<Integer>(loopPath), null);
            }
            try {
                weight.unaryMinus().add(new UnitSystem(weight.getOutputSize())).inverse();
            } catch (Exception e) {
                continue;
            }
            iterator.remove();
        }
        return getLoopStartNode(matrix, sortedLocalMaximumCycle);
    }

    /**
     * CycleMatrix reports 1-based node numbers; they are turned into 0-based indices in place.
     */
    private List<List<Integer>> getLocalMaximumCycles(AdjacencyMatrix tmpAdjMatrix) {
        List<List<Integer>> localMaximumCycles = new CycleMatrix(tmpAdjMatrix).getLocalMaximumCycles();
        for (List<Integer> localCycle : localMaximumCycles) {
            for (int i = 0; i < localCycle.size(); i++) {
                localCycle.set(i, localCycle.get(i) - 1);
            }
        }
        return localMaximumCycles;
    }

    /**
     * Puts nodes that have an edge entering from outside the cycle at the front and the rest
     * after. Example: cycle [2, 3, 4] with an outside edge into 3 only becomes [3, 2, 4]; several
     * entry nodes end up in reverse order of discovery.
     */
    private List<List<Integer>> getSortedLocalMaximumCycle(AdjacencyMatrix tmpAdjMatrix, List<List<Integer>> localMaximumCycle) {
        List<List<Integer>> sortedLocalMaximumCycle = new ArrayList<List<Integer>>();

        for (List<Integer> localMaximumCycleList : localMaximumCycle) {
            List<Integer> tmpList = new ArrayList<Integer>();
            for (Integer node : localMaximumCycleList) {
                for (int row = 0; row < tmpAdjMatrix.elements[0].length; row++) {
                    SystemOperator targetNode = tmpAdjMatrix.elements[row][node];
                    if (targetNode == ZeroSystem.getInstance()) {
                        continue;
                    }
                    if (localMaximumCycleList.contains(row)) {
                        continue;
                    }
                    if (tmpList.contains(node)) {
                        continue;
                    }
                    tmpList.add(0, node);
                }
                if (!tmpList.contains(node)) {
                    tmpList.add(node);
                }
            }
            sortedLocalMaximumCycle.add(tmpList);
        }
        return sortedLocalMaximumCycle;
    }

    /**
     * Collects, without duplicates, the nodes of each cycle that have a non-zero edge to a node
     * outside that cycle.
     */
    private List<Integer> getLoopStartNode(SystemOperator[][] matrix, List<List<Integer>> localMaximumCycle) {
        List<Integer> loopStartList = new ArrayList<Integer>();
        int localRowSize = matrix.length;
        for (List<Integer> loopPath : localMaximumCycle) {
            for (Integer node : loopPath) {
                for (int row = 0; row < localRowSize; row++) {
                    if (matrix[node][row].isZero()) {
                        continue;
                    }
                    if (loopPath.contains(row)) {
                        continue;
                    }
                    if (loopStartList.contains(node)) {
                        continue;
                    }
                    loopStartList.add(new Integer(node));
                }
            }
        }
        return loopStartList;
    }

    /**
     * Mutates this instance; detectLoopNode calls it on the result of cloneMatrix so that
     * integrator cells drop out of the cycle search.
     */
    private void setIntegratorToZeroSystem() {
        SystemOperator[][] matrix = this.elements;
        int localRowSize = matrix.length;
        int localColumnSize = localRowSize == 0 ? 0 : matrix[0].length;
        for (int column = 0; column < localColumnSize; column++) {
            for (int row = 0; row < localRowSize; row++) {
                if (getElement(row + 1, column + 1) instanceof IntegratorSystem) {
                    this.elements[row][column] = ZeroSystem.getInstance();
                }
            }
        }
    }

    /**
     * Walks a cycle from node along constant edges to nodes still in loopList and multiplies their
     * gains, newest edge on the left. The first call (weight null) starts from each eligible edge
     * with a clone of its gain; later calls remove the current node from the shared loopList.
     * Example: 2→3 gain a and 3→2 gain b return b·a. When a node has several eligible edges, the
     * last one's result is kept.
     */
    private ConstantSystem contractLoopNode(Integer node, List<Integer> loopList, ConstantSystem weight) {
        SystemOperator[][] matrix = this.elements;
        int localRowSize = matrix.length;
        int localColumnSize = localRowSize == 0 ? 0 : matrix[0].length;
        ConstantSystem weights = weight;
        if (loopList.isEmpty()) {
            return weights;
        }
        for (int column = 0; column < localColumnSize; column++) {
            if (node == column) {
                continue;
            }
            if (matrix[node][column].isZero()) {
                continue;
            }
            if (!loopList.contains(column)) {
                continue;
            }
            if (!(matrix[node][column] instanceof ConstantSystem)) {
                continue;
            }
            ConstantSystem targetNode = (ConstantSystem) matrix[node][column];
            if (weight == null) {
                weights = contractLoopNode(column, loopList, targetNode.clone());
                continue;
            }
            loopList.remove(new Integer(node));
            // Unit edges pass the weight on unchanged and negative unit edges negate it, so no
            // product is formed for them.
            if (targetNode instanceof UnitSystem) {
                weights = contractLoopNode(column, loopList, weight);
                continue;
            }
            if (targetNode instanceof NegativeUnitSystem) {
                weights = contractLoopNode(column, loopList, weight.unaryMinus());
                continue;
            }
            weights = contractLoopNode(column, loopList, (targetNode.clone()).multiply(weight));
        }
        return weights;
    }

    /**
     * -1 marks an unknown size. The edge's input size comes from its source node and its output
     * size from its target node, each set only when findNodeSize finds a defined value.
     */
    private void setupInputSizeAndOutputSize(SystemOperator system, int inputNode, int outputNode) {

        if (system.getInputSize() == -1) {
            int inputSize = findNodeSize(inputNode);
            if (inputSize != -1) {
                system.setInputSize(inputSize);
            }
        }

        if (system.getOutputSize() == -1) {
            int outputSize = findNodeSize(outputNode);
            if (outputSize != -1) {
                system.setOutputSize(outputSize);
            }
        }
    }

    /**
     * First looks at edges leaving the node for a defined input size, then at edges entering it
     * for a defined output size; -1 when neither exists.
     */
    private int findNodeSize(int node) {
        // この列から
        for (int column = 0; column < getColumnSize(); column++) {
            SystemOperator system = this.elements[node][column];
            if (system == null) {
                continue;
            }
            if (system == ZeroSystem.getInstance()) {
                continue;
            }

            if (system.getInputSize() != -1) {
                return system.getInputSize();
            }
        }

        // この行に
        for (int row = 0; row < getRowSize(); row++) {
            SystemOperator system = this.elements[row][node];
            if (system == null) {
                continue;
            }
            if (system == ZeroSystem.getInstance()) {
                continue;
            }

            if (system.getOutputSize() != -1) {
                return system.getOutputSize();
            }
        }
        return -1;
    }

    /**
     * A node is dropped when no real edge leaves or enters it, and constants with zero D count as
     * no edge. Removed nodes are first taken out of this matrix's own input and output lists and
     * tags, then the remaining numbers are shifted down in the copy. Example: removing index 2
     * (node 3) turns input node 5 into 4.
     */
    private AdjacencyMatrix removeZeroRowColumn() {
        SystemOperator[][] newElements = new SystemOperator[getRowSize()][getColumnSize()];
        BooleanMatrix mat = new BooleanMatrix(getRowSize(), getColumnSize());
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator systemOperator = this.elements[row][column];
                if (systemOperator != ZeroSystem.getInstance()) {
                    // A ConstantSystem whose D is zero passes no signal, so it does not keep its
                    // nodes alive; its cell still survives when both nodes stay.
                    if (systemOperator instanceof ConstantSystem && systemOperator.getLinearSystem() != null) {
                        if (!systemOperator.getLinearSystem().getD().isZero()) {
                            mat.setElement((row + 1), (column + 1), true);
                        }
                    } else {
                        mat.setElement((row + 1), (column + 1), true);
                    }
                }
                newElements[row][column] = systemOperator;
            }
        }
        // find() returns 1-based positions of nodes with neither an outgoing nor an incoming edge;
        // they are turned into 0-based indices below.
        BooleanMatrix anyInput = mat.anyTrueRowWise().transpose();
        BooleanMatrix anyOutput = mat.anyTrueColumnWise();
        IntMatrix noInputNoOutput = anyInput.orElementWise(anyOutput).notElementWise().find();
        int removingSize = noInputNoOutput.length();
        int[] removingNodes = null;
        if (removingSize > 0) {
            removingNodes = new int[removingSize];
            for (int i = 0; i < removingSize; i++) {
                removingNodes[i] = noInputNoOutput.getElement(i + 1) - 1;
            }
            newElements = (SystemOperator[][]) GridUtil.removeColumnVectors(newElements, removingNodes);
            newElements = (SystemOperator[][]) GridUtil.removeRowVectors(newElements, removingNodes);
            // Only the input and output lists and their tags lose removed nodes; source and sink
            // lists are only renumbered below.
            for (int removingNode : removingNodes) {
                if (this.inputNodes.contains(removingNode + 1)) {
                    this.inputNodes.remove(new Integer(removingNode + 1));
                    this.inputPortTags.remove(new Integer(removingNode + 1));
                }
                if (this.outputNodes.contains(removingNode + 1)) {
                    this.outputNodes.remove(new Integer(removingNode + 1));
                    this.outputPortTags.remove(new Integer(removingNode + 1));
                }
            }
        }
        AdjacencyMatrix ans = new AdjacencyMatrix(newElements);
        ans.setInputNodes(this.inputNodes);
        ans.setSourceNodes(this.sourceNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setSinkNodes(this.sinkNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        if (removingSize > 0) {
            ans.shiftInputNodeByRemoving(removingNodes);
            ans.shiftSourceNodeByRemoving(removingNodes);
            ans.shiftOutputNodeByRemoving(removingNodes);
            ans.shiftSinkNodeByRemoving(removingNodes);
        }
        return ans;
    }

    /**
     * 線形ダイナミックシステムをブロックシステムに書き換えます。
     * 
     * @return 線形ダイナミックシステムをブロックシステムに書き換えたシステム
     */
    AdjacencyMatrix expandLinearDynamicSystem() {
        // Replaces linear dynamic cells with block systems and then expands every block; lists,
        // tags and flags are set first so the expansion can renumber them.
        SystemOperator[][] blockMatrix = AdjacencyMatrixUtil.replaceLinearDynamicSystemWithBLockSystem(this.elements, isRequiringPrimitiveExpression());
        AdjacencyMatrix blockSystem = new AdjacencyMatrix(blockMatrix);
        blockSystem.setInputNodes(this.inputNodes);
        blockSystem.setSourceNodes(this.sourceNodes);
        blockSystem.setOutputNodes(this.outputNodes);
        blockSystem.setSinkNodes(this.sinkNodes);
        blockSystem.setInputPortTags(this.inputPortTags);
        blockSystem.setOutputPortTags(this.outputPortTags);
        blockSystem.setRequiringLinearSystem(this.requiringLinearSystem);
        blockSystem.setRequiringDescriptor(this.requiringDescriptor);
        blockSystem.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        return blockSystem.expandAllBlockSystem();
    }

    /**
     * Repeats until expandBlockSystem returns the same instance; each round expands at most one
     * multi-system block.
     */
    AdjacencyMatrix expandAllBlockSystem() {
        AdjacencyMatrix oldSystem = this;
        AdjacencyMatrix newSystem = oldSystem.expandBlockSystem();
        while (newSystem != oldSystem) {
            oldSystem = newSystem;
            newSystem = oldSystem.expandBlockSystem();
        }
        return newSystem;
    }

    /**
     * Single-system blocks are replaced in place by their only system; the first multi-system
     * block stops the scan and a new, larger matrix is returned. Both loops use the row count, so
     * the grid must be square.
     */
    private AdjacencyMatrix expandBlockSystem() {
        SystemOperator[][] matrix = this.elements;
        int size = matrix.length;
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                if (matrix[row][column] instanceof BlockSystem) {
                    BlockSystem blockSystem = (BlockSystem) matrix[row][column];
                    if (!blockSystem.isSingleSystem()) {
                        return createExpandedSystem(blockSystem, row, column);
                    }
                    matrix[row][column] = blockSystem.getSingleSystem();
                }
            }
        }
        return this;
    }

    /**
     * Inserts nodes for a block's internals: blockSize is its node count minus the smaller of its
     * input and output node counts and must be at least 2. Example: 4 nodes with 1 input and 1
     * output give blockSize 3, so 2 nodes are inserted, at indices column and column+1.
     */
    private AdjacencyMatrix createExpandedSystem(BlockSystem blockSystem, int row, int column) {
        SystemOperator[][] matrix = this.elements;
        int inputNodeSize = blockSystem.getInputNodeSize();
        int outputNodeSize = blockSystem.getOutputNodeSize();
        int inputOutputSize = Math.min(inputNodeSize, outputNodeSize);
        int blockSize = blockSystem.getNodeSize() - inputOutputSize;
        if (blockSize < 2) {
            throw new IllegalArgumentException(Messages.getString("AdjacencyMatrix.4"));//$NON-NLS-1$
        }

        int min = column - outputNodeSize + 1;
        int max = min + blockSize - 2;
        SystemOperator[][] newMatrix = AdjacencyMatrixUtil.insertRowAndColumn(matrix, min, max);
        List<List<Integer>> sourceNodesSinkNodes = BlockSystem.setBlockMatrix(newMatrix, row, column, blockSystem);
        List<Integer> insertedSourceNodes = sourceNodesSinkNodes.get(0);
        List<Integer> insertedSinkNodes = sourceNodesSinkNodes.get(1);

        int[] insertingNodes = new int[blockSize - 1];
        for (int i = 0; i < blockSize - 1; i++)
            insertingNodes[i] = column + i;

        // Shifts existing port, source and sink numbers past the inserted nodes, then appends the
        // source and sink nodes the block placed into the grid.
        AdjacencyMatrix ans = updateExpandedAdjacencyMatrix(newMatrix, insertingNodes, insertingNodes);
        ans.sourceNodes.addAll(insertedSourceNodes);
        ans.sinkNodes.addAll(insertedSinkNodes);

        return ans;
    }

    /**
     * IDs are 0-based "row,column" strings. ZeroSystem is one shared instance, so it is skipped;
     * an ID set on it would apply to every empty cell.
     */
    private void modifyID() {
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == null)
                    continue;
                if (system == ZeroSystem.getInstance())
                    continue;
                system.setID(row + "," + column);
            }
        }
    }

    /**
     * システム方程式を表す行列を返します。
     * 
     * @return システム方程式を表す行列
     */
    SystemOperator[][] getSystemEquationArray() {
        return AdjacencyMatrixUtil.createClone(this.elements);
    }

    /**
     * 積分器を行列の下部に集めます。
     * 
     * @return 積分器を行列の下部に集めたAdjacencyMatrix
     */
    private AdjacencyMatrix sortIntegratorLower() {
        // Target layout with i inputs and n integrators or unit delays: no row among the first
        // i+n, nor from i+2n onward, may hold one, so integrator rows end up in [i+n, i+2n). Works
        // on a copy and moves each offending row with moveIntegratorLower.
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
        ans.setInputNodes(this.inputNodes);
        ans.setSourceNodes(this.sourceNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setSinkNodes(this.sinkNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        int inputNodeSize = ans.inputNodes.size();
        int numberOfIntegrator = ans.getIntegratorOrUnitDelaySystemSize();
        for (int row = 0; row < inputNodeSize + numberOfIntegrator; row++) {
            ans.moveIntegratorLower(row);
        }
        for (int row = inputNodeSize + numberOfIntegrator * 2; row < ans.getRowSize(); row++) {
            ans.moveIntegratorLower(row);
        }
        return ans;
    }

    /**
     * Does nothing when the row has no integrator or unit delay; otherwise swaps the whole node,
     * row and column, with the one found by findRowWithoutIntegrator and updates input and output
     * numbers and tags. Throws when no such node exists.
     */
    private void moveIntegratorLower(int row) {
        SystemOperator[][] matrix = this.elements;
        int outputNodeSize = this.outputNodes.size();
        int numberOfIntegrator = getIntegratorOrUnitDelaySystemSize();

        if (!AdjacencyMatrixUtil.hasIntegratorOrUnitDelayInRow(matrix, row)) {
            return;
        }
        int newRow = AdjacencyMatrixUtil.findRowWithoutIntegrator(matrix, numberOfIntegrator, outputNodeSize);
        if (newRow < 0) {
            throw new IllegalArgumentException(Messages.getString("AdjacencyMatrix.5"));//$NON-NLS-1$
        }

        AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, row, newRow);
        exchangeInputNode(row, newRow);
        exchangeOutputNode(row, newRow);
    }

    /**
     * 積分器を行列の左部に集めます。
     * 
     * @return 積分器を行列の左部に集めたAdjacencyMatrix
     */
    private AdjacencyMatrix sortIntegratorLeft() {
        // Column counterpart: integrator columns are pushed into [i, i+n) by moving them out of
        // the first i positions and from i+n onward.
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
        ans.setInputNodes(this.inputNodes);
        ans.setSourceNodes(this.sourceNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setSinkNodes(this.sinkNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        int inputNodeSize = ans.inputNodes.size();
        int numberOfIntegrator = ans.getIntegratorOrUnitDelaySystemSize();
        for (int column = 0; column < inputNodeSize; column++) {
            ans.moveIntegratorLeft(column);
        }
        for (int column = inputNodeSize + numberOfIntegrator; column < ans.getColumnSize(); column++) {
            ans.moveIntegratorLeft(column);
        }
        return ans;
    }

    /**
     * Swaps the node with the one from findColumnWithoutIntegrator and updates input and output
     * numbers; throws when none exists.
     */
    private void moveIntegratorLeft(int column) {
        SystemOperator[][] matrix = this.elements;
        int inputNodeSize = this.inputNodes.size();
        int numberOfIntegrator = getIntegratorOrUnitDelaySystemSize();

        if (!AdjacencyMatrixUtil.hasIntegratorOrUnitDelayInColumn(matrix, column)) {
            return;
        }
        int newColumn = AdjacencyMatrixUtil.findColumnWithoutIntegrator(matrix, numberOfIntegrator, inputNodeSize);
        if (newColumn < 0) {
            throw new IllegalArgumentException(Messages.getString("AdjacencyMatrix.6"));//$NON-NLS-1$
        }

        AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, column, newColumn);
        exchangeInputNode(column, newColumn);
        exchangeOutputNode(column, newColumn);
    }

    /**
     * For the k-th integrator row (size − outputs − n + k), finds its integrator column and swaps
     * that node with index inputs + k, so integrators sit on a shifted diagonal; throws when such
     * a row has none. Node lists are not renumbered here.
     */
    private AdjacencyMatrix sortIntegratorIntoDiagonal() {
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
        ans.setInputNodes(this.inputNodes);
        ans.setSourceNodes(this.sourceNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setSinkNodes(this.sinkNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);

        int inputNodeSize = ans.inputNodes.size();
        int outputNodeSize = ans.outputNodes.size();
        int integratorSize = getIntegratorOrUnitDelaySystemSize();
        int size = ans.getRowSize();
        for (int i = 0; i < integratorSize; i++) {
            int row = size - outputNodeSize - integratorSize + i;
            int column = AdjacencyMatrixUtil.findIntegratorOrUnitDelayInRow(matrix, row);
            if (column == -1) {
                throw new IllegalArgumentException(Messages.getString("AdjacencyMatrix.7"));//$NON-NLS-1$
            }
            if (column == inputNodeSize + i) {
                continue;
            }
            AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, column, inputNodeSize + i);
        }
        return ans;
    }

    /**
     * Arguments are 0-based indices while the list and tag map use 1-based numbers; a listed node
     * equal to either index is renamed to the other and its tag moved with it.
     */
    private void exchangeInputNode(int node1, int node2) {
        int size = this.inputNodes.size();
        for (int i = 0; i < size; i++) {
            if (this.inputNodes.get(i) == node1 + 1) {
                int inputNode = this.inputNodes.get(i);
                String tag = this.inputPortTags.get(inputNode);
                this.inputNodes.set(i, node2 + 1);
                this.inputPortTags.remove(inputNode);
                this.inputPortTags.put(node2 + 1, tag);
            } else if (this.inputNodes.get(i) == node2 + 1) {
                int inputNode = this.inputNodes.get(i);
                String tag = this.inputPortTags.get(inputNode);

                this.inputNodes.set(i, node1 + 1);
                this.inputPortTags.remove(inputNode);
                this.inputPortTags.put(node1 + 1, tag);
            }
        }
    }

    /**
     * Output counterpart of exchangeInputNode.
     */
    private void exchangeOutputNode(int node1, int node2) {
        int size = this.outputNodes.size();
        for (int i = 0; i < size; i++) {
            if (this.outputNodes.get(i) == node1 + 1) {
                int outputNode = this.outputNodes.get(i);
                String tag = this.outputPortTags.get(outputNode);

                this.outputNodes.set(i, node2 + 1);
                this.outputPortTags.remove(outputNode);
                this.outputPortTags.put(node2 + 1, tag);
            } else if (this.outputNodes.get(i) == node2 + 1) {
                int outputNode = this.outputNodes.get(i);
                String tag = this.outputPortTags.get(outputNode);

                this.outputNodes.set(i, node1 + 1);
                this.outputPortTags.remove(outputNode);
                this.outputPortTags.put(node1 + 1, tag);
            }
        }
    }

    /**
     * Shift rule: if the smallest inserted index, as a 1-based number, is at or below the node,
     * the node moves up by the full insert count; otherwise it stays. Example: inserting [3, 4]
     * moves node 5 to 7 and leaves node 2. Tags come from a snapshot and are written back after
     * all old keys are removed, so a tag moved onto another node's old key is not deleted.
     */
    private void shiftInputNodeByInserting(int[] insertingNodes) {
        int[] sortedInsertingNodes = new int[insertingNodes.length];
        System.arraycopy(insertingNodes, 0, sortedInsertingNodes, 0, insertingNodes.length);
        Arrays.sort(sortedInsertingNodes);

        Map<Integer, String> originalInputPortTags = new TreeMap<Integer, String>();
        for (Integer key : this.inputPortTags.keySet()) {
            originalInputPortTags.put(key, this.inputPortTags.get(key));
        }
        Map<Integer, String> newInputPortTags = new TreeMap<Integer, String>();

        for (int i = 0; i < this.inputNodes.size(); i++) {
            int inputNode = this.inputNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedInsertingNodes.length; j++) {
                int node = sortedInsertingNodes[j];
                if (node + 1 <= inputNode) {
                    shiftSize = sortedInsertingNodes.length - j;
                    break;
                }
            }

            this.inputNodes.set(i, inputNode + shiftSize);
            String tag = originalInputPortTags.get(inputNode);
            this.inputPortTags.remove(inputNode);
            newInputPortTags.put(inputNode + shiftSize, tag);
        }

        this.inputPortTags.putAll(newInputPortTags);
    }

    /**
     * Same all-or-nothing shift as the input version, without tags.
     */
    private void shiftSourceNodeByInserting(int[] insertingNodes) {
        int[] sortedInsertingNodes = new int[insertingNodes.length];
        System.arraycopy(insertingNodes, 0, sortedInsertingNodes, 0, insertingNodes.length);
        Arrays.sort(sortedInsertingNodes);

        for (int i = 0; i < this.sourceNodes.size(); i++) {
            int sourceNode = this.sourceNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedInsertingNodes.length; j++) {
                int node = sortedInsertingNodes[j];
                if (node + 1 <= sourceNode) {
                    shiftSize = sortedInsertingNodes.length - j;
                    break;
                }
            }
            this.sourceNodes.set(i, sourceNode + shiftSize);
        }
    }

    /**
     * Output version of the insert shift, moving tags the same way.
     */
    private void shiftOutputNodeByInserting(int[] insertingNodes) {
        int[] sortedInsertingNodes = new int[insertingNodes.length];
        System.arraycopy(insertingNodes, 0, sortedInsertingNodes, 0, insertingNodes.length);
        Arrays.sort(sortedInsertingNodes);

        Map<Integer, String> originalOutputPortTags = new TreeMap<Integer, String>();
        for (Integer key : this.outputPortTags.keySet()) {
            originalOutputPortTags.put(key, this.outputPortTags.get(key));
        }
        Map<Integer, String> newOutputPortTags = new TreeMap<Integer, String>();

        for (int i = 0; i < this.outputNodes.size(); i++) {
            int outputNode = this.outputNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedInsertingNodes.length; j++) {
                int node = sortedInsertingNodes[j];
                if (node + 1 <= outputNode) {
                    shiftSize = sortedInsertingNodes.length - j;
                    break;
                }
            }

            this.outputNodes.set(i, outputNode + shiftSize);
            String tag = originalOutputPortTags.get(outputNode);
            this.outputPortTags.remove(outputNode);
            newOutputPortTags.put(outputNode + shiftSize, tag);
        }

        this.outputPortTags.putAll(newOutputPortTags);
    }

    /**
     * Same all-or-nothing shift for sink nodes.
     */
    private void shiftSinkNodeByInserting(int[] insertingNodes) {
        int[] sortedInsertingNodes = new int[insertingNodes.length];
        System.arraycopy(insertingNodes, 0, sortedInsertingNodes, 0, insertingNodes.length);
        Arrays.sort(sortedInsertingNodes);

        for (int i = 0; i < this.sinkNodes.size(); i++) {
            int sinkNode = this.sinkNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedInsertingNodes.length; j++) {
                int node = sortedInsertingNodes[j];
                if (node + 1 <= sinkNode) {
                    shiftSize = sortedInsertingNodes.length - j;
                    break;
                }
            }
            this.sinkNodes.set(i, sinkNode + shiftSize);
        }
    }

    /**
     * Removal shift counts removed indices exactly: each one whose 1-based number is at or below
     * the node lowers it by one. Example: removing [0, 2] turns node 4 into 2. Nodes without a tag
     * are renumbered but get no tag entry.
     */
    private void shiftInputNodeByRemoving(int[] removingNodes) {
        int[] sortedRemovingNodes = new int[removingNodes.length];
        System.arraycopy(removingNodes, 0, sortedRemovingNodes, 0, removingNodes.length);
        Arrays.sort(sortedRemovingNodes);

        Map<Integer, String> originalInputPortTags = new TreeMap<Integer, String>();
        for (Integer key : this.inputPortTags.keySet()) {
            originalInputPortTags.put(key, this.inputPortTags.get(key));
        }
        Map<Integer, String> newInputPortTags = new TreeMap<Integer, String>();

        for (int i = 0; i < this.inputNodes.size(); i++) {
            int inputNode = this.inputNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedRemovingNodes.length; j++) {
                int node = sortedRemovingNodes[j];
                if (node + 1 <= inputNode) {
                    shiftSize++;
                }
            }
            this.inputNodes.set(i, inputNode - shiftSize);

            String tag = originalInputPortTags.get(inputNode);
            if (tag == null) {
                continue;
            }
            this.inputPortTags.remove(inputNode);
            newInputPortTags.put(inputNode - shiftSize, tag);
        }

        this.inputPortTags.putAll(newInputPortTags);
    }

    /**
     * Same exact-count shift for source nodes.
     */
    private void shiftSourceNodeByRemoving(int[] removingNodes) {
        int[] sortedRemovingNodes = new int[removingNodes.length];
        System.arraycopy(removingNodes, 0, sortedRemovingNodes, 0, removingNodes.length);
        Arrays.sort(sortedRemovingNodes);

        for (int i = 0; i < this.sourceNodes.size(); i++) {
            int sourceNode = this.sourceNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedRemovingNodes.length; j++) {
                int node = sortedRemovingNodes[j];
                if (node + 1 <= sourceNode) {
                    shiftSize++;
                }
            }
            this.sourceNodes.set(i, sourceNode - shiftSize);
        }
    }

    /**
     * Same exact-count shift for output nodes and their tags.
     */
    private void shiftOutputNodeByRemoving(int[] removingNodes) {
        int[] sortedRemovingNodes = new int[removingNodes.length];
        System.arraycopy(removingNodes, 0, sortedRemovingNodes, 0, removingNodes.length);
        Arrays.sort(sortedRemovingNodes);

        Map<Integer, String> originalOutputPortTags = new TreeMap<Integer, String>();
        for (Integer key : this.outputPortTags.keySet()) {
            originalOutputPortTags.put(key, this.outputPortTags.get(key));
        }
        Map<Integer, String> newOutputPortTags = new TreeMap<Integer, String>();

        for (int i = 0; i < this.outputNodes.size(); i++) {
            int outputNode = this.outputNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedRemovingNodes.length; j++) {
                int node = sortedRemovingNodes[j];
                if (node + 1 <= outputNode) {
                    shiftSize++;
                }
            }

            this.outputNodes.set(i, outputNode - shiftSize);
            String tag = originalOutputPortTags.get(outputNode);
            if (tag == null) {
                continue;
            }
            this.outputPortTags.remove(outputNode);
            newOutputPortTags.put(outputNode - shiftSize, tag);
        }

        this.outputPortTags.putAll(newOutputPortTags);
    }

    /**
     * Same exact-count shift for sink nodes.
     */
    private void shiftSinkNodeByRemoving(int[] removingNodes) {
        int[] sortedRemovingNodes = new int[removingNodes.length];
        System.arraycopy(removingNodes, 0, sortedRemovingNodes, 0, removingNodes.length);
        Arrays.sort(sortedRemovingNodes);

        for (int i = 0; i < this.sinkNodes.size(); i++) {
            int sinkNode = this.sinkNodes.get(i);
            int shiftSize = 0;

            for (int j = 0; j < sortedRemovingNodes.length; j++) {
                int node = sortedRemovingNodes[j];
                if (node + 1 <= sinkNode) {
                    shiftSize++;
                }
            }
            this.sinkNodes.set(i, sinkNode - shiftSize);
        }
    }

    /**
     * Counts integrator and unit delay cells anywhere in the grid; this count n fixes the band
     * positions used by the sorts and the matrix builders.
     */
    private int getIntegratorOrUnitDelaySystemSize() {
        int count = 0;
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                if (this.elements[row][column] instanceof IntegratorSystem) {
                    count++;
                }
                if (this.elements[row][column] instanceof UnitDelaySystem) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Removes continuous sources and sinks in place before linearisation. A source cell at
     * [row][column] is cleared, row+1 leaves the input list and every edge out of node column+1 is
     * cleared; a sink cell removes column+1 from the outputs and clears every edge into node
     * row+1. Port cells are left alone.
     */
    void setZeroToSourceAndSink() {
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system instanceof InputPort || system instanceof OutputPort) {
                    continue;
                }
                if (system instanceof ContinuousSource) {
                    this.elements[row][column] = ZeroSystem.getInstance();
                    this.inputNodes.remove(new Integer(row + 1));
                    for (int i = 0; i < getColumnSize(); i++) {
                        this.elements[column][i] = ZeroSystem.getInstance();
                    }
                    continue;
                }
                if (system instanceof ContinuousSink) {
                    this.elements[row][column] = ZeroSystem.getInstance();
                    this.outputNodes.remove(new Integer(column + 1));
                    for (int i = 0; i < getRowSize(); i++) {
                        this.elements[i][row] = ZeroSystem.getInstance();
                    }
                }
            }
        }
    }

    /**
     * For a multiplexer with unknown output size, sums the input sizes of every multiplexer in its
     * group and gives each member that output size, but only when all inputs are known. Example:
     * inputs 2 and 3 give output size 5.
     */
    void setupUndefinedMultiplexer() {
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == null) {
                    continue;
                }
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (!(system instanceof Multiplexer)) {
                    continue;
                }
                if (system.getOutputSize() != -1) {
                    continue;
                }
                int outputSize = 0;
                boolean allInputSizeDefined = true;
                for (Multiplexer multiplexer : ((Multiplexer) system).getGroup().getMultiplexers()) {
                    int oneInputSize = multiplexer.getInputSize();
                    if (oneInputSize == -1) {
                        allInputSizeDefined = false;
                        break;
                    }
                    outputSize += oneInputSize;
                }
                if (!allInputSizeDefined) {
                    continue;
                }
                for (Multiplexer multiplexer : ((Multiplexer) system).getGroup().getMultiplexers()) {
                    multiplexer.setOutputSize(outputSize);
                }
            }
        }
    }

    /**
     * Inverse rule: an unknown demultiplexer input size becomes the sum of its group's output
     * sizes, written to every member, only when all are known.
     */
    void setupUndefinedDeMultiplexer() {
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == null) {
                    continue;
                }
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (!(system instanceof DeMultiplexer)) {
                    continue;
                }
                if (system.getInputSize() != -1) {
                    continue;
                }
                int inputSize = 0;
                boolean allOutputSizeDefined = true;
                for (DeMultiplexer deMultiplexer : ((DeMultiplexer) system).getGroup().getDeMultiplexers()) {
                    int oneOutputSize = deMultiplexer.getOutputSize();
                    if (oneOutputSize == -1) {
                        allOutputSizeDefined = false;
                        break;
                    }
                    inputSize += oneOutputSize;
                }
                if (!allOutputSizeDefined) {
                    continue;
                }
                for (DeMultiplexer deMultiplexer : ((DeMultiplexer) system).getGroup().getDeMultiplexers()) {
                    deMultiplexer.setInputSize(inputSize);
                }
            }
        }
    }

    /**
     * 入力から出力の間のシステムを取り出します。
     * 
     * @return 入力から出力に至る経路を抽出した AdjacencyMatrix
     */
    AdjacencyMatrix getSystemBetweenSourceAndSink() {
        // Start points are inputs plus sources and end points are outputs plus sinks; with either
        // set empty the whole matrix is returned. Otherwise the non-bidirectional mode keeps edges
        // reachable from a start or leading to an end.
        List<Integer> inputSourceNodes = new ArrayList<Integer>();
        List<Integer> outputSinkNodes = new ArrayList<Integer>();
        inputSourceNodes.addAll(this.inputNodes);
        outputSinkNodes.addAll(this.outputNodes);
        inputSourceNodes.addAll(this.sourceNodes);
        outputSinkNodes.addAll(this.sinkNodes);
        if (inputSourceNodes.size() == 0) {
            return this;
        }
        if (outputSinkNodes.size() == 0) {
            return this;
        }

        AdjacencyMatrix selectedSystem = getSystemBetweenNodes(inputSourceNodes, outputSinkNodes, false);
        selectedSystem.modifyID();
        return selectedSystem;
    }

    /**
     * システム行列から線形システムを生成します。
     * 
     * @param requiringReachableSubSystem 到達可能なパスのみ対象にする場合は true、そうでない場合は false
     * @return 線形システム
     */
    public LinearSystem getLinearSystem(boolean requiringReachableSubSystem) {
        // The state size is the sum of the integrator sizes; A–E are read from the band layout
        // built by getLinearSystemFromInputToOutput, and the descriptor flag handed over with E
        // follows requiringDescriptor.
        AdjacencyMatrix allSystem = getLinearSystemFromInputToOutput(requiringReachableSubSystem);

        int[] stateSizes = allSystem.getStateSizes();
        int stateSize = 0;
        for (int i = 0; i < stateSizes.length; i++) {
            stateSize += stateSizes[i];
        }

        int inputSize = allSystem.getInputSize();
        int outputSize = allSystem.getOutputSize();
        Matrix a = allSystem.createNumericalA(stateSizes, stateSize);
        Matrix b = allSystem.createNumericalB(stateSizes, stateSize, inputSize);
        Matrix c = allSystem.createNumericalC(stateSizes, stateSize, outputSize);
        Matrix d = allSystem.createNumericalD(inputSize, outputSize);
        Matrix e = allSystem.createNumericalE(stateSizes, stateSize);

        LinearSystem linearSystem;
        if (this.requiringDescriptor) {
            linearSystem = LinearSystemFactory.createLinearSystem(a, b, c, d, e, true);
        } else {
            linearSystem = LinearSystemFactory.createLinearSystem(a, b, c, d, e, false);
        }

        allSystem.setInputOutputStateTagToLinearSystem(linearSystem, stateSizes);

        // Continuous when the final matrix passes isContinuous; otherwise discrete or sampled
        // according to isDiscrete of this matrix, which setZeroToSourceAndSink has already edited.
        if (allSystem.isContinuous()) {
            linearSystem.setTimeDomainType(TimeDomainType.CONTINUOUS);
        } else {
            if (isDiscrete(requiringReachableSubSystem)) {
                linearSystem.setTimeDomainType(TimeDomainType.DISCRETE);
            } else {
                linearSystem.setTimeDomainType(TimeDomainType.SAMPLED);
            }

        }
        return linearSystem;
    }

    /**
     * システム行列から線形システムを生成し、係数行列の記号表現をファイルに出力します。
     * 
     * @param requiringReachableSubSystem 到達可能なパスのみ対象にする場合は true、そうでない場合は false
     * @param processor 記号表現を生成するプロセッサ
     * @return 線形システム
     */
    public LinearSystem getLinearSystemForMaxima(boolean requiringReachableSubSystem, ReversePolishNotationProcessor processor) {
        // Same numeric A–D as getLinearSystem but without E, plus symbolic strings from the
        // processor, which are also written to test.txt in the working directory.
        AdjacencyMatrix allSystem = getLinearSystemFromInputToOutput(requiringReachableSubSystem);

        int[] stateSizes = allSystem.getStateSizes();
        int stateSize = 0;
        for (int i = 0; i < stateSizes.length; i++) {
            stateSize += stateSizes[i];
        }

        int inputSize = allSystem.getInputSize();
        int outputSize = allSystem.getOutputSize();
        Matrix a = allSystem.createNumericalA(stateSizes, stateSize);
        Matrix b = allSystem.createNumericalB(stateSizes, stateSize, inputSize);
        Matrix c = allSystem.createNumericalC(stateSizes, stateSize, outputSize);
        Matrix d = allSystem.createNumericalD(inputSize, outputSize);
        LinearSystem linearSystem = LinearSystemFactory.createLinearSystem(a, b, c, d);

        String[][] aSymbol = allSystem.createSymbolicA(stateSizes, processor);
        String[][] bSymbol = allSystem.createSymbolicB(stateSizes, processor);
        String[][] cSymbol = allSystem.createSymbolicC(stateSizes, processor);
        String[][] dSymbol = allSystem.createSymbolicD(processor);

        try {
            PrintWriter writer = null;
            // Overwrites test.txt on each call; an IOException is rethrown unchecked.
            writer = new PrintWriter(new FileWriter("test.txt"));
            writer.print("A = [");
            writer.flush();
            createDeclearMM(aSymbol, writer);
            writer.print("B = [");
            writer.flush();
            createDeclearMM(bSymbol, writer);
            writer.print("C = [");
            writer.flush();
            createDeclearMM(cSymbol, writer);
            writer.print("D = [");
            writer.flush();
            createDeclearMM(dSymbol, writer);
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // No symbolic E is produced on this path, so null is passed.
        linearSystem.setSymbolicString(aSymbol, bSymbol, cSymbol, dSymbol, null);

        allSystem.setInputOutputStateTagToLinearSystem(linearSystem, stateSizes);

        if (allSystem.isContinuous()) {
            linearSystem.setTimeDomainType(TimeDomainType.CONTINUOUS);
        } else {
            if (isDiscrete(requiringReachableSubSystem)) {
                linearSystem.setTimeDomainType(TimeDomainType.DISCRETE);
            } else {
                linearSystem.setTimeDomainType(TimeDomainType.SAMPLED);
            }

        }
        return linearSystem;
    }

    /**
     * Writes rows inside brackets with no separator between rows, or a single row bare, and closes
     * with "];". For [[a,b],[c,d]] the line reads A = [[a,b][c,d]]; and a single row [a,b] reads A
     * = [a,b];
     */
    private void createDeclearMM(String[][] symbol, PrintWriter writer) {
        for (int i = 0; i < symbol.length; i++) {
            if (symbol.length != 1) {
                writer.print("[");
            }
            for (int j = 0; j < symbol[0].length; j++) {
                writer.print(symbol[i][j]);
                writer.flush();
                if (j != symbol[0].length - 1) {
                    writer.print(",");
                }
            }
            if (symbol.length != 1) {
                writer.print("]");
            }
        }
        writer.print("];");
        writer.print(System.getProperty("line.separator"));
        writer.flush();
    }

    /**
     * Builds numeric A–E and their symbols. createNumericalE must run before createSymbolicE,
     * because the symbolic builder rewrites diagonal cells of the derivative band through
     * transformEMatrix.
     */
    public LinearSystem getLinearSystemByProcessor(boolean requiringReachableSubSystem, ReversePolishNotationProcessor processor) {
        AdjacencyMatrix allSystem = getLinearSystemFromInputToOutput(requiringReachableSubSystem);

        int[] stateSizes = allSystem.getStateSizes();
        int stateSize = 0;
        for (int i = 0; i < stateSizes.length; i++) {
            stateSize += stateSizes[i];
        }

        int inputSize = allSystem.getInputSize();
        int outputSize = allSystem.getOutputSize();
        Matrix a = allSystem.createNumericalA(stateSizes, stateSize);
        Matrix b = allSystem.createNumericalB(stateSizes, stateSize, inputSize);
        Matrix c = allSystem.createNumericalC(stateSizes, stateSize, outputSize);
        Matrix d = allSystem.createNumericalD(inputSize, outputSize);
        Matrix e = allSystem.createNumericalE(stateSizes, stateSize);

        String[][] aSymbol = allSystem.createSymbolicA(stateSizes, processor);
        String[][] bSymbol = allSystem.createSymbolicB(stateSizes, processor);
        String[][] cSymbol = allSystem.createSymbolicC(stateSizes, processor);
        String[][] dSymbol = allSystem.createSymbolicD(processor);
        String[][] eSymbol = allSystem.createSymbolicE(stateSizes, processor);

        LinearSystem linearSystem;
        if (this.requiringDescriptor) {
            linearSystem = LinearSystemFactory.createLinearSystem(a, b, c, d, e, true);
        } else {
            linearSystem = LinearSystemFactory.createLinearSystem(a, b, c, d, e, false);
        }
        linearSystem.setSymbolicString(aSymbol, bSymbol, cSymbol, dSymbol, eSymbol);

        allSystem.setInputOutputStateTagToLinearSystem(linearSystem, stateSizes);

        if (allSystem.isContinuous()) {
            linearSystem.setTimeDomainType(TimeDomainType.CONTINUOUS);
        } else {
            if (isDiscrete(requiringReachableSubSystem)) {
                linearSystem.setTimeDomainType(TimeDomainType.DISCRETE);
            } else {
                linearSystem.setTimeDomainType(TimeDomainType.SAMPLED);
            }

        }
        return linearSystem;
    }

    AdjacencyMatrix getLinearSystemFromInputToOutput(boolean requiringReachableSubSystem) {
        // Edits this matrix first, so the input and output lists and grid lose continuous sources
        // and sinks before anything else reads them.
        setZeroToSourceAndSink();

        AdjacencyMatrix selectedSystem = this;
        if (requiringReachableSubSystem) {
            selectedSystem = getSystemBetweenNodes(this.inputNodes, this.outputNodes, true);
        }

        // Everything left must be linear, otherwise a RuntimeException is thrown.
        if (!selectedSystem.isLinear()) {
            throw new RuntimeException(Messages.getString("AdjacencyMatrix.9"));//$NON-NLS-1$
        }
        AdjacencyMatrix linearDynamicExpandedSystem = selectedSystem.expandLinearDynamicSystem();
        AdjacencyMatrix expandedSystem;
        if (isRequiringPrimitiveExpression()) {
            expandedSystem = linearDynamicExpandedSystem.expandAllConstantAndIntegratorSystem();
        } else {
            expandedSystem = linearDynamicExpandedSystem;
        }
        expandedSystem.setRequiringLinearSystem(this.requiringLinearSystem);
        expandedSystem.setRequiringDescriptor(this.requiringDescriptor);
        expandedSystem.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);

        AdjacencyMatrix oldSystem = expandedSystem;
        AdjacencyMatrix contractedSystem = expandedSystem;
        // Loop ends when contractConstantEdge returns its receiver unchanged.
        do {
            oldSystem = contractedSystem;
            contractedSystem = oldSystem.contractConstantEdge(false, false);
        } while (contractedSystem != oldSystem);

        // Sort order matters: integrator rows, then integrator columns, then the integrator
        // diagonal, then ports, then state numbers, each step assuming the layout the previous one
        // left.
        AdjacencyMatrix lowerSortedSystem = contractedSystem.sortIntegratorLower();
        AdjacencyMatrix leftSortedSystem = lowerSortedSystem.sortIntegratorLeft();
        AdjacencyMatrix diagonalIntegratorSystem = leftSortedSystem.sortIntegratorIntoDiagonal();

        AdjacencyMatrix inputOutputSortedSystem = diagonalIntegratorSystem.sortByInputNodeAndOutputNode();
        AdjacencyMatrix allSystem = inputOutputSortedSystem.sortByStateNumber();
        // An empty result becomes a 2×2 system with a zero 1×1 gain from the default input node 1
        // to the default output node 2.
        if (allSystem.elements == null || allSystem.elements.length == 0) {
            return createZeroSystem();
        }
        allSystem.setDefaultSizeToUnknownPort();
        return allSystem;
    }

    /**
     * Expands wide input and output ports first, then one constant or integrator per round until a
     * round returns the same instance.
     */
    AdjacencyMatrix expandAllConstantAndIntegratorSystem() {
        AdjacencyMatrix oldSystem = expandInputAndOutputNode();
        AdjacencyMatrix newSystem = oldSystem.expandConstantAndIntegratorSystem();
        while (newSystem != oldSystem) {
            oldSystem = newSystem;
            newSystem = oldSystem.expandConstantAndIntegratorSystem();
        }
        return newSystem;
    }

    /**
     * 入出力のSISOでないポートを展開します。
     * 
     * @return 入出力の非SISOポートを展開したAdjacencyMatrix
     */
    AdjacencyMatrix expandInputAndOutputNode() {
        return expandInput().expandOutput();
    }

    /**
     * For each input whose row has a non-SISO edge of width w, inserts w−1 nodes after it,
     * renumbers later ports and sources, lists the new nodes as inputs and splits its tag.
     * Example: input 1 tagged u with a 3-wide edge becomes inputs 1, 2, 3 tagged u_1, u_2, u_3.
     * The width is read from this.elements while insertion works on the latest ans; offset holds
     * the previous expansion's size.
     */
    private AdjacencyMatrix expandInput() {

        AdjacencyMatrix ans = this;
        List<Integer> tempInputNodes = this.inputNodes;
        List<Integer> tempSourceNodes = this.sourceNodes;
        List<Integer> tempOutputNodes = this.outputNodes;
        Map<Integer, String> tempInputPortTags = this.inputPortTags;
        Map<Integer, String> tempOutputPortTags = this.outputPortTags;

        int offset = 0;
        for (Integer input : this.inputNodes) {
            SystemOperator[][] matrix = this.elements;

            int inputNode = input - 1;
            int expandInputSize = getExpandInputSize(inputNode, matrix);
            if (expandInputSize == 0) {
                continue;
            }

            SystemOperator[][] newMatrix = AdjacencyMatrixUtil.insertColumn(ans.elements, inputNode + 1, inputNode + expandInputSize);

            ans = new AdjacencyMatrix(newMatrix);
            ans.modifyID();
            ans.setInputNodes(tempInputNodes);
            ans.setSourceNodes(tempSourceNodes);
            ans.setOutputNodes(tempOutputNodes);
            ans.setInputPortTags(tempInputPortTags);
            ans.setOutputPortTags(tempOutputPortTags);
            ans.setRequiringLinearSystem(this.requiringLinearSystem);
            ans.setRequiringDescriptor(this.requiringDescriptor);
            ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);

            int[] insertingNodes = createInsertingNodesArray(offset, input, expandInputSize);
            ans.shiftInputNodeByInserting(insertingNodes);
            ans.shiftSourceNodeByInserting(insertingNodes);
            tempInputNodes = createInputNodes(ans, offset, input, expandInputSize);
            tempInputPortTags = createInputPortTags(ans, offset, input, expandInputSize);
            offset = expandInputSize;
        }
        return ans;
    }

    /**
     * Consecutive indices starting at input + offset, one per inserted node.
     */
    private int[] createInsertingNodesArray(int offset, Integer input, int expandInputSize) {
        int[] insertingNodes = new int[expandInputSize];
        for (int i = 0; i < expandInputSize; i++) {
            insertingNodes[i] = input + offset + i;
        }
        return insertingNodes;
    }

    /**
     * The first non-zero, non-SISO edge leaving the node decides: its input size minus one; 0 when
     * every edge is SISO.
     */
    private int getExpandInputSize(int inputNode, SystemOperator[][] matrix) {
        int size = matrix[0].length;

        int expandInputSize = 0;
        for (int column = 0; column < size; column++) {
            SystemOperator system = matrix[inputNode][column];

            if (system instanceof ZeroSystem) {
                continue;
            }
            if (system.isSISO()) {
                continue;
            }
            expandInputSize = system.getInputSize() - 1;
            break;
        }
        return expandInputSize;
    }

    /**
     * Rebuilds the input list with the new node numbers placed right after the expanded one.
     */
    private List<Integer> createInputNodes(AdjacencyMatrix ans, int offset, Integer input, int expandInputSize) {
        List<Integer> newInputNodes = new ArrayList<Integer>();
        for (Integer node : ans.inputNodes) {
            newInputNodes.add(node);
            if (node.equals(input + offset)) {
                for (int i = 1; i <= expandInputSize; i++) {
                    newInputNodes.add(i + input + offset);
                }
            }
        }
        ans.setInputNodes(newInputNodes);
        return newInputNodes;
    }

    /**
     * The expanded node keeps its tag with suffix _1 and the new nodes get _2 onward; nodes below
     * or above the expanded range keep their tags. The result is a HashMap.
     */
    private Map<Integer, String> createInputPortTags(AdjacencyMatrix ans, int offset, Integer input, int expandInputSize) {
        Map<Integer, String> newInputPortTags = new HashMap<Integer, String>();
        String tag = ans.inputPortTags.get(input + offset);
        for (Integer node : ans.inputNodes) {
            if (node < input + offset + 1) {
                if (node.equals(input + offset)) {
                    newInputPortTags.put(node, tag + "_" + 1);
                    for (int i = 1; i <= expandInputSize; i++) {
                        newInputPortTags.put(node + i, tag + "_" + (i + 1));
                    }
                    continue;
                }
                newInputPortTags.put(node, ans.inputPortTags.get(node));
            }
            if (node > input + offset + expandInputSize) {
                newInputPortTags.put(node, ans.inputPortTags.get(node));
            }
        }
        ans.setInputPortTags(newInputPortTags);
        Map<Integer, String> tempInputPortTags = newInputPortTags;
        return tempInputPortTags;
    }

    /**
     * Output counterpart: the width comes from the first non-SISO edge entering the output node,
     * rows are inserted at the end of the grid, and tag y becomes y_1, y_2 and so on. The column
     * index is measured from the right edge, which equals outputNode for a square grid.
     */
    private AdjacencyMatrix expandOutput() {
        AdjacencyMatrix ans = this;
        List<Integer> tempInputNodes = this.inputNodes;
        List<Integer> tempSourceNodes = this.sourceNodes;
        List<Integer> tempOutputNodes = this.outputNodes;
        List<Integer> tempSinkNodes = this.sinkNodes;

        Map<Integer, String> tempInputPortTags = this.inputPortTags;
        Map<Integer, String> tempOutputPortTags = this.outputPortTags;

        int offset = 0;
        for (Integer output : ans.outputNodes) {
            int outputNode = output - 1;

            // expandOutputSizeの設定
            SystemOperator[][] matrix = this.elements;
            int size = matrix.length;

            int expandOutputSize = 0;
            for (int row = 0; row < size; row++) {
                SystemOperator system = matrix[row][matrix[0].length - (size - outputNode)];
                if (system instanceof ZeroSystem) {
                    continue;
                }
                if (system.isSISO()) {
                    continue;
                }
                expandOutputSize = system.getOutputSize() - 1;
                break;
            }
            if (expandOutputSize == 0) {
                continue;
            }

            SystemOperator[][] newMatrix = AdjacencyMatrixUtil.insertRow((SystemOperator[][]) ans.elements, matrix.length - expandOutputSize + 1, matrix.length);
            int[] insertingNodes = createInsertingNodesArray(offset, output, expandOutputSize);

            ans = new AdjacencyMatrix(newMatrix);
            ans.modifyID();

            ans.setInputNodes(tempInputNodes);
            ans.setSourceNodes(tempSourceNodes);
            ans.setOutputNodes(tempOutputNodes);
            ans.setSinkNodes(tempSinkNodes);
            ans.setInputPortTags(tempInputPortTags);
            ans.setOutputPortTags(tempOutputPortTags);
            ans.setRequiringLinearSystem(this.requiringLinearSystem);
            ans.setRequiringDescriptor(this.requiringDescriptor);
            ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);

            ans.shiftInputNodeByInserting(insertingNodes);
            ans.shiftSourceNodeByInserting(insertingNodes);
            ans.shiftOutputNodeByInserting(insertingNodes);
            ans.shiftSinkNodeByInserting(insertingNodes);
            List<Integer> newOutputNodes = new ArrayList<Integer>();
            for (Integer node : ans.outputNodes) {
                newOutputNodes.add(node);
                if (node.equals(output + offset)) {
                    for (int i = 1; i <= expandOutputSize; i++) {
                        newOutputNodes.add(i + output + offset);
                    }
                }
            }
            ans.setOutputNodes(newOutputNodes);
            tempOutputNodes = newOutputNodes;
            Map<Integer, String> newOutputPortTags = new HashMap<Integer, String>();
            String tag = ans.outputPortTags.get(output + offset);
            for (Integer node : ans.outputNodes) {
                if (node < output + offset + 1) {
                    if (node.equals(output + offset)) {
                        newOutputPortTags.put(node, tag + "_" + 1);
                        for (int i = 1; i <= expandOutputSize; i++) {
                            newOutputPortTags.put(node + i, tag + "_" + (i + 1));
                        }
                        continue;
                    }
                    newOutputPortTags.put(node, ans.outputPortTags.get(node));
                }
                if (node > output + offset + expandOutputSize) {
                    newOutputPortTags.put(node, ans.outputPortTags.get(node));
                }
            }
            ans.setOutputPortTags(newOutputPortTags);
            tempOutputPortTags = newOutputPortTags;
            offset = expandOutputSize;
        }
        return ans;
    }

    /**
     * Finds the first wide constant or integrator. If its row holds another constant or integrator
     * it is expanded row-wise; else if its column does, column-wise; otherwise the cell alone is
     * split into scalars. Exactly one expansion per call; returns this when nothing is wide.
     */
    private AdjacencyMatrix expandConstantAndIntegratorSystem() {
        SystemOperator[][] matrix = this.elements;

        int rowSize = matrix.length;
        int columnSize = matrix[0].length;

        for (int row = 0; row < rowSize; row++) {
            for (int column = 0; column < columnSize; column++) {
                if (!(matrix[row][column] instanceof ConstantSystem || matrix[row][column] instanceof IntegratorSystem)) {
                    continue;
                }

                SystemOperator system = matrix[row][column];
                if (system.isSISO()) {
                    continue;
                }
                // 同じ行の席をみる
                for (int k = 0; k < matrix[0].length; k++) {
                    if (k == column) {
                        continue;
                    }
                    if (matrix[row][k] instanceof ConstantSystem || matrix[row][k] instanceof IntegratorSystem) {
                        // 行で展開
                        return createExpandUnitInRow(system, row);
                    }
                }

                // 同じ列の席を見る
                for (int k = 0; k < matrix.length; k++) {
                    if (k == row) {
                        continue;
                    }
                    if (matrix[k][column] instanceof ConstantSystem || matrix[k][column] instanceof IntegratorSystem) {
                        // 列で展開
                        return createExpandUnitInColumn(system, column);
                    }
                }
                return createExpandConstantAndIntegratorSystem(system, row, column);
            }
        }
        return this;
    }

    /**
     * Inserts input-size−1 columns after column; for each row k with a constant or integrator in
     * that column, inserts output-size−1 rows after k and places 1×1 diagonal cells: UnitSystem
     * when the cell at (k, column) is a UnitSystem, NegativeUnitSystem for any other system.
     */
    private AdjacencyMatrix createExpandUnitInColumn(SystemOperator system, int column) {
        SystemOperator[][] matrix = this.elements;
        int rowSize = system.getOutputSize();
        int columnSize = system.getInputSize();

        SystemOperator[][] newMatrix = AdjacencyMatrixUtil.insertColumn(matrix, column + 1, column + columnSize - 1);
        int rowOffset = 0;
        List<Integer> insertingRowNodeList = new ArrayList<Integer>();
        for (int k = 0; k < newMatrix.length; k++) {
            if (newMatrix[k][column] instanceof ConstantSystem || newMatrix[k][column] instanceof IntegratorSystem) {
                newMatrix = AdjacencyMatrixUtil.insertRow(newMatrix, k + 1, k + rowSize - 1);
                for (int i = k; i < k + rowSize + rowOffset; i++) {
                    for (int j = column; j < column + columnSize; j++) {
                        if (i - k == j - column) {
                            // 対角のみ連鎖単位行列
                            if (newMatrix[k][column] instanceof UnitSystem) {
                                newMatrix[i][j] = new UnitSystem(1);
                            } else {
                                newMatrix[i][j] = new NegativeUnitSystem(1);
                            }
                        }
                    }
                }
                insertingRowNodeList.add(k);
                rowOffset = rowOffset + rowSize - 1;
            }
        }
        int[] insertingColumnNodes = new int[columnSize - 1];
        int c = 0;
        for (int i = column; i < column + columnSize - 1; i++) {
            insertingColumnNodes[c++] = i;
        }
        int[] insertingRowNodes = new int[insertingRowNodeList.size() * (rowSize - 1)];
        int counter = 0;
        for (Integer i : insertingRowNodeList) {
            for (int j = i; j < i + rowSize - 1; j++) {
                insertingRowNodes[counter++] = j;
            }

        }
        AdjacencyMatrix ans = updateExpandedAdjacencyMatrix(newMatrix, insertingRowNodes, insertingColumnNodes);
        return ans;
    }

    /**
     * Row counterpart: inserts output-size−1 rows after row and, for each constant or integrator
     * in that row, input-size−1 columns with 1×1 unit or negative-unit diagonal cells chosen the
     * same way.
     */
    private AdjacencyMatrix createExpandUnitInRow(SystemOperator system, int row) {
        SystemOperator[][] matrix = this.elements;
        int rowSize = system.getOutputSize();
        int columnSize = system.getInputSize();

        SystemOperator[][] newMatrix = AdjacencyMatrixUtil.insertRow(matrix, row + 1, row + rowSize - 1);
        int columnOffset = 0;
        List<Integer> insertingColumnNodeList = new ArrayList<Integer>();
        for (int k = 0; k < newMatrix[0].length; k++) {
            if (newMatrix[row][k] instanceof ConstantSystem || newMatrix[row][k] instanceof IntegratorSystem) {
                newMatrix = AdjacencyMatrixUtil.insertColumn(newMatrix, k + 1, k + columnSize - 1);
                for (int i = row; i < row + rowSize; i++) {
                    for (int j = k; j < k + columnSize + columnOffset; j++) {
                        if (i - row == j - k) {
                            // 対角のみ連鎖単位行列
                            if (newMatrix[row][k] instanceof UnitSystem) {
                                newMatrix[i][j] = new UnitSystem(1);
                            } else {
                                newMatrix[i][j] = new NegativeUnitSystem(1);
                            }
                        }
                    }
                }
                insertingColumnNodeList.add(k);
                columnOffset = columnOffset + columnSize - 1;
            }
        }
        int[] insertingRowNodes = new int[rowSize - 1];
        int c = 0;
        for (int i = row; i < row + rowSize - 1; i++) {
            insertingRowNodes[c++] = i;
        }
        int[] insertingColumnNodes = new int[insertingColumnNodeList.size() * (columnSize - 1)];
        int counter = 0;
        for (Integer i : insertingColumnNodeList) {
            for (int j = i; j < i + columnSize - 1; j++) {
                insertingColumnNodes[counter++] = j;
            }

        }
        AdjacencyMatrix ans = updateExpandedAdjacencyMatrix(newMatrix, insertingRowNodes, insertingColumnNodes);
        return ans;
    }

    /**
     * Inputs and sources shift by the inserted column indices, outputs and sinks by the inserted
     * row indices.
     */
    private AdjacencyMatrix updateExpandedAdjacencyMatrix(SystemOperator[][] newMatrix, int[] insertingRowNodes, int[] insertingColumnNodes) {
        AdjacencyMatrix ans = new AdjacencyMatrix(newMatrix);
        ans.modifyID();
        ans.setInputNodes(this.inputNodes);
        ans.setSourceNodes(this.sourceNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setSinkNodes(this.sinkNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);

        ans.shiftInputNodeByInserting(insertingColumnNodes);
        ans.shiftSourceNodeByInserting(insertingColumnNodes);

        ans.shiftOutputNodeByInserting(insertingRowNodes);
        ans.shiftSinkNodeByInserting(insertingRowNodes);
        return ans;
    }

    /**
     * Consecutive indices from column, one per added column.
     */
    private int[] getInsertingColumnNodes(int column, int newMatrixColumnSize, int oldMatrixColumnSize) {
        int[] insertingColumnNodes = new int[newMatrixColumnSize - oldMatrixColumnSize];
        for (int i = 0; i < newMatrixColumnSize - oldMatrixColumnSize; i++) {
            insertingColumnNodes[i] = column + i;
        }
        return insertingColumnNodes;
    }

    private int[] getInsertingRowNodes(int row, int newMatrixRowSize, int oldMatrixRowSize) {
        int[] insertingRowNodes = getInsertingColumnNodes(row, newMatrixRowSize, oldMatrixRowSize);
        return insertingRowNodes;
    }

    /**
     * Splits a cell with output size p and input size q into scalars by inserting q−1 rows and p−1
     * columns after it. Unit and negative unit cells both become UnitSystem(1) on the diagonal,
     * integrators scalar integrators, and constants fill every cell. Example: for a 2×3 gain G,
     * cell (row+a, column+b) gets G(b+1, a+1) with expression suffix _(b+1)_(a+1).
     */
    private AdjacencyMatrix createExpandConstantAndIntegratorSystem(SystemOperator system, int row, int column) {
        SystemOperator[][] matrix = this.elements;
        int rowSize = system.getOutputSize();
        int columnSize = system.getInputSize();

        SystemOperator[][] newMatrix = expandMatrixByInputOutputSize(matrix, row, column, rowSize, columnSize);
        int rowOffset = 0;
        for (int i = row; i < row + columnSize; i++) {
            for (int j = column; j < column + rowSize + rowOffset; j++) {
                if (system instanceof UnitSystem || system instanceof NegativeUnitSystem) {
                    if (i - row + rowOffset == j - column) {
                        newMatrix[i][j] = new UnitSystem(1);
                    }
                } else if (system instanceof IntegratorSystem) {
                    if (i - row + rowOffset == j - column) {
                        newMatrix[i][j] = createPrimitiveIntegratorSystem((IntegratorSystem) system, row, column);
                    }
                } else {
                    // この要素がConstant
                    newMatrix[i][j] = createPrimitiveConstantSystem(system, row, column, i, j);
                }
            }
        }

        int[] insertingRowNodes = getInsertingRowNodes(row, newMatrix.length, matrix.length);
        int[] insertingColumnNodes = getInsertingColumnNodes(column, newMatrix[0].length, matrix[0].length);
        AdjacencyMatrix ans = updateExpandedAdjacencyMatrix(newMatrix, insertingRowNodes, insertingColumnNodes);
        return ans;
    }

    /**
     * Builds a 1-wide integrator that keeps the dynamic flag and uses auto size; the tag suffix is
     * i − row + 1 of the given arguments.
     */
    private IntegratorSystem createPrimitiveIntegratorSystem(IntegratorSystem system, int row, int i) {
        IntegratorSystem integrator = system;
        IntegratorSystem newIntegrator = new IntegratorSystem(1);
        newIntegrator.setDynamic(integrator.isDynamic());
        newIntegrator.setTag(integrator.getTag() + "_" + (i - row + 1));
        newIntegrator.setAutoSize(true);
        return newIntegrator;
    }

    /**
     * Expects a DoubleMatrix gain; copies the variable flag so the scalar cell is treated as
     * variable exactly when the original was.
     */
    private ConstantSystem createPrimitiveConstantSystem(SystemOperator system, int row, int column, int i, int j) {
        ConstantSystem constantSystem = (ConstantSystem) system;
        ConstantSystem element = new ConstantSystem(new DoubleMatrix(new DoubleNumber[] {((DoubleMatrix) constantSystem.getGain()).transpose().getElement(i - row + 1,
                j - column + 1)}));
        element.setExpression(constantSystem.getExpression() + "_" + (j + 1 - column) + "_" + (i + 1 - row));
        element.setVariable(constantSystem.isVariable());
        return element;
    }

    /**
     * Rows grow by input size − 1 and columns by output size − 1, both right after the cell.
     */
    private SystemOperator[][] expandMatrixByInputOutputSize(SystemOperator[][] matrix, int row, int column, int rowSize, int columnSize) {
        int rowMin = row + 1;
        int rowMax = row + columnSize - 1;
        int columnMin = column + 1;
        int columnMax = column + rowSize - 1;
        SystemOperator[][] newMatrix = AdjacencyMatrixUtil.insertRowAndColumn(matrix, rowMin, rowMax, columnMin, columnMax);
        return newMatrix;
    }

    private AdjacencyMatrix createZeroSystem() {
        SystemOperator[][] system = new SystemOperator[2][2];
        system[0][0] = ZeroSystem.getInstance();
        system[0][1] = new ConstantSystem(new DoubleMatrix(1, 1));
        system[1][0] = ZeroSystem.getInstance();
        system[1][1] = ZeroSystem.getInstance();
        return new AdjacencyMatrix(system);
    }

    /**
     * Direct unit edges from an input to an output with an unknown size get size 1 so
     * getNodeSignalSize and the D builder see a defined width.
     */
    private void setDefaultSizeToUnknownPort() {
        int defaultSize = 1;
        for (int inputNode : this.inputNodes) {
            for (int outputNode : this.outputNodes) {
                SystemOperator system = this.elements[inputNode - 1][outputNode - 1];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                if (!(system instanceof UnitSystem)) {
                    continue;// TODO マルチプレクサなどで一部が単位行列のときはどうする
                }
                if (system.getInputSize() != -1 && system.getOutputSize() != -1) {
                    continue;
                }
                system.setInputSize(defaultSize);
                system.setOutputSize(defaultSize);
            }
        }
    }

    /**
     * Every input and output node needs a tag or a RuntimeException is thrown; state tags come
     * from the integrator band.
     */
    private void setInputOutputStateTagToLinearSystem(LinearSystem linearSystem, int[] stateSizes) {
        List<String> inputPortTagList = new ArrayList<String>();
        for (Integer inputNode : this.inputNodes) {
            String tag = this.inputPortTags.get(inputNode);
            if (tag == null) {
                throw new RuntimeException(Messages.getString("AdjacencyMatrix.10"));//$NON-NLS-1$
            }
            inputPortTagList.add(tag);
        }
        List<String> outputPortTagList = new ArrayList<String>();
        for (Integer outputNode : this.outputNodes) {
            String tag = this.outputPortTags.get(outputNode);
            if (tag == null) {
                throw new RuntimeException(Messages.getString("AdjacencyMatrix.11"));//$NON-NLS-1$
            }
            outputPortTagList.add(tag);
        }
        List<String> stateTags = getStateTags(stateSizes.length);

        linearSystem.setInputPortTags(inputPortTagList);
        linearSystem.setOutputTags(outputPortTagList);
        linearSystem.setStateTags(stateTags);
    }

    /**
     * Reads integrator k at row size − outputs − n + k and column inputs + k, the diagonal band
     * set up by the sorts; its state size is entry k of the result.
     */
    private int[] getStateSizes() {
        int allSystemSize = getRowSize();
        int numberOfIntegrator = getIntegratorOrUnitDelaySystemSize();
        int inputNodeSize = this.inputNodes.size();
        int outputNodeSize = this.outputNodes.size();

        int[] stateSizes = new int[numberOfIntegrator];

        for (int i = 0; i < numberOfIntegrator; i++) {
            int row = allSystemSize - numberOfIntegrator - outputNodeSize + i;
            int column = inputNodeSize + i;
            SystemOperator system = this.elements[row][column];
            stateSizes[i] = system.getStateSize();
        }
        return stateSizes;
    }

    /**
     * Kept edges must be non-zero and be reachable from a source node and (bidirectional) or
     * (otherwise) lead to a destination node. Node lists, tags and flags are copied across
     * unchanged.
     */
    AdjacencyMatrix getSystemBetweenNodes(List<Integer> sources, List<Integer> destinations, boolean isBidirectional) {
        BooleanMatrix connection = new ConnectionMatrix(this).getBooleanMatrix();
        BooleanMatrix reachableFromSource = getReachableMatrixFromNodes(connection, sources);
        BooleanMatrix reachableToDestination = getReachableMatrixToNodes(connection, destinations);

        for (int row = 1; row <= getRowSize(); row++) {
            for (int column = 1; column <= getColumnSize(); column++) {
                SystemOperator system = (SystemOperator) getElement(row, column);
                if (system == ZeroSystem.getInstance()) {
                    connection.setElement(row, column, false);
                }
            }
        }
        BooleanMatrix selectedElement;
        if (isBidirectional) {
            selectedElement = reachableFromSource.andElementWise(reachableToDestination).andElementWise(connection);
        } else {
            selectedElement = reachableFromSource.orElementWise(reachableToDestination).andElementWise(connection);
        }
        AdjacencyMatrix selectedSystem = getSubgraph(selectedElement);
        selectedSystem.setInputNodes(this.inputNodes);
        selectedSystem.setSourceNodes(this.sourceNodes);
        selectedSystem.setOutputNodes(this.outputNodes);
        selectedSystem.setSinkNodes(this.sinkNodes);
        selectedSystem.setInputPortTags(this.inputPortTags);
        selectedSystem.setOutputPortTags(this.outputPortTags);
        selectedSystem.setRequiringLinearSystem(this.requiringLinearSystem);
        selectedSystem.setRequiringDescriptor(this.requiringDescriptor);
        selectedSystem.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        return selectedSystem;
    }

    /**
     * Reachability on the reversed graph, transposed back, marks each node from which some
     * destination can be reached; rows and columns of all other nodes are cleared.
     */
    private BooleanMatrix getReachableMatrixToNodes(BooleanMatrix connection, List<Integer> destinationNodes) {
        BooleanMatrix reachableToDestination = new ReachableMatrix(connection.transpose()).getBooleanMatrix().transpose();
        boolean[] reachableNodeToDestination = new boolean[getRowSize()];
        for (int outputNode : destinationNodes) {
            for (int row = 1; row <= getRowSize(); row++) {
                if (reachableToDestination.getElement(row, outputNode)) {
                    reachableNodeToDestination[row - 1] = true;
                }
            }
        }

        for (int column = 1; column <= getColumnSize(); column++) {
            if (reachableNodeToDestination[column - 1])
                continue;

            for (int row = 1; row <= getRowSize(); row++) {
                reachableToDestination.setElement(row, column, false);
            }

            for (int i = 1; i <= getColumnSize(); i++) {
                reachableToDestination.setElement(column, i, false);
            }
        }
        return reachableToDestination;
    }

    /**
     * Marks nodes reachable from any source and clears the rows and columns of the rest.
     */
    private BooleanMatrix getReachableMatrixFromNodes(BooleanMatrix connection, List<Integer> sources) {
        BooleanMatrix reachableFromSource = new ReachableMatrix(connection).getBooleanMatrix();
        boolean[] reachableNodeFromSource = new boolean[getColumnSize()];
        for (int sourceNode : sources) {
            for (int column = 1; column <= getColumnSize(); column++) {
                if (reachableFromSource.getElement(sourceNode, column)) {
                    reachableNodeFromSource[column - 1] = true;
                }
            }
        }
        for (int row = 1; row <= getRowSize(); row++) {
            if (reachableNodeFromSource[row - 1])
                continue;

            for (int column = 1; column <= getColumnSize(); column++) {
                reachableFromSource.setElement(row, column, false);
            }

            for (int i = 1; i <= getRowSize(); i++) {
                reachableFromSource.setElement(i, row, false);
            }
        }
        return reachableFromSource;
    }

    /**
     * AdjacencyMatrixの入力ノードと出力ノードをノード番号でソートします。
     * 
     * @return AdjacencyMatrixの入力ノードと出力ノードをノード番号でソートしたAdjacencyMatrix
     */
    private AdjacencyMatrix sortByInputNodeAndOutputNode() {
        // Relabels input and output nodes so their listed order becomes ascending node numbers,
        // swapping grid nodes and tags. Source and sink lists are not passed on, and this matrix's
        // tag maps are edited.
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        List<Integer> newInputNodes = sortByInputNode(matrix);
        List<Integer> newOutputNodes = sortByOutputNode(matrix);
        AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
        ans.setInputNodes(newInputNodes);
        ans.setOutputNodes(newOutputNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        return ans;
    }

    /**
     * Orders integrators by state number, swapping matching nodes in both the derivative band and
     * the state band. Example: state numbers [3, 1, 2] become [1, 2, 3] by swapping slots 0↔1 and
     * then 1↔2.
     */
    private AdjacencyMatrix sortByStateNumber() {
        SystemOperator[][] matrix = AdjacencyMatrixUtil.createClone(this.elements);
        int integratorSize = getIntegratorOrUnitDelaySystemSize();
        Integer[] originalStateNumbers = new Integer[integratorSize];
        Integer[] sortedStateNumbers = new Integer[integratorSize];
        int inputNodeSize = this.inputNodes.size();
        int outputNodeSize = this.outputNodes.size();
        int size = matrix.length;

        for (int i = 0; i < integratorSize; i++) {
            int row = size - outputNodeSize - integratorSize + i;
            int column = inputNodeSize + i;
            int stateNumber = ((DynamicSystem) matrix[row][column]).getStateNumber();
            originalStateNumbers[i] = stateNumber;
            sortedStateNumbers[i] = stateNumber;
        }
        Arrays.sort(sortedStateNumbers);

        for (int sortedIndex = 0; sortedIndex < integratorSize; sortedIndex++) {
            int originalIndex = findIndex(sortedStateNumbers[sortedIndex], originalStateNumbers);
            if (originalIndex == sortedIndex) {
                continue;
            }
            // findIndex returns the first match, so an index below sortedIndex can only come up
            // with duplicate state numbers; slots already settled are left alone.
            if (originalIndex < sortedIndex) {
                continue;
            }

            int row1 = size - outputNodeSize - integratorSize + originalIndex;
            int row2 = size - outputNodeSize - integratorSize + sortedIndex;
            AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, row1, row2);

            int column1 = inputNodeSize + originalIndex;
            int column2 = inputNodeSize + sortedIndex;
            AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, column1, column2);

            int swapValue = originalStateNumbers[originalIndex];
            originalStateNumbers[originalIndex] = originalStateNumbers[sortedIndex];
            originalStateNumbers[sortedIndex] = swapValue;
        }

        AdjacencyMatrix ans = new AdjacencyMatrix(matrix);
        ans.setInputNodes(this.inputNodes);
        ans.setOutputNodes(this.outputNodes);
        ans.setInputPortTags(this.inputPortTags);
        ans.setOutputPortTags(this.outputPortTags);
        ans.setRequiringLinearSystem(this.requiringLinearSystem);
        ans.setRequiringDescriptor(this.requiringDescriptor);
        ans.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        return ans;
    }

    /**
     * Returns -1 after a failed assertion when the value is absent.
     */
    private int findIndex(int value, Integer[] data) {
        for (int i = 0; i < data.length; i++)
            if (data[i] == value) {
                return i;
            }
        assert false : Messages.getString("AdjacencyMatrix.12");//$NON-NLS-1$
        return -1;
    }

    /**
     * Example: inputs [3, 1] sort to [1, 3]; nodes 3 and 1 swap places and tags, so the input
     * listed first now sits at node 1. inputNodes1 tracks where each listed node currently is
     * after earlier swaps.
     */
    private List<Integer> sortByInputNode(SystemOperator[][] matrix) {
        int inputNodeSize = this.inputNodes.size();
        Integer[] inputNodes1 = new Integer[inputNodeSize];
        Integer[] inputNodes2 = new Integer[inputNodeSize];
        this.inputNodes.toArray(inputNodes1);
        this.inputNodes.toArray(inputNodes2);
        Arrays.sort(inputNodes2);
        for (int i = 0; i < inputNodeSize; i++) {
            int node1 = inputNodes1[i].intValue();
            int node2 = inputNodes2[i].intValue();
            if (node1 == node2) {
                continue;
            }

            AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, node1 - 1, node2 - 1);
            for (int j = 0; j < inputNodeSize; j++) {
                if (inputNodes1[j].intValue() == node2) {
                    inputNodes1[j] = node1;
                }
            }
            inputNodes1[i] = node2;

            String tag1 = this.inputPortTags.get(node1);
            String tag2 = this.inputPortTags.get(node2);
            this.inputPortTags.put(node1, tag2);
            this.inputPortTags.put(node2, tag1);
        }
        return Arrays.asList(inputNodes2);
    }

    /**
     * Same relabelling for output nodes and their tags.
     */
    private List<Integer> sortByOutputNode(SystemOperator[][] matrix) {
        int outputNodeSize = this.outputNodes.size();
        Integer[] outputNodes1 = new Integer[outputNodeSize];
        Integer[] outputNodes2 = new Integer[outputNodeSize];
        this.outputNodes.toArray(outputNodes1);
        this.outputNodes.toArray(outputNodes2);
        Arrays.sort(outputNodes2);
        for (int i = 0; i < outputNodeSize; i++) {
            int node1 = outputNodes1[i].intValue();
            int node2 = outputNodes2[i].intValue();
            if (node1 == node2) {
                continue;
            }

            AdjacencyMatrixUtil.exchangeRowAndColumn(matrix, node1 - 1, node2 - 1);
            for (int j = 0; j < outputNodeSize; j++) {
                if (outputNodes1[j].intValue() == node2) {
                    outputNodes1[j] = node1;
                }
            }
            outputNodes1[i] = node2;

            String tag1 = this.outputPortTags.get(node1);
            String tag2 = this.outputPortTags.get(node2);
            this.outputPortTags.put(node1, tag2);
            this.outputPortTags.put(node2, tag1);
        }
        return Arrays.asList(outputNodes2);
    }

    /**
     * The edge from state node i to derivative node j becomes block (j, i) of A, with 1-based
     * offsets. A zero cell advances the row offset by state size j, a gain by its own row count.
     * Example: with one input and two 1-wide states, gain 2 on state 1 → derivative 2 lands at
     * A(2,1).
     */
    private Matrix createNumericalA(int[] stateSizes, int stateSize) {
        Matrix a = new DoubleMatrix(stateSize, stateSize);
        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();

        int offsetColumn = 1;
        for (int i = 0, k1 = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + i;
            int offsetRow = 1;
            for (int j = 0, k2 = 0; j < numberOfSubsystem; j++) {
                int column = inputNodeSize + numberOfSubsystem + j;
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    offsetRow += stateSizes[k2++];
                } else {
                    Matrix aij = ((ConstantSystem) system).getGain();
                    int aijRowSize = aij.getRowSize();
                    int aijColumnSize = aij.getColumnSize();
                    // Empty gains write nothing but still advance by their zero row count.
                    if (!aij.isEmpty()) {
                        a.setSubMatrix(offsetRow, offsetRow + aijRowSize - 1, offsetColumn, offsetColumn + aijColumnSize - 1, aij);
                    }
                    offsetRow += aijRowSize;
                    k2++;
                }
            }
            offsetColumn += stateSizes[k1++];
        }
        return a;
    }

    /**
     * One string per subsystem pair, indexed [j][i] like the numeric A; zero cells give "0".
     */
    private String[][] createSymbolicA(int[] stateSizes, ReversePolishNotationProcessor processor) {
        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();

        String[][] a = new String[numberOfSubsystem][numberOfSubsystem];
        for (int i = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + i;

            for (int j = 0; j < numberOfSubsystem; j++) {
                int column = inputNodeSize + numberOfSubsystem + j;
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    a[j][i] = "0";
                } else {
                    a[j][i] = processor.getResult((ReversePolishNotationOperand) system);
                }
            }
        }
        return a;
    }

    /**
     * Integrator cells are read at row inputs + n + k and column inputs + k, the getStateSizes
     * position when the grid holds exactly inputs + 2n + outputs nodes; any other system there
     * throws.
     */
    private List<String> getStateTags(int numberOfSubsystem) {
        int inputNodeSize = this.inputNodes.size();

        List<String> stateTags = new ArrayList<String>();
        for (int i = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + numberOfSubsystem + i;
            int column = inputNodeSize + i;
            SystemOperator system = this.elements[row][column];
            if (!(system instanceof IntegratorSystem) && !(system instanceof UnitDelaySystem)) {
                throw new RuntimeException(Messages.getString("AdjacencyMatrix.13"));//$NON-NLS-1$
            }
            if (system instanceof IntegratorSystem) {
                stateTags.add(((IntegratorSystem) system).getTag());
            }
            if (system instanceof UnitDelaySystem) {
                stateTags.add(((UnitDelaySystem) system).getTag());
            }
        }
        return stateTags;
    }

    /**
     * Input node rows feed the derivative columns; each input node's width from getNodeSignalSize
     * advances the column offset.
     */
    private Matrix createNumericalB(int[] stateSizes, int stateSize, int inputSize) {
        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();
        Matrix b = new DoubleMatrix(stateSize, inputSize);

        int offsetColumn = 1;
        for (int i = 0; i < inputNodeSize; i++) {
            int row = i;
            int offsetRow = 1;
            for (int j = 0, k2 = 0; j < numberOfSubsystem; j++) {
                int column = inputNodeSize + numberOfSubsystem + j;

                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    offsetRow += stateSizes[k2++];
                } else {
                    Matrix bij = ((ConstantSystem) system).getGain();
                    int bijRowSize = bij.getRowSize();
                    int bijColumnSize = bij.getColumnSize();
                    if (!bij.isEmpty())
                        b.setSubMatrix(offsetRow, offsetRow + bijRowSize - 1, offsetColumn, offsetColumn + bijColumnSize - 1, bij);
                    offsetRow += bijRowSize;
                    k2++;
                }
            }
            offsetColumn += getNodeSignalSize(row + 1);
        }
        return b;
    }

    private String[][] createSymbolicB(int[] stateSizes, ReversePolishNotationProcessor processor) {
        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();

        String[][] b = new String[numberOfSubsystem][inputNodeSize];
        for (int i = 0; i < inputNodeSize; i++) {
            int row = i;
            for (int j = 0; j < numberOfSubsystem; j++) {
                int column = inputNodeSize + numberOfSubsystem + j;

                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    b[j][i] = "0";
                } else {
                    b[j][i] = processor.getResult((ReversePolishNotationOperand) system);
                }
            }
        }
        return b;
    }

    /**
     * State rows feed the last outputNodeSize columns; a zero cell advances the row offset by that
     * output node's width.
     */
    private Matrix createNumericalC(int[] stateSizes, int stateSize, int outputSize) {

        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();
        int outputNodeSize = this.outputNodes.size();
        Matrix c = new DoubleMatrix(outputSize, stateSize);

        int offsetColumn = 1;
        for (int i = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + i;
            int offsetRow = 1;
            for (int j = 0; j < outputNodeSize; j++) {
                int column = getColumnSize() - outputNodeSize + j;

                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    offsetRow += getNodeSignalSize(column + 1);
                } else {
                    Matrix cij = ((ConstantSystem) system).getGain();
                    int cijRowSize = cij.getRowSize();
                    int cijColumnSize = cij.getColumnSize();
                    if (!cij.isEmpty()) {
                        c.setSubMatrix(offsetRow, offsetRow + cijRowSize - 1, offsetColumn, offsetColumn + cijColumnSize - 1, cij);
                    }
                    offsetRow += cijRowSize;
                }
            }
            offsetColumn += getNodeSignalSize(row + 1);
        }
        return c;
    }

    private String[][] createSymbolicC(int[] stateSizes, ReversePolishNotationProcessor processor) {

        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();
        int outputNodeSize = this.outputNodes.size();
        String[][] c = new String[outputNodeSize][numberOfSubsystem];
        for (int i = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + i;
            for (int j = 0; j < outputNodeSize; j++) {
                int column = getColumnSize() - outputNodeSize + j;

                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    c[j][i] = "0";
                } else {
                    c[j][i] = processor.getResult((ReversePolishNotationOperand) system);
                }
            }
        }
        return c;
    }

    /**
     * Input rows feeding output columns; widths of both come from getNodeSignalSize on zero cells
     * and from the gains otherwise.
     */
    private Matrix createNumericalD(int inputSize, int outputSize) {
        Matrix d = new DoubleMatrix(outputSize, inputSize);
        int inputNodeSize = this.inputNodes.size();
        int outputNodeSize = this.outputNodes.size();

        int offsetColumn = 1;
        for (int i = 0; i < inputNodeSize; i++) {
            int row = i;
            int offsetRow = 1;
            for (int j = 0; j < outputNodeSize; j++) {
                int column = getColumnSize() - outputNodeSize + j;
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    offsetRow += getNodeSignalSize(column + 1);
                } else {
                    Matrix dij = ((ConstantSystem) system).getGain();
                    int dijRowSize = dij.getRowSize();
                    int dijColumnSize = dij.getColumnSize();
                    if (!dij.isEmpty())
                        d.setSubMatrix(offsetRow, offsetRow + dijRowSize - 1, offsetColumn, offsetColumn + dijColumnSize - 1, dij);
                    offsetRow += dijRowSize;
                }
            }
            offsetColumn += getNodeSignalSize(row + 1);
        }
        return d;
    }

    /**
     * One string per input-output pair, indexed [output][input]; zero cells give "0".
     */
    private String[][] createSymbolicD(ReversePolishNotationProcessor processor) {
        int inputNodeSize = this.inputNodes.size();
        int outputNodeSize = this.outputNodes.size();
        String[][] d = new String[outputNodeSize][inputNodeSize];
        for (int i = 0; i < inputNodeSize; i++) {
            int row = i;
            for (int j = 0; j < outputNodeSize; j++) {
                int column = getColumnSize() - outputNodeSize + j;
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    d[j][i] = "0";
                } else {
                    d[j][i] = processor.getResult((ReversePolishNotationOperand) system);
                }
            }
        }
        return d;
    }

    /**
     * 指定されたノードを部分システムとします。
     * 
     * @param nodes ノードのリスト
     * @return 部分システム
     */
    public AdjacencyMatrix getSubgraph(List<Integer> nodes) {
        // Keeps the listed 1-based nodes, in list order, as both rows and columns.
        int size = nodes.size();
        IntMatrix index = new IntMatrix(1, size);
        int i = 1;
        for (int node : nodes) {
            index.setElement(1, i, node);
            i++;
        }
        return (AdjacencyMatrix) getSubMatrix(index, index);
    }

    /**
     * 指定されたノードを部分システムとします。
     * 
     * @param candidates ノードの候補
     * @return 部分システム
     */
    public AdjacencyMatrix getSubgraph(BooleanMatrix candidates) {
        // Same size as this grid; only cells selected in candidates are copied, the rest stay as
        // the size constructor leaves them. Node lists and tags are the constructor defaults.
        AdjacencyMatrix result = new AdjacencyMatrix(getRowSize(), getColumnSize());
        for (int row = 1; row <= getRowSize(); row++) {
            for (int column = 1; column <= getColumnSize(); column++) {
                if (candidates.getElement(row, column)) {
                    result.setElement(row, column, getElement(row, column));
                }
            }
        }
        return result;
    }

    /**
     * 出力サイズをマイナスにして返します。
     * 
     * @return 出力サイズをマイナスにした数値行列
     */
    public DoubleMatrix getMinusOutputSizeMatrix() {
        // Zero cells stay 0; an unknown size (-1) shows as 1.
        DoubleMatrix minusOutputSizeMatrix = new DoubleMatrix(getRowSize(), getColumnSize());

        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                minusOutputSizeMatrix.setElement(row + 1, column + 1, -system.getOutputSize());
            }
        }

        return minusOutputSizeMatrix;
    }

    /**
     * 入力サイズを返します。
     * 
     * @return 入力サイズ
     */
    public DoubleMatrix getInputSizeMatrix() {
        // Zero cells stay 0; unknown sizes stay -1.
        DoubleMatrix inputSizeMatrix = new DoubleMatrix(getRowSize(), getColumnSize());

        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    continue;
                }
                inputSizeMatrix.setElement(row + 1, column + 1, system.getInputSize());
            }
        }
        return inputSizeMatrix;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Only the grid and requiringLinearSystem take part, matching equals.
        final int PRIME = 31;
        int result = super.hashCode();
        result = PRIME * result + (this.requiringLinearSystem ? 1231 : 1237);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // Node lists, tags and the other two flags are ignored, so matrices that differ only in
        // their ports compare equal.
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AdjacencyMatrix other = (AdjacencyMatrix) obj;
        if (this.requiringLinearSystem != other.requiringLinearSystem) {
            return false;
        }
        return true;
    }

    /**
     * システムにおける指定されたノード番号からの信号サイズを返します。
     * 
     * @param nodeNumber ノード番号
     * @return システムにおける指定されたノード番号からの信号サイズ
     */
    public int getNodeSignalSize(int nodeNumber) {
        // Width of a node: the input size of its first non-zero outgoing edge, else the output
        // size of its first non-zero incoming edge, else 0. An edge with unknown size yields -1.
        for (int column = 0; column < getColumnSize(); column++) {
            if (this.elements[nodeNumber - 1][column] == ZeroSystem.getInstance()) {
                continue;
            }
            return this.elements[nodeNumber - 1][column].getInputSize();
        }
        for (int row = 0; row < getRowSize(); row++) {
            if (this.elements[row][nodeNumber - 1] == ZeroSystem.getInstance()) {
                continue;
            }
            return this.elements[row][nodeNumber - 1].getOutputSize();
        }
        return 0;
    }

    /**
     * システム全体の入力サイズを返します。
     * 
     * @return システム全体の入力サイズ
     */
    public int getInputSize() {
        // Sum over input nodes; a -1 width lowers the total.
        int inputSize = 0;
        for (int inputNode : this.inputNodes) {
            inputSize += getNodeSignalSize(inputNode);
        }
        return inputSize;
    }

    /**
     * システム全体の出力サイズを返します。
     * 
     * @return システム全体の出力サイズ
     */
    public int getOutputSize() {
        // Sum over output nodes; a -1 width lowers the total.
        int outputSize = 0;
        for (int outputNode : this.outputNodes) {
            outputSize += getNodeSignalSize(outputNode);
        }
        return outputSize;
    }

    /**
     * 要素に各システム名を付与します。
     */
    void setupSystemIDForElements() {
        // Unlike modifyID, zero cells are not skipped, so the shared ZeroSystem instance ends up
        // with the ID of the last zero cell visited.
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator system = (SystemOperator) getElement(row + 1, column + 1);
                if (system == null) {
                    continue;
                }
                system.setID(row + "," + column);
            }
        }
    }

    /**
     * @return inputPortTags
     */
    public Map<Integer, String> getInputPortTags() {
        // Returns the live map.
        return this.inputPortTags;
    }

    /**
     * @param inputPortTags セットする inputPortTags
     */
    public void setInputPortTags(Map<Integer, String> inputPortTags) {
        // Stores the given map itself, so later edits through either reference are shared.
        this.inputPortTags = inputPortTags;
    }

    /**
     * @return outputPortTags
     */
    public Map<Integer, String> getOutputPortTags() {
        return this.outputPortTags;
    }

    /**
     * @param outputPortTags セットする outputPortTags
     */
    public void setOutputPortTags(Map<Integer, String> outputPortTags) {
        this.outputPortTags = outputPortTags;
    }

    /**
     * このオブジェクトの複製を生成します。
     * 
     * @return このオブジェクトの複製
     */
    public AdjacencyMatrix cloneMatrix() {
        // Lists and tag maps are copied into new collections so the clone can be renumbered
        // without touching this matrix; null fields stay null.
        AdjacencyMatrix inst = (AdjacencyMatrix) super.clone();
        inst.requiringLinearSystem = this.requiringLinearSystem;
        inst.requiringDescriptor = this.requiringDescriptor;
        inst.requiringPrimitiveExpression = this.requiringPrimitiveExpression;

        if (this.inputNodes == null) {
            inst.inputNodes = null;
        } else {
            Integer[] inNodes = new Integer[this.inputNodes.size()];
            inst.inputNodes = new ArrayList<Integer>(Arrays.asList(this.inputNodes.toArray(inNodes)));
        }
        if (this.sourceNodes == null) {
            inst.sourceNodes = null;
        } else {
            Integer[] inNodes = new Integer[this.sourceNodes.size()];
            inst.sourceNodes = new ArrayList<Integer>(Arrays.asList(this.sourceNodes.toArray(inNodes)));
        }

        if (this.outputNodes == null) {
            inst.outputNodes = null;
        } else {
            Integer[] outNodes = new Integer[this.outputNodes.size()];
            inst.outputNodes = new ArrayList<Integer>(Arrays.asList(this.outputNodes.toArray(outNodes)));
        }
        if (this.sinkNodes == null) {
            inst.sinkNodes = null;
        } else {
            Integer[] outNodes = new Integer[this.sinkNodes.size()];
            inst.sinkNodes = new ArrayList<Integer>(Arrays.asList(this.sinkNodes.toArray(outNodes)));
        }
        if (this.inputPortTags == null) {
            inst.inputPortTags = null;
        } else {
            inst.inputPortTags = new TreeMap<Integer, String>(this.inputPortTags);
        }
        if (this.outputPortTags == null) {
            inst.outputPortTags = null;
        } else {
            inst.outputPortTags = new TreeMap<Integer, String>(this.outputPortTags);
        }
        return inst;
    }

    /**
     * AdjacencyConstantMatrixオブジェクトを生成します。
     * 
     * @return AdjacencyConstantMatrixオブジェクト
     */
    AdjacencyConstantMatrix createAdjacencyConstantMatrix() {
        return new AdjacencyConstantMatrix(this.elements);
    }

    /**
     * Marks constant cells whose D is a unit matrix and, among the other cells, UnitSystem cells.
     */
    private BooleanMatrix getBooleanMatrixForUnit() {
        BooleanMatrix mat = new BooleanMatrix(getRowSize(), getColumnSize());
        for (int row = 0; row < getRowSize(); row++) {
            for (int column = 0; column < getColumnSize(); column++) {
                SystemOperator systemOperator = this.elements[row][column];
                if (systemOperator != ZeroSystem.getInstance()) {
                    if (systemOperator instanceof ConstantSystem && systemOperator.getLinearSystem() != null) {
                        if (systemOperator.getLinearSystem().getD().isUnit()) {
                            mat.setElement((row + 1), (column + 1), true);
                        }
                    } else {
                        if (systemOperator instanceof UnitSystem) {
                            mat.setElement((row + 1), (column + 1), true);
                        }
                    }
                }
            }
        }
        return mat;
    }

    /**
     * 0-based columns holding exactly one unit cell.
     */
    private List<Integer> getOnlyUnitColumnList() {
        List<Integer> onlyUnitColumnList = new ArrayList<Integer>();
        int localRowSize = this.elements.length;
        int localColumnSize = localRowSize == 0 ? 0 : this.elements[0].length;
        BooleanMatrix mat = getBooleanMatrixForUnit();

        for (int column = 0; column < localColumnSize; column++) {
            int numberOfUnit = 0;
            for (int row = 0; row < localRowSize; row++) {
                if (mat.getElement((row + 1), (column + 1))) {
                    numberOfUnit++;
                }
            }
            if (numberOfUnit == 1) {
                onlyUnitColumnList.add(column);
            }
        }
        return onlyUnitColumnList;
    }

    /**
     * Prints only when debugMode is true.
     */
    private void showMatrix(SystemOperator[][] matrix, boolean debugMode, String message) {
        if (!debugMode) {
            return;
        }

        System.out.println(message);
        AdjacencyMatrix.showMatrix(matrix);
    }

    /**
     * Reads the diagonal block of the derivative band (self-loops) into e and returns I − e.
     * Example: one state whose derivative node has self-loop gain 0.5 gives E = 0.5; no self-loops
     * give E = I.
     */
    private Matrix createNumericalE(int[] stateSizes, int stateSize) {
        Matrix e = new DoubleMatrix(stateSize, stateSize);
        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();

        int offsetColumn = 1;
        for (int i = 0, k1 = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + numberOfSubsystem + i;
            int offsetRow = 1;
            for (int j = 0, k2 = 0; j < numberOfSubsystem; j++) {
                int column = inputNodeSize + numberOfSubsystem + j;
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    offsetRow += stateSizes[k2++];
                } else {
                    Matrix aij = ((ConstantSystem) system).getGain();
                    int aijRowSize = aij.getRowSize();
                    int aijColumnSize = aij.getColumnSize();
                    e.setSubMatrix(offsetRow, offsetRow + aijRowSize - 1, offsetColumn, offsetColumn + aijColumnSize - 1, aij);

                    offsetRow += aijRowSize;
                    k2++;
                }
            }
            offsetColumn += stateSizes[k1++];
        }
        return e.unaryMinus().add(e.createUnit(stateSize));
    }

    /**
     * Calls transformEMatrix first, which rewrites this grid's derivative diagonal to I − loop, so
     * the strings describe E itself.
     */
    private String[][] createSymbolicE(int[] stateSizes, ReversePolishNotationProcessor processor) {
        int numberOfSubsystem = stateSizes.length;
        int inputNodeSize = this.inputNodes.size();

        String[][] e = new String[numberOfSubsystem][numberOfSubsystem];
        transformEMatrix();
        for (int i = 0; i < numberOfSubsystem; i++) {
            int row = inputNodeSize + numberOfSubsystem + i;

            for (int j = 0; j < numberOfSubsystem; j++) {
                int column = inputNodeSize + numberOfSubsystem + j;
                SystemOperator system = this.elements[row][column];
                if (system == ZeroSystem.getInstance()) {
                    e[j][i] = "0";
                } else {
                    e[j][i] = processor.getResult((ReversePolishNotationOperand) system);
                }
            }
        }
        return e;
    }

    /**
     * システム行列を出力します。
     * 
     * @param matrix システム行列
     */
    public static void showMatrix(SystemOperator[][] matrix) {
        // Prints a comma-separated grid: header indices mod 10, then 0 for zero, P unit, N
        // negative unit, q integrator or unit delay, L linear dynamic, and constants as expression
        // text; other systems leave the cell empty. The column count uses the row count, so the
        // grid must be square.
        String lineseparator = System.getProperty("line.separator");
        StringBuffer stringBuffer = new StringBuffer();
        String separator = ",";
        stringBuffer.append(" ,");
        for (int row = 0; row < matrix.length; row++) {
            stringBuffer.append((row % 10) + separator);
        }
        stringBuffer.append(lineseparator);
        for (int row = 0; row < matrix.length; row++) {
            stringBuffer.append((row % 10) + separator);
            for (int col = 0; col < matrix.length; col++) {
                if (matrix[row][col] instanceof ZeroSystem) {
                    stringBuffer.append("0" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof UnitSystem) {
                    stringBuffer.append("P" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof NegativeUnitSystem) {
                    stringBuffer.append("N" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof IntegratorSystem) {
                    stringBuffer.append("q" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof UnitDelaySystem) {
                    stringBuffer.append("q" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof ContinuousLinearDynamicSystem) {
                    stringBuffer.append("L" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof ConstantSystem) {
                    stringBuffer.append(new WithoutCancellationExpressionProcessor().getResult((ConstantSystem) matrix[row][col]) + separator);
                    continue;
                }
                if (matrix[row][col] instanceof ConstantSystem) {
                    stringBuffer.append("C" + separator);
                    continue;
                }
            }
            stringBuffer.append(lineseparator);
        }
        stringBuffer.append(lineseparator);
        System.out.println(stringBuffer);
    }

    /**
     * システム行列を出力します。
     * 
     * @param adjacencyMatrix システム行列
     */
    public static void showMatrix(AdjacencyMatrix adjacencyMatrix) {
        // Same layout, with constants rendered by ExpressionProcessor.
        SystemOperator[][] matrix = adjacencyMatrix.getElements();
        String lineseparator = System.getProperty("line.separator");

        StringBuffer stringBuffer = new StringBuffer();

        String separator = ",";
        stringBuffer.append(" ,");
        for (int row = 0; row < matrix.length; row++) {
            stringBuffer.append((row % 10) + separator);
        }
        stringBuffer.append(lineseparator);
        for (int row = 0; row < matrix.length; row++) {
            stringBuffer.append((row % 10) + separator);
            for (int col = 0; col < matrix.length; col++) {
                if (matrix[row][col] instanceof ZeroSystem) {
                    stringBuffer.append("0" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof UnitSystem) {
                    stringBuffer.append("P" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof NegativeUnitSystem) {
                    stringBuffer.append("N" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof IntegratorSystem) {
                    stringBuffer.append("q" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof UnitDelaySystem) {
                    stringBuffer.append("q" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof ContinuousLinearDynamicSystem) {
                    stringBuffer.append("L" + separator);
                    continue;
                }
                if (matrix[row][col] instanceof ConstantSystem) {
                    stringBuffer.append(new ExpressionProcessor().getResult((ConstantSystem) matrix[row][col]) + separator);
                    continue;
                }
            }
            stringBuffer.append(lineseparator);
        }
        stringBuffer.append(lineseparator);
        System.out.println(stringBuffer);
    }

    /**
     * Finds the last node k, below the final node, with a non-zero self-loop L; with none, or no
     * middle nodes, returns this. Otherwise builds a grid one larger where column k and row k+1
     * are new: cell (k, k+1) gets L − I, cell (k+1, k) an integrator with the next state number
     * and tag prefixed z_, and cell (k+1, k+1) a unit system. Ports numbered k+1 or higher move up
     * by one.
     */
    private AdjacencyMatrix expandDegree() {
        AdjacencyMatrix oldAdjMatrix = this;
        int loopNode = 0;
        int srcColumnSize = oldAdjMatrix.getColumnSize();
        for (int i = 1; i < srcColumnSize; i++) {
            if (!(((SystemOperator) oldAdjMatrix.getElement(i, i)).equals(ZeroSystem.getInstance()))) {
                loopNode = i;
            }
        }
        if (loopNode == 0) {
            return oldAdjMatrix;
        }

        int integratorOrUnitDelaySystemSize = oldAdjMatrix.getIntegratorOrUnitDelaySystemSize();
        int inputSize = oldAdjMatrix.getInputSize();
        int outputSize = oldAdjMatrix.getOutputSize();
        if (srcColumnSize - (integratorOrUnitDelaySystemSize * 2 + inputSize + outputSize) <= 0) {
            return oldAdjMatrix;
        }

        AdjacencyMatrix newAdjMatrix = new AdjacencyMatrix(getRowSize() + 1, getColumnSize() + 1);

        // Copies the four corner blocks of the old grid around the new column k and row k+1.
        newAdjMatrix.setSubMatrix(1, loopNode, 1, loopNode - 1, oldAdjMatrix.getSubMatrix(1, loopNode, 1, loopNode - 1));
        newAdjMatrix.setSubMatrix(1, loopNode, loopNode + 1, newAdjMatrix.getColumnSize(), oldAdjMatrix.getSubMatrix(1, loopNode, loopNode, srcColumnSize));

        newAdjMatrix.setSubMatrix(loopNode + 2, newAdjMatrix.getRowSize(), 1, loopNode - 1,
                oldAdjMatrix.getSubMatrix(loopNode + 1, oldAdjMatrix.getRowSize(), 1, loopNode - 1));
        newAdjMatrix.setSubMatrix(loopNode + 2, newAdjMatrix.getRowSize(), loopNode + 1, newAdjMatrix.getColumnSize(),
                oldAdjMatrix.getSubMatrix(loopNode + 1, oldAdjMatrix.getRowSize(), loopNode, srcColumnSize));
        SystemOperator loopsystem = (SystemOperator) oldAdjMatrix.getElement(loopNode, loopNode);
        IntegratorSystem integratorSystem = new IntegratorSystem(loopsystem.getInputSize());
        integratorSystem.setStateNumber(integratorOrUnitDelaySystemSize + 1);
        integratorSystem.setTag("z_" + integratorSystem.getTag());
        newAdjMatrix.elements[loopNode][loopNode - 1] = integratorSystem;
        newAdjMatrix.elements[loopNode][loopNode] = new UnitSystem(loopsystem.getInputSize());

        ConstantSystem sys = ((ConstantSystem) loopsystem).subtract(new UnitSystem(loopsystem.getOutputSize(), loopsystem.getInputSize()));
        newAdjMatrix.elements[loopNode - 1][loopNode] = sys;

        newAdjMatrix.modifyID();
        newAdjMatrix.setInputNodes(this.inputNodes);
        newAdjMatrix.setSourceNodes(this.sourceNodes);
        newAdjMatrix.setOutputNodes(this.outputNodes);
        newAdjMatrix.setSinkNodes(this.sinkNodes);
        newAdjMatrix.setInputPortTags(this.inputPortTags);
        newAdjMatrix.setOutputPortTags(this.outputPortTags);
        newAdjMatrix.setRequiringLinearSystem(this.requiringLinearSystem);
        newAdjMatrix.setRequiringDescriptor(this.requiringDescriptor);
        newAdjMatrix.setRequiringPrimitiveExpression(this.requiringPrimitiveExpression);
        newAdjMatrix.shiftInputNodeByInserting(new int[] {loopNode});
        newAdjMatrix.shiftSourceNodeByInserting(new int[] {loopNode});

        newAdjMatrix.shiftOutputNodeByInserting(new int[] {loopNode});
        newAdjMatrix.shiftSinkNodeByInserting(new int[] {loopNode});
        return newAdjMatrix;
    }

    /**
     * Moves the cell (loopColumn, column) to (targetNode, column), adding when the target already
     * holds a constant, then clears the source; indices are 1-based.
     */
    private void moveElement(int loopColumn, int column, int targetNode) {
        AdjacencyMatrix ans = this;
        if (ans.getElement(targetNode, column) == ZeroSystem.getInstance()) {
            ans.setElement(targetNode, column, ans.getElement(loopColumn, column));
        } else {
            ans.setElement(targetNode, column, ((ConstantSystem) ans.getElement(targetNode, column)).add((ConstantSystem) ans.getElement(loopColumn, column)));
        }
        ans.setElement(loopColumn, column, ZeroSystem.getInstance());
    }

    /**
     * Candidates are nodes below the last whose row has no integrator or unit delay and whose
     * linear self-loop has non-zero D, or is a variable constant with an expression. The last
     * non-candidate column whose incoming vector compares equal becomes the target; edges from the
     * candidate to columns comparing equal move to the target, then the candidate's incoming
     * column is cleared except its last row.
     */
    private boolean removeRedundantNodes() {
        AdjacencyMatrix ans = this;
        boolean changed = false;
        List<Integer> loopColumnList = new ArrayList<Integer>();
        for (int i = 1; i < ans.getColumnSize(); i++) {
            if (AdjacencyMatrixUtil.hasIntegratorOrUnitDelayInRow((SystemOperator[][]) ans.getElements(), i - 1)) {
                continue;
            }
            SystemOperator element = (SystemOperator) ans.getElement(i, i);
            if (element == ZeroSystem.getInstance()) {
                continue;
            }
            if (!element.isLinear()) {
                continue;
            }
            if (!element.getLinearSystem().getD().isZero()) {
                loopColumnList.add(i);
            } else if (((ConstantSystem) element).isVariable() && !((ConstantSystem) element).getExpression().isEmpty()) {
                loopColumnList.add(i);
            }
        }

        if (loopColumnList.isEmpty()) {
            return false;
        }

        Map<Integer, Integer> targetMap = new HashMap<Integer, Integer>();
        for (int loopColumn : loopColumnList) {
            for (int column = 1; column < ans.getColumnSize(); column++) {
                if (((AdjacencyMatrix) ans.getColumnVector(loopColumn)).compareColumnVectors((AdjacencyMatrix) ans.getColumnVector(column))
                        && !loopColumnList.contains(column)) {
                    targetMap.put(loopColumn, column);
                }
            }
        }

        for (int loopColumn : loopColumnList) {
            if (!targetMap.containsKey(loopColumn)) {
                continue;
            }
            for (int column = 1; column < ans.getColumnSize(); column++) {
                if (loopColumn == column) {
                    continue;
                }
                if (((AdjacencyMatrix) ans.getColumnVector(loopColumn)).compareColumnVectors((AdjacencyMatrix) ans.getColumnVector(column))) {
                    ans.moveElement(loopColumn, column, targetMap.get(loopColumn));
                    changed = true;
                }
            }
        }

        if (changed) {
            for (int loopColumn : loopColumnList) {
                for (int i = 1; i < ans.getColumnVector(loopColumn).getRowSize(); i++) {
                    ans.setElement(i, loopColumn, ZeroSystem.getInstance());
                }
            }
            return changed;
        }
        return changed;
    }

    /**
     * For each derivative node (1-based inputs + n + 1 up to size − outputs), an empty diagonal
     * becomes a unit system sized by the state of the integrator cell n columns to the left, and a
     * loop L becomes I − L with its expression text refreshed. Edits this grid in place.
     */
    private void transformEMatrix() {
        AdjacencyMatrix allSystem = this;
        int numberOfIntegrator = allSystem.getIntegratorOrUnitDelaySystemSize();
        int inputSize = allSystem.inputNodes.size();
        int outputSize = allSystem.outputNodes.size();

        for (int i = numberOfIntegrator + inputSize + 1; i < allSystem.getColumnSize() + 1 - outputSize; i++) {
            SystemOperator element = (SystemOperator) allSystem.getElement(i, i);
            if (element == ZeroSystem.getInstance()) {
                allSystem.setElement(i, i, new UnitSystem(((SystemOperator) allSystem.getElement(i, i - numberOfIntegrator)).getStateSize()));
                continue;
            }
            ConstantSystem system = ((ConstantSystem) element).unaryMinus().add(new UnitSystem(element.getInputSize()));
            system.setExpression(new ExpressionProcessor().getResult(system));
            allSystem.setElement(i, i, system);
        }
    }

    public void setRequiringDescriptor(boolean requiringDescriptor) {
        this.requiringDescriptor = requiringDescriptor;
    }

    /**
     * シンボリックな伝達関数行列を返します。
     * 
     * @param requiringReachableSubSystem 到達可能なパスのみ対象にする場合は true、そうでない場合は false
     * @return シンボリックな伝達関数行列
     */
    public AdjacencyConstantMatrix getSymbolicTransferFunction(boolean requiringReachableSubSystem) {
        // Computes C(sE − A)⁻¹B + D on constant matrices, where s is a variable constant with
        // expression "s" placed on a diagonal sized like E; the off-diagonal cells of that array
        // are left null.
        AdjacencyMatrix allSystem = getLinearSystemFromInputToOutput(requiringReachableSubSystem);

        int[] stateSizes = allSystem.getStateSizes();
        int stateSize = 0;
        for (int i = 0; i < stateSizes.length; i++) {
            stateSize += stateSizes[i];
        }

        AdjacencyConstantMatrix adjacencyConstantMatrix = new AdjacencyConstantMatrix((SystemOperator[][]) allSystem.getElements());

        AdjacencyConstantMatrix A = adjacencyConstantMatrix.createA(stateSizes, allSystem.inputNodes.size());
        AdjacencyConstantMatrix B = adjacencyConstantMatrix.createB(stateSizes, allSystem.inputNodes.size());
        AdjacencyConstantMatrix C = adjacencyConstantMatrix.createC(stateSizes, allSystem.inputNodes.size(), allSystem.outputNodes.size());
        AdjacencyConstantMatrix D = adjacencyConstantMatrix.createD(allSystem.inputNodes.size(), allSystem.outputNodes.size());
        AdjacencyConstantMatrix E = adjacencyConstantMatrix.createE(stateSizes, allSystem.inputNodes.size());

        ConstantSystem s = new ConstantSystem(new DoubleMatrix(new double[] {20000}));
        s.setExpression("s");
        s.setVariable(true);

        int eSize = E.getColumnSize();
        SystemOperator[][] sS = new SystemOperator[eSize][eSize];
        for (int i = 0; i < eSize; i++) {
            sS[i][i] = s;
        }
        AdjacencyConstantMatrix S = new AdjacencyConstantMatrix(sS);

        AdjacencyConstantMatrix pencileInverse = S.multiply(E).subtract(A).inverse();
        AdjacencyConstantMatrix multiply = C.multiply(pencileInverse);
        AdjacencyConstantMatrix symbolicTransferFunction = multiply.multiply(B).add(D);

        return symbolicTransferFunction;
    }

    public void setRequiringPrimitiveExpression(boolean requiringPrimitiveExpression) {
        this.requiringPrimitiveExpression = requiringPrimitiveExpression;
    }

    /**
     * @return requiringPrimitiveExpression
     */
    public boolean isRequiringPrimitiveExpression() {
        return this.requiringPrimitiveExpression;
    }

    @Override
    public BaseArray clone() {
        // Routes the base clone through cloneMatrix so node lists and tag maps are copied too.
        return this.cloneMatrix();
    }
}
