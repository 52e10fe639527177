/*
 * Adds the entries of a double adjacency matrix one at a time, smallest first. Each entry is kept
 * unless DoubleCycleMatrix then reports a cycle; for every rejected entry the column is recorded.
 * Like the cycle removers, both getters compute on first use and cache the two fields.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.ElementHolder;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * このクラスは最小スパニングツリーを構成し，切断点を抜き出すためのクラスです．<p>
 * 
 * 
 * 
 */
public class DoubleKuruskal {

    /**
     * 隣接行列です．
     */
    private DoubleMatrix adjacencyMatrix;

    /**
     * 最小スパニングツリーを表す行列です．
     */
    private DoubleMatrix minimumSpanningTree;

    /**
     * 切断点を表すリストです．
     */
    private List<Integer> cuttingNodes;

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DoubleKuruskal(DoubleMatrix adjacencyMatrix) {
        this.adjacencyMatrix = adjacencyMatrix;
    }

    /**
     * 切断点を表すリストを返します．<p>
     * 
     * @return 切断点を表すリスト
     */
    public List<Integer> getCuttingNodes() {
        if (this.minimumSpanningTree == null) {
            this.getMinimumSpanningTreeAndCuttingNodes();
        }
        return this.cuttingNodes;
    }

    /**
     * 最小スパニングツリーを返します．<p>
     * 
     * @return 最小スパニングツリー
     */
    public DoubleMatrix getMinimumSpanningTree() {
        if (this.minimumSpanningTree == null) {
            this.getMinimumSpanningTreeAndCuttingNodes();
        }
        return this.minimumSpanningTree;
    }

    /**
     * 最小スパニングツリーをセットします．<p>
     */
    private void getMinimumSpanningTreeAndCuttingNodes() {
        DoubleMatrix adjMatrix = this.adjacencyMatrix.createClone();
        this.minimumSpanningTree = DoubleMatrix.zero(adjMatrix);
        this.cuttingNodes = new ArrayList<Integer>();

        int size = adjMatrix.getRowSize();
        // The loop allows size × size + 1 passes. It returns only through the isZero check;
        // leaving the loop always throws, with the tree field already set.
        for (int count = 0; count <= size * size; count++) {
            if (adjMatrix.isZero()) return;

            // Only the single minimum entry is handled per pass, where the removers take a whole
            // row.
            ElementHolder<DoubleNumber> minimumEdge = adjMatrix.minimum();
            double weight = minimumEdge.getElement().doubleValue();

            int row = minimumEdge.getRow();
            int column = minimumEdge.getColumn();
            this.minimumSpanningTree.setElement(row, column, weight);

            DoubleCycleMatrix cycleMatrix = new DoubleCycleMatrix(this.minimumSpanningTree);
            if (cycleMatrix.hasCycle()) {
                this.minimumSpanningTree.setElement(row, column, 0);
                // The column, the edge's target, is recorded, and a node can appear more than
                // once. With 1→2 (1) and 2→1 (2), the second entry closes a loop, is dropped, and
                // 1 is recorded.
                this.cuttingNodes.add(Integer.valueOf(column));
            }
            // Zeroing the entry in the clone keeps minimum from returning it again.
            adjMatrix.setElement(row, column, 0.0);
        }
        throw new RuntimeException(Messages.getString("Kuruskal.0")); //$NON-NLS-1$
    }

}
