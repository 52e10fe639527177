/*
 * Finds groups of nodes that share a cycle in a directed graph whose adjacency matrix holds double
 * system operators or doubles. Each constructor builds a boolean edge matrix from the input, then
 * ANDs the matrix from DoubleReachableMatrix with its transpose to get the cycle matrix. hasCycle
 * only reads both matrices. getLocalMaximumCycles clears rows and columns of the cycle matrix
 * while it collects groups, so reads after it see the cleared state.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.FundamentalArray;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * このクラスはサイクルをチェックするためのクラスです．<p>
 * 
 * 
 * 
 */
public class DoubleCycleMatrix {

    /**
     * 隣接関係行列です．
     */
    private BooleanMatrix adjacencyConnectionMatrix;

    /**
     * サイクルを表す行列です．
     */
    private BooleanMatrix cycleMatrix;

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DoubleCycleMatrix(FundamentalArray<DoubleSystemOperator, ?> adjacencyMatrix) {
        // The edge matrix comes from the same input, because its diagonal decides whether a
        // single-entry row counts as a self-loop cycle.
        this.setAdjacencyConnectionMatrix(adjacencyMatrix);

        BooleanMatrix rMatrix = new DoubleReachableMatrix(adjacencyMatrix).getBooleanMatrix();
        // (i, j) becomes true only if both (i, j) and (j, i) are true in the reachable matrix,
        // making the cycle matrix symmetric.
        this.cycleMatrix = rMatrix.andElementWise(rMatrix.transpose());
    }

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DoubleCycleMatrix(DoubleMatrix adjacencyMatrix) {
        this.setAdjacencyConnectionMatrix(adjacencyMatrix);

        BooleanMatrix rMatrix = new DoubleReachableMatrix(adjacencyMatrix).getBooleanMatrix();
        this.cycleMatrix = rMatrix.andElementWise(rMatrix.transpose());
    }

    /**
     * <code>adjacencyMatrix</code>から隣接関係行列をセットします．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    private void setAdjacencyConnectionMatrix(FundamentalArray<DoubleSystemOperator, ?> adjacencyMatrix) {
        // The 1-based loops mark true every position whose operator is not zero; every other
        // position stays as the new BooleanMatrix made it.
        int rowSize = adjacencyMatrix.getRowSize();
        int columnSize = adjacencyMatrix.getColumnSize();

        this.adjacencyConnectionMatrix = new BooleanMatrix(rowSize, columnSize);
        for (int row = 1; row <= rowSize; row++) {
            for (int column = 1; column <= columnSize; column++) {
                if (!adjacencyMatrix.getElement(row, column).isZero()) {
                    this.adjacencyConnectionMatrix.setElement(row, column, true);
                }
            }
        }
    }

    /**
     * <code>adjacencyMatrix</code>から隣接関係行列をセットします．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    private void setAdjacencyConnectionMatrix(DoubleMatrix adjacencyMatrix) {
        int rowSize = adjacencyMatrix.getRowSize();
        int columnSize = adjacencyMatrix.getColumnSize();

        this.adjacencyConnectionMatrix = new BooleanMatrix(rowSize, columnSize);
        for (int row = 1; row <= rowSize; row++) {
            for (int column = 1; column <= columnSize; column++) {
                // The double version uses a plain != 0 test, so NaN marks an edge and -0.0 does
                // not.
                if (adjacencyMatrix.getDoubleElement(row, column) != 0) {
                    this.adjacencyConnectionMatrix.setElement(row, column, true);
                }
            }
        }
    }

    /**
     * サイクルを持つノードが存在するかチェックします．<p>
     * 
     * @return サイクルが存在した場合true
     */
    public boolean hasCycle() {
        // Returns at the first row with two or more true entries, or with one true entry where
        // node i has its own edge. For a row {4} whose adjacency (4, 4) is false, the row is
        // skipped; a row {1, 3} returns true; a matrix with no rows returns false.
        int size = this.cycleMatrix.getRowSize();

        for (int i = 1; i <= size; i++) {
            IntMatrix nodes = this.cycleMatrix.getRowVector(i).find();
            int nodeSize = nodes.length();

            boolean hasOnlyConnectionSelfLoop = nodeSize == 1 && !this.adjacencyConnectionMatrix.getElement(i, i);
            if (!nodes.isEmpty() && !hasOnlyConnectionSelfLoop) {
                return true;
            }
        }

        return false;
    }

