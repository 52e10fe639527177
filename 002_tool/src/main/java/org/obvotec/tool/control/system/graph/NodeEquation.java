/*
 * Generic residual function for a nonlinear solver over block-system node values, with lists in
 * place of arrays. eval splits the unknown vector into one piece per node in minimumNode and
 * copies the operator matrix and temporary values into local containers. calcNonMinimumNodeValues
 * seeds the listed nodes and repeats propagation through the block system. The result stacks, per
 * listed node, its piece minus its propagated value, so eval is zero when the guessed values
 * reproduce themselves. minimumNode order governs both slicing and stacking, and node numbers are
 * 1-based.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.nleq.NonLinearFunction;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.BlockSystem;
import org.obvotec.tool.control.system.SystemOperator;

public class NodeEquation <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>,CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> implements NonLinearFunction<RS, RM> {
	protected SystemOperator<RS, RM, CS, CM>[][] matrix;
    protected List<RM> nodeTmpValue;
    protected List<Integer> minimumNode;
    protected int nodeSize;
    protected BlockSystem<RS, RM, CS, CM> blockSystem;

    private RS sunit;
    
    /**
     * nodeTmpValue must be non-empty with a non-empty first entry, because the constructor reads
     * element (1,1) of its first matrix.
     */
    public NodeEquation(BlockSystem<RS, RM, CS, CM> blockSystem, SystemOperator<RS, RM, CS, CM>[][] matrix, List<RM> nodeTmpValue, List<Integer> minimumNode) {
        this.blockSystem = blockSystem;
        this.nodeSize = nodeTmpValue.size();
        this.matrix = matrix;
        this.nodeTmpValue = nodeTmpValue;
        this.minimumNode = minimumNode;
        
        // The unit scalar is kept only to create the empty 0x1 start column in eval.
        this.sunit =  nodeTmpValue.get(0).getElement(1, 1).createUnit();
    }

    @Override
    public RM eval(RM x) throws SolverStopException {
        // lists are pre-filled so they can be indexed like arrays
        List<RM> xx = new ArrayList<RM>(Collections.<RM> nCopies(this.nodeSize, null));
        int offset = 0;
        for (final Integer integer : this.minimumNode) {
            int i = integer.intValue();
            // The slice length is the node's temporary-value length; listed nodes with lengths 2
            // and 3 take x(1..2) and x(3..5).
            int n = this.nodeTmpValue.get(i-1).length();

            xx.set(i-1, (RM) x.getSubVector(offset + 1, offset + n));
            offset += n;
        }
        List<RM> nodeValue = new ArrayList<RM>(Collections.<RM> nCopies(this.nodeSize, null));

        // A generic array cannot be created directly, so a raw SystemOperator array is filled with
        // the same operators. Propagation can then alter slots without touching the field.
        SystemOperator<RS, RM, CS, CM>[][] matrixLocal = new SystemOperator[this.nodeSize][this.nodeSize];
        List<RM> nodeTmpValueLocal = new ArrayList<RM>(Collections.<RM> nCopies(this.nodeSize, null));
        for (int row = 0; row < this.nodeSize; row++) {
            for (int column = 0; column < this.nodeSize; column++) {
                matrixLocal[row][column] = this.matrix[row][column];
            }
            nodeTmpValueLocal.set(row, this.nodeTmpValue.get(row));
        }

        calcNonMinimumNodeValues(nodeValue, xx, matrixLocal, nodeTmpValueLocal);
        // Residual pieces are stacked onto an empty column built from the scalar type.
        RM newX = sunit.createZeroGrid(0,1);

        for (final Integer integer : this.minimumNode) {
            int i = integer.intValue();
            // Each piece is the node's input value minus its propagated value.
            newX = (RM) newX.appendDown(xx.get(i-1).subtract(nodeValue.get(i-1)));
        }
        return newX;
    }

    protected void calcNonMinimumNodeValues(List<RM> nodeValue, List<RM> xx, SystemOperator<RS, RM, CS, CM>[][] matrixLocal, List<RM> nodeTmpValueLocal) throws SolverStopException {
        for (final Integer integer : this.minimumNode) {
            int i = integer.intValue();
            nodeValue.set(i-1, xx.get(i-1));
        }


        // Propagation repeats while calcOutputOfDirectFeedthroughSystem returns true, with
        // setNodeValueOfNoInputNode after each pass and false passed to both.
        while (this.blockSystem.calcOutputOfDirectFeedthroughSystem(matrixLocal, nodeValue, nodeTmpValueLocal, false)) {
            this.blockSystem.setNodeValueOfNoInputNode(matrixLocal, nodeValue, nodeTmpValueLocal, false);
        }
    }

}
