/*
 * Turns an adjacency matrix of double system operators or of doubles into a boolean matrix that is
 * true on every diagonal entry and on every nonzero off-diagonal entry. The two constructors
 * differ only in how an element is tested for zero. Callers read the result through
 * getBooleanMatrix and getSize.
 */
package org.obvotec.tool.control.system.graph;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.FundamentalArray;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * このクラスは隣接行列において要素が接続関係して存在するか表す行列を管理します．<p>
 * 
 * 
 * 
 */
public class DoubleConnectionMatrix {

    /**
     * 隣接関係行列です．
     */
    private BooleanMatrix connectionMatrix;

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DoubleConnectionMatrix(FundamentalArray<DoubleSystemOperator, ?> adjacencyMatrix) {
        int rowSize = adjacencyMatrix.getRowSize();
        int columnSize = adjacencyMatrix.getColumnSize();

        this.connectionMatrix = new BooleanMatrix(rowSize, columnSize);
        // Loops count from 0 and add 1 on access because the matrices are 1-based. The diagonal is
        // set true whatever the input holds there, so [[0, 2], [0, 0]] yields true at (1, 1), (1,
        // 2) and (2, 2).
        for (int row = 0; row < rowSize; row++) {
            for (int column = 0; column < columnSize; column++) {
                if (row == column) {
                    this.connectionMatrix.setElement(row + 1, column + 1, true);
                } else {
                    if (!adjacencyMatrix.getElement(row + 1, column + 1).isZero()) {
                        this.connectionMatrix.setElement(row + 1, column + 1, true);
                    }
                }
            }
        }
    }

    /**
     * インスタンスを生成します．<p>
     * 
     * @param adjacencyMatrix 隣接行列
     */
    public DoubleConnectionMatrix(DoubleMatrix adjacencyMatrix) {
        int rowSize = adjacencyMatrix.getRowSize();
        int columnSize = adjacencyMatrix.getColumnSize();

        this.connectionMatrix = new BooleanMatrix(rowSize, columnSize);
        for (int row = 0; row < rowSize; row++) {
            for (int column = 0; column < columnSize; column++) {
                if (row == column) {
                    this.connectionMatrix.setElement(row + 1, column + 1, true);
                } else {
                    // A plain != 0 test on a double: NaN counts as a connection, while -0.0 equals
                    // 0 and does not.
                    if (adjacencyMatrix.getDoubleElement(row + 1, column + 1) != 0) {
                        this.connectionMatrix.setElement(row + 1, column + 1, true);
                    }
                }
            }
        }
    }

    /**
     * 隣接関係行列を返します．<p>
     * 
     * @return 隣接関係行列を返します．
     */
    public BooleanMatrix getBooleanMatrix() {
        // Returns createClone() of the field rather than the field itself.
        return this.connectionMatrix.createClone();
    }

    /**
     * 隣接関係行列のサイズを返します．<p>
     * 
     * @return 隣接関係行列のサイズ
     */
    public int getSize() {
        // Only the row count is returned; for a non-square input the column count differs.
        return this.connectionMatrix.getRowSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((this.connectionMatrix == null) ? 0 : this.connectionMatrix.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;

        DoubleConnectionMatrix other = (DoubleConnectionMatrix) obj;
        if (this.connectionMatrix == null) {
            if (other.connectionMatrix != null) return false;
        } else if (!this.connectionMatrix.equals(other.connectionMatrix)) return false;

        return true;
    }
}
