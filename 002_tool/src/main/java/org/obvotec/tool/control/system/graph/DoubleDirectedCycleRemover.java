/*
 * Selects rows of a double adjacency matrix into a graph in which DoubleCycleMatrix finds no
 * cycle, and lists the rows that had to be dropped. Both getters run the computation lazily on
 * first use and share the two cached fields.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.ElementHolder;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * このクラスはグラフのサイクルを含まない有向辺を抜き出し，切断点を抜き出すためのクラスです．<p>
 * 
 * 
 * 
 */
public class DoubleDirectedCycleRemover {

    /**
     * 隣接行列です．
     */
    private DoubleMatrix adjacencyMatrix;

    /**
     * サイクルを含まない有向辺のみで構成される行列です．
     */
    private DoubleMatrix maximumNoDirectedCycleGraph;

    /**
     * 切断点を表すリストです．
     */
    private List<Integer> cuttingNodes;

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DoubleDirectedCycleRemover(DoubleMatrix adjacencyMatrix) {
        // Stored by reference; the matrix is cloned only when the first getter runs.
        this.adjacencyMatrix = adjacencyMatrix;
    }

    /**
     * 切断点を表すリストを返します．<p>
     * 
     * @return 切断点を表すリスト
     */
    public List<Integer> getCuttingNodes() {
        if (this.maximumNoDirectedCycleGraph == null) {
            this.getMaximumNoDirectedCycleGraphAndCuttingNodes();
        }
        return this.cuttingNodes;
    }

    /**
     * サイクルを含まない有向辺のみで構成される木を返します．<p>
     * 
     * @return サイクルを含まない有向辺のみで構成される木
     */
    public DoubleMatrix getMaximumNoDirectedCycleGraph() {
        if (this.maximumNoDirectedCycleGraph == null) {
            this.getMaximumNoDirectedCycleGraphAndCuttingNodes();
        }
        return this.maximumNoDirectedCycleGraph;
    }

    /**
     * 有向サイクルを含まない最大グラフと切断点をセットします．<p>
     */
    private void getMaximumNoDirectedCycleGraphAndCuttingNodes() {
        DoubleMatrix adjMatrix = this.adjacencyMatrix.createClone();
        // The result starts as DoubleMatrix.zero of the clone, and rows are added to it one pass
        // at a time.
        this.maximumNoDirectedCycleGraph = DoubleMatrix.zero(adjMatrix);
        this.cuttingNodes = new ArrayList<Integer>();

        int size = adjMatrix.getRowSize();
        // Each pass picks the row of the largest remaining entry and adds all its nonzero entries
        // with that maximum's value. If a cycle then appears, the row is removed again and
        // recorded. With 1→2 (6), 2→1 (2) and 2→3 (3), row 1 goes in first; row 2 follows with
        // value 3, and if hasCycle reports 1→2→1 it is removed, giving [2].
        for (int count = 0; count < size * size; count++) {
            if (adjMatrix.isZero()) return;

            ElementHolder<DoubleNumber> maximumEdge = adjMatrix.maximum();
            double weight = maximumEdge.getElement().doubleValue();

            int row = maximumEdge.getRow();
            IntMatrix nonZeroColumn = adjMatrix.getRowVector(row).compareElementWise(".!=", 0).find();

            for (int i = 1; i <= nonZeroColumn.length(); i++) {
                this.maximumNoDirectedCycleGraph.setElement(row, nonZeroColumn.getIntElement(i), weight);
            }

            DoubleCycleMatrix cycleMatrix = new DoubleCycleMatrix(this.maximumNoDirectedCycleGraph);
            if (cycleMatrix.hasCycle()) {
                for (int i = 1; i <= nonZeroColumn.length(); i++) {
                    this.maximumNoDirectedCycleGraph.setElement(row, nonZeroColumn.getIntElement(i), 0);
                }
                this.cuttingNodes.add(Integer.valueOf(row));
            }

            // Zeroing the row in the clone prevents reselection and drives the clone toward zero.
            for (int i = 1; i <= nonZeroColumn.length(); i++) {
                adjMatrix.setElement(row, nonZeroColumn.getIntElement(i), 0);
            }
        }

        if (adjMatrix.isZero()) return;

        // Because the result field is already set, a later getter call after this exception
        // returns the partial graph.
        throw new RuntimeException(Messages.getString("DirectedCycleRemover.1")); //$NON-NLS-1$
    }
}
