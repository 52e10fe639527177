/*
 * Residual function for a nonlinear solver over the node values of a block system. The unknown
 * vector stacks the values of the nodes listed in minimumNode. eval slices it back into per-node
 * vectors and copies the operator matrix and temporary node values into local arrays.
 * calcNonMinimumNodeValues then seeds the listed nodes and lets the block system propagate values.
 * eval returns, for each listed node, its sliced value minus the value left after propagation, so
 * a root of eval is a self-consistent assignment. The order of minimumNode fixes both how x is
 * sliced and how the result is stacked.
 */
package org.obvotec.tool.control.system.graph;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.nleq.NonLinearFunction;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.DoubleBlockSystem;
import org.obvotec.tool.control.system.DoubleSystemOperator;

public class DoubleNodeEquation implements NonLinearFunction<DoubleNumber, DoubleMatrix> {
    protected DoubleSystemOperator[][] matrix;
    protected DoubleMatrix[] nodeTmpValue;
    protected List<Integer> minimumNode;
    protected int nodeSize;
    protected DoubleBlockSystem blockSystem;

    public DoubleNodeEquation(DoubleBlockSystem blockSystem, DoubleSystemOperator[][] matrix, DoubleMatrix[] nodeTmpValue, List<Integer> minimumNode) {
        this.blockSystem = blockSystem;
        this.nodeSize = nodeTmpValue.length;
        this.matrix = matrix;
        this.nodeTmpValue = nodeTmpValue;
        this.minimumNode = minimumNode;
    }

    @Override
    public DoubleMatrix eval(DoubleMatrix x) throws SolverStopException {
        DoubleMatrix[] xx = new DoubleMatrix[this.nodeSize];
        int offset = 0;
        for (final Integer integer : this.minimumNode) {
            int i = integer.intValue();
            // Each slice length comes from the node's temporary value, so x must be as long as all
            // listed nodes' vectors together; for nodes [2, 5] with lengths 3 and 1, node 2 gets
            // x(1..3) and node 5 gets x(4..4).
            int n = this.nodeTmpValue[(i - 1)].length();

            xx[(i - 1)] = (DoubleMatrix) x.getSubVector(offset + 1, offset + n);
            offset += n;
        }
        DoubleMatrix[] nodeValue = new DoubleMatrix[this.nodeSize];

        // Fresh arrays hold the same element objects. Any slot the block system rewrites during
        // propagation stays local, and each eval starts from the fields unchanged.
        DoubleSystemOperator[][] matrixLocal = new DoubleSystemOperator[this.nodeSize][this.nodeSize];
        DoubleMatrix[] nodeTmpValueLocal = new DoubleMatrix[this.nodeSize];
        for (int row = 0; row < this.nodeSize; row++) {
            for (int column = 0; column < this.nodeSize; column++) {
                matrixLocal[row][column] = this.matrix[row][column];
            }
            nodeTmpValueLocal[row] = this.nodeTmpValue[row];
        }

        calcNonMinimumNodeValues(nodeValue, xx, matrixLocal, nodeTmpValueLocal);
        // An empty 0x1 column lets appendDown stack one residual piece per listed node.
        DoubleMatrix newX = new DoubleMatrix(0, 1);

        for (final Integer integer : this.minimumNode) {
            int i = integer.intValue();
            newX = newX.appendDown(xx[(i - 1)].subtract(nodeValue[(i - 1)]));
        }
        return newX;
    }


    protected void calcNonMinimumNodeValues(DoubleMatrix[] nodeValue, DoubleMatrix[] xx, DoubleSystemOperator[][] matrixLocal, DoubleMatrix[] nodeTmpValueLocal) throws SolverStopException {
        for (final Integer integer : this.minimumNode) {
            int i = integer.intValue();
            nodeValue[(i - 1)] = xx[(i - 1)];
        }


        // Propagation repeats for as long as calcOutputOfDirectFeedthroughSystem reports true, and
        // setNodeValueOfNoInputNode runs after each such pass.
        while (this.blockSystem.calcOutputOfDirectFeedthroughSystem(matrixLocal, nodeValue, nodeTmpValueLocal, false)) {
            this.blockSystem.setNodeValueOfNoInputNode(matrixLocal, nodeValue, nodeTmpValueLocal, false);
        }
    }
}
