/*
 * Greedy, Kruskal-style scan over a weighted adjacency matrix. Edges are taken smallest weight
 * first and entered in a tree matrix. An edge that makes CycleMatrix report a cycle is removed
 * again, and its column index is recorded as a cutting node. Both getters trigger the computation
 * on first use and then return the cached results.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.ElementHolder;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

public class Kuruskal <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>,CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {
	private RM adjacencyMatrix;
	private RM minimumSpanningTree;
	private List<Integer> cuttingNodes;
	
	
	public Kuruskal(RM adjacencyMatrix){
		this.adjacencyMatrix = adjacencyMatrix;
	}
	
	public List<Integer> getCuttingNodes(){
		// A null tree marks "not yet computed"; the one computation fills both fields.
		if(this.minimumSpanningTree == null) this.getMinimumSpanningTreeAndCuttingNodes();
		return this.cuttingNodes;
	}
	
	public RM getMinimumSpanningTree(){
		if(this.minimumSpanningTree == null) this.getMinimumSpanningTreeAndCuttingNodes();
		return this.minimumSpanningTree;
	}
	
	private void getMinimumSpanningTreeAndCuttingNodes(){
		// Entries are zeroed as they are consumed, so a clone keeps the caller's matrix intact.
		RM adjMatrix = this.adjacencyMatrix.createClone();
		// The unit scalar, from element (1,1), serves only to create a zero grid of matching type
		// and size.
		RS sunit = this.adjacencyMatrix.getElement(1, 1).createUnit();
		this.minimumSpanningTree = sunit.createZeroGrid(adjMatrix.getRowSize(), adjMatrix.getColumnSize() );
		this.cuttingNodes = new ArrayList<Integer>();
		int size = adjMatrix.getRowSize()	;	
		// Each pass zeroes one entry, so an n-by-n matrix with up to n*n nonzero entries reaches
		// isZero within the allowed n*n + 1 passes.
		for ( int count = 0 ; count <= size*size ; count++ ){
			if (adjMatrix.isZero()) {
				return; 
			}
			
			ElementHolder<RS> minimumEdge = adjMatrix.minimum();
			RS weight = minimumEdge.getElement();
			int row = minimumEdge.getRow();
			int column = minimumEdge.getColumn();
			
			this.minimumSpanningTree.setElement(row, column, weight);
			if(new CycleMatrix<RS, RM, CS, CM>(this.minimumSpanningTree).hasCycle()){
				// Undoes the edge that closed a cycle; its target column is kept as a cutting
				// node.
				this.minimumSpanningTree.setElement(row, column, 0);
				this.cuttingNodes.add(Integer.valueOf(column));
			}
			
			// Clearing the processed entry makes the next minimum() call pick a different edge.
			adjMatrix.setElement(row, column, 0);
			
		}
		
        // Reached only when the matrix is still nonzero after all passes.
        throw new RuntimeException(Messages.getString("Kuruskal.0"));
	}
		
}
