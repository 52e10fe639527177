/*
 * Maps a stacked vector of minimum-node values to the values the block system produces for those
 * same nodes, the form x = g(x) that a fixed-point iteration uses. It is the same as a residual x
 * - g(x) but returns g(x) directly. eval slices x per listed node and works on local copies of the
 * operator matrix and temporary values. calcNonMinimumNodeValues seeds the listed nodes with their
 * slices and repeats block-system propagation. The propagated values of the listed nodes are then
 * stacked in minimumNode order.
 */
package org.obvotec.tool.control.system.graph;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.nleq.NonLinearFunction;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.DoubleBlockSystem;
import org.obvotec.tool.control.system.DoubleSystemOperator;


public class DoubleNodeIdentityFunctionEquation implements NonLinearFunction<DoubleNumber,DoubleMatrix>{
	
    protected DoubleSystemOperator[][] matrix;
    protected DoubleMatrix[] nodeTmpValue;
    protected List<Integer> minimumNode;
    protected int nodeSize;
    protected DoubleBlockSystem blockSystem;
	 
    public DoubleNodeIdentityFunctionEquation(DoubleBlockSystem blockSystem,DoubleSystemOperator[][] matrix , DoubleMatrix[] nodeTmpValue,List<Integer> minimumNode)
    {
    	this.blockSystem=blockSystem;
    	this.nodeSize = nodeTmpValue.length;
    	this.matrix = matrix;
    	this.nodeTmpValue = nodeTmpValue;
    	this.minimumNode = minimumNode;
    }
    
    public DoubleMatrix eval(DoubleMatrix x) throws SolverStopException
    {
    	DoubleMatrix[] xx = new DoubleMatrix[this.nodeSize]; 
    	int offset = 0;
    	for(final Integer integer : this.minimumNode){
    		final int i = integer.intValue();
    		// Slice length per node comes from its temporary value, so x must have the summed
    		// length of every listed node's vector.
    		final int n = this.nodeTmpValue[(i-1)].length();
    		 
    		xx[i-1] = (DoubleMatrix) x.getSubVector(offset + 1, offset + n);
    		offset += n;
    	}
    	
 
  		DoubleMatrix[] nodeValue = new DoubleMatrix[this.nodeSize];
    	

        // Propagation works on these new arrays, so the fields stay as they were for the next eval
        // call.
        DoubleSystemOperator[][] matrixLocal = new DoubleSystemOperator[this.nodeSize][this.nodeSize];
        DoubleMatrix[] nodeTmpValueLocal = new DoubleMatrix[this.nodeSize];
        for(int row=0; row<this.nodeSize; row++){
            for(int column=0; column<this.nodeSize; column++){
                matrixLocal[row][column] = matrix[row][column];
            }
            nodeTmpValueLocal[row] = nodeTmpValue[row];
        }

 
		calcNonMinimumNodeValues(nodeValue, xx, matrixLocal, nodeTmpValueLocal);
    	// Stacking starts from an empty 0x1 column.
    	DoubleMatrix newX = new DoubleMatrix(0,1);
    	
    	for(final Integer integer : this.minimumNode){
    		int i = integer.intValue();
    		// Appends the propagated value rather than a difference, which makes the output
    		// comparable to x itself.
    		newX = newX.appendDown(nodeValue[(i-1)]);
    	}
    	return newX;
    }
  
    
    
    protected void calcNonMinimumNodeValues(DoubleMatrix[] nodeValue, DoubleMatrix[] xx, DoubleSystemOperator[][] matrixLocal, DoubleMatrix[] nodeTmpValueLocal) throws SolverStopException{
    	for(Integer integer : this.minimumNode){
    		int i = integer.intValue();
    		nodeValue[i-1] = xx[i-1];
    	}
    	
    	// Loops while calcOutputOfDirectFeedthroughSystem returns true, calling
    	// setNodeValueOfNoInputNode after every pass; false goes to both calls.
    	while(this.blockSystem.calcOutputOfDirectFeedthroughSystem(matrixLocal, nodeValue, nodeTmpValueLocal, false)){
    		this.blockSystem.setNodeValueOfNoInputNode(matrixLocal, nodeValue, nodeTmpValueLocal, false);
    	}
    }

}
