/*
 * Generic map from stacked minimum-node values to the values the block system propagates for those
 * nodes, for iteration in the form x = g(x). It returns g(x) itself rather than a difference. eval
 * slices the input vector per listed node and copies the operator matrix and temporary values into
 * local containers. calcNonMinimumNodeValues seeds the listed nodes with their slices and loops
 * the block system's propagation. The propagated values of the listed nodes are then stacked in
 * minimumNode order. Node numbers in minimumNode are 1-based.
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

public class NodeIdentityFunctionEquation <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>,CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> implements NonLinearFunction<RS,RM>{
	
	protected SystemOperator<RS, RM, CS, CM>[][] matrix;
    protected List<RM> nodeTmpValue;
    protected List<Integer> minimumNode;
    protected int nodeSize;
    protected BlockSystem<RS, RM, CS, CM> blockSystem;
    private RS sunit;
	 
    /**
     * nodeTmpValue needs at least one entry whose first element exists, since the constructor
     * reads element (1,1) of its first matrix.
     */
    public NodeIdentityFunctionEquation(BlockSystem<RS, RM, CS, CM> blockSystem, SystemOperator<RS, RM, CS, CM>[][] matrix, List<RM> nodeTmpValue,List<Integer> minimumNode)
    {
    	this.blockSystem=blockSystem;
    	this.nodeSize = nodeTmpValue.size();
    	this.matrix = matrix;
    	this.nodeTmpValue = nodeTmpValue;
    	this.minimumNode = minimumNode;
    	
    	// The unit scalar only creates the empty starting column for eval's output.
    	this.sunit = nodeTmpValue.get(0).getElement(1, 1).createUnit();
    }
    
    public RM eval(RM x) throws SolverStopException
    {
    	// lists are pre-filled so they can be indexed like arrays
    	ArrayList<RM> xx = new ArrayList<RM>(Collections.<RM> nCopies(nodeSize, null)); 
    	int offset = 0;
    	for(final Integer integer : this.minimumNode){
    		final int i = integer.intValue();
    		// Piece length comes from the node's temporary value, so the input must have the
    		// summed length of all listed nodes' vectors.
    		final int n = this.nodeTmpValue.get((i-1)).length();
    		 
    		xx.set(i-1, (RM) x.getSubVector(offset + 1, offset + n));
    		offset += n;
    	}
    	
 
        List<RM> nodeValue = new ArrayList<RM>(Collections.<RM> nCopies(nodeSize, null));
    	

        // The raw array holds the same operators, so propagation can rewrite local slots while the
        // field keeps its contents for later calls.
        SystemOperator<RS, RM, CS, CM>[][] matrixLocal = new SystemOperator[this.nodeSize][this.nodeSize];
    	List<RM> nodeTmpValueLocal = new ArrayList<RM>(Collections.<RM> nCopies(nodeSize, null));
        for(int row=0; row<this.nodeSize; row++){
            for(int column=0; column<this.nodeSize; column++){
                matrixLocal[row][column] = this.matrix[row][column];
            }
            nodeTmpValueLocal.set(row, this.nodeTmpValue.get(row));
        }

 
		calcNonMinimumNodeValues(nodeValue, xx, matrixLocal, nodeTmpValueLocal);
		// An empty 0x1 column of the matching scalar type starts the stack.
		RM newX = sunit.createZeroGrid(0,1);
    	for(final Integer integer : this.minimumNode){
    		int i = integer.intValue();
    		// Appends the propagated value itself, so the output has the same layout and length as
    		// the input.
    		newX = (RM) newX.appendDown(nodeValue.get(i-1));
    	}
    	return newX;
    }
    
    protected void calcNonMinimumNodeValues(List<RM> nodeValue, List<RM> xx, SystemOperator<RS, RM, CS, CM>[][] matrixLocal, List<RM> nodeTmpValueLocal) throws SolverStopException{
    	for(final Integer integer : this.minimumNode){
    		final int i = integer.intValue();
    		nodeValue.set(i-1,xx.get(i-1));
    	}
    	
    	// Repeats while calcOutputOfDirectFeedthroughSystem returns true, calling
    	// setNodeValueOfNoInputNode after each pass.
    	while(this.blockSystem.calcOutputOfDirectFeedthroughSystem(matrixLocal, nodeValue, nodeTmpValueLocal, false)){
    		this.blockSystem.setNodeValueOfNoInputNode(matrixLocal, nodeValue, nodeTmpValueLocal, false);
    	}
    }

}
