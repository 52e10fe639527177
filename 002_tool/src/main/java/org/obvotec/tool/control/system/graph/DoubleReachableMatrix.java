/*
 * Holds a boolean reachability matrix for a directed graph, formed by summing powers of its
 * connection matrix. Two constructors first turn an operator or double adjacency matrix into a
 * connection matrix through DoubleConnectionMatrix. They then delegate to the BooleanMatrix
 * constructor. equals and hashCode depend only on the stored matrix.
 */
package org.obvotec.tool.control.system.graph;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.FundamentalArray;
import org.obvotec.tool.control.system.DoubleSystemOperator;

public class DoubleReachableMatrix {
    private BooleanMatrix reachableMatrix;

    public DoubleReachableMatrix(BooleanMatrix connectionMatrix) {
        BooleanMatrix k = connectionMatrix;
        BooleanMatrix r = k;
        // The sum is C + C^2 + ... + C^(n-1); for n = 4 the loop runs i = 1, 2 and r = C + C^2 +
        // C^3. For n of 2 or less the loop does not run, and r is C itself.
        for (int i = 1; i < connectionMatrix.getRowSize() - 1; i++) {
            k = k.multiply(connectionMatrix);
            r = r.add(k);
        }
        this.reachableMatrix = r;
    }

    public DoubleReachableMatrix(FundamentalArray<DoubleSystemOperator, ?> adjacencyMatrix) {
        this(new DoubleConnectionMatrix(adjacencyMatrix).getBooleanMatrix());
    }

    public DoubleReachableMatrix(DoubleMatrix adjacencyMatrix) {
        this(new DoubleConnectionMatrix(adjacencyMatrix).getBooleanMatrix());
    }

    public BooleanMatrix getBooleanMatrix() {
        // A clone is returned so callers cannot alter the stored result.
        return (BooleanMatrix) this.reachableMatrix.createClone();
    }

    public int getSize() {
        return this.reachableMatrix.getRowSize();
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // A null matrix hashes as 0, matching the null branch in equals.
        result = (PRIME * result) + ((this.reachableMatrix == null) ? 0 : this.reachableMatrix.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DoubleReachableMatrix other = (DoubleReachableMatrix) obj;
        if (this.reachableMatrix == null) {
            if (other.reachableMatrix != null) {
                return false;
            }
        } else if (!this.reachableMatrix.equals(other.reachableMatrix)) {
            return false;
        }
        return true;
    }

}