    /**
     * サイクルを持つノードのリストを返します．<p>
     * 
     * @return サイクルを持つノードのリスト
     */
    public List<List<Integer>> getLocalMaximumCycles() {
        // Each inner list holds the 1-based nodes of one qualifying row, in find order. Because
        // reported nodes have their rows and columns cleared, a group of nodes is listed once even
        // though each of its rows holds it. Rows 2 and 4 both {2, 4}, plus row 1 {1} with no
        // self-edge, give [[2, 4]]. Calling again gives an empty list.
        List<List<Integer>> cycleList = new ArrayList<List<Integer>>();
        int size = this.cycleMatrix.getRowSize();

        for (int i = 1; i <= size; i++) {
            IntMatrix nodes = this.cycleMatrix.getRowVector(i).find();
            int nodeSize = nodes.length();

            boolean hasOnlyConnectionSelfLoop = nodeSize == 1 && !this.adjacencyConnectionMatrix.getElement(i, i);
            if (!nodes.isEmpty() && !hasOnlyConnectionSelfLoop) {
                List<Integer> cycle = new ArrayList<Integer>();

                for (int j = 1; j <= nodeSize; j++) {
                    cycle.add(Integer.valueOf(nodes.getIntElement(j)));
                }
                cycleList.add(cycle);

                for (int j = 1; j <= nodeSize; j++) {
                    int node = nodes.getIntElement(j);
                    // Clearing the column as well removes the node from every row not yet scanned.
                    this.cycleMatrix.setRowVector(node, new BooleanMatrix(1, size));
                    this.cycleMatrix.setColumnVector(node, new BooleanMatrix(size, 1));
                }
                this.cycleMatrix.setRowVector(i, new BooleanMatrix(1, size));
                this.cycleMatrix.setColumnVector(i, new BooleanMatrix(size, 1));
            }
        }
        return cycleList;
    }

    /**
     * 行列のサイズを返します．<p>
     * 
     * @return 行列のサイズを返します．
     */
    public int getSize() {
        return this.cycleMatrix.getRowSize();
    }

    /**
     * サイクル行列を返します．<p>
     * 
     * @return サイクル行列を返します．
     */
    public BooleanMatrix getBooleanMatrix() {
        // Gives out createClone() of the field, not the field that getLocalMaximumCycles changes.
        return this.cycleMatrix.createClone();
    }

    /**
     * 指定された要素を返します．<p>
     * 
     * @param row ノード番号
     * @param column ノード番号
     * @return 指定された要素を返します．
     */
    public boolean getElement(int row, int column) {
        return this.cycleMatrix.getElement(row, column);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Factor 31 combines both fields, with 0 for null, so objects equal under equals hash
        // alike.
        result = PRIME * result + ((this.adjacencyConnectionMatrix == null) ? 0 : this.adjacencyConnectionMatrix.hashCode());
        result = PRIME * result + ((this.cycleMatrix == null) ? 0 : this.cycleMatrix.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // With getClass instead of instanceof, a subclass instance is never equal to a
        // DoubleCycleMatrix.
        if (this.getClass() != obj.getClass()) return false;

        DoubleCycleMatrix other = (DoubleCycleMatrix) obj;
        if (this.adjacencyConnectionMatrix == null) {
            if (other.adjacencyConnectionMatrix != null) return false;
        } else if (!this.adjacencyConnectionMatrix.equals(other.adjacencyConnectionMatrix)) return false;

        if (this.cycleMatrix == null) {
            if (other.cycleMatrix != null) return false;
        } else if (!this.cycleMatrix.equals(other.cycleMatrix)) return false;

        return true;
    }
}
