/*
 * Builds a subgraph of a weighted adjacency matrix in which CycleMatrix finds no cycle, together
 * with the nodes whose outgoing edges had to be left out. The constructor only stores the matrix.
 * The first call to either getter runs the computation, which fills both fields, and later calls
 * reuse them.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.ElementHolder;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * このクラスはグラフのサイクルを含まない有向辺を抜き出し，切断点を抜き出すためのクラスです．<p>
 * 
 * 
 * 
 */
public class DirectedCycleRemover<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

    /**
     * 隣接行列です．
     */
    private RM adjacencyMatrix;

    /**
     * サイクルを含まない有向辺のみで構成される行列です．
     */
    private RM maximumNoDirectedCycleGraph;

    /**
     * 切断点を表すリストです．
     */
    private List<Integer> cuttingNodes;

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DirectedCycleRemover(RM adjacencyMatrix) {
        // The reference is kept, not cloned, so changes to the caller's matrix before the first
        // getter call affect the result.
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
    public RM getMaximumNoDirectedCycleGraph() {
        if (this.maximumNoDirectedCycleGraph == null) {
            this.getMaximumNoDirectedCycleGraphAndCuttingNodes();
        }
        return this.maximumNoDirectedCycleGraph;
    }

    /**
     * 有向サイクルを含まない最大グラフと切断点をセットします．<p>
     */
    private void getMaximumNoDirectedCycleGraphAndCuttingNodes() {
        // Works on a clone so that clearing processed rows leaves the stored input alone; reading
        // element (1, 1) requires at least one row and one column.
        RM adjMatrix = this.adjacencyMatrix.createClone();
        RS sunit = this.adjacencyMatrix.getElement(1, 1).createUnit();
        this.maximumNoDirectedCycleGraph = sunit.createZeroGrid(adjMatrix.getRowSize(), adjMatrix.getColumnSize());

        this.cuttingNodes = new ArrayList<Integer>();

        int size = adjMatrix.getRowSize();
        // Each pass takes the row of the largest remaining entry and adds all its nonzero entries
        // with that maximum's value. The row is kept unless a cycle appears, in which case it is
        // removed and recorded. For edges 1→2 (5), 2→1 (3) and 2→3 (4), row 1 is added first; row
        // 2 then enters as (2, 1)=4 and (2, 3)=4. If hasCycle reports the loop 1→2→1, row 2 is
        // removed and the cutting nodes are [2].
        for (int count = 0; count < size * size; count++) {
            if (adjMatrix.isZero()) return;

            ElementHolder<RS> maximumEdge = adjMatrix.maximum();
            RS weight = maximumEdge.getElement();

            int row = maximumEdge.getRow();
            IntMatrix nonZeroColumn = adjMatrix.getRowVector(row).compareElementWise(".!=", 0).find();

            for (int i = 1; i <= nonZeroColumn.length(); i++) {
                this.maximumNoDirectedCycleGraph.setElement(row, nonZeroColumn.getIntElement(i), weight);
            }

            CycleMatrix<RS, RM, CS, CM> cycleMatrix = new CycleMatrix<RS, RM, CS, CM>(this.maximumNoDirectedCycleGraph);
            if (cycleMatrix.hasCycle()) {
                for (int i = 1; i <= nonZeroColumn.length(); i++) {
                    this.maximumNoDirectedCycleGraph.setElement(row, nonZeroColumn.getIntElement(i), 0);
                }
                this.cuttingNodes.add(Integer.valueOf(row));
            }

            // Zeroing the processed row in the clone stops it from being chosen again and moves
            // the loop toward the isZero exit.
            for (int i = 1; i <= nonZeroColumn.length(); i++) {
                adjMatrix.setElement(row, nonZeroColumn.getIntElement(i), 0);
            }
        }

        if (adjMatrix.isZero()) return;

        // The result field was assigned before the loop, so after this exception a later getter
        // call returns the partial graph without recomputing.
        throw new RuntimeException(Messages.getString("DirectedCycleRemover.1")); //$NON-NLS-1$
    }
}
