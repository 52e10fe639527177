/*
 * Generic counterpart of the double-typed cutting-node search, working over any real scalar and
 * matrix family. It takes each cycle from CycleMatrix.getLocalMaximumCycles and extracts that
 * cycle's subgraph from the adjacency matrix. It then runs a cutting-node search on a weight
 * matrix built from the subgraph. Subgraph node numbers are translated back to global numbers,
 * giving one list per cycle. getCuttingNodesByOutputSize uses negated output sizes with Kuruskal.
 * getCuttingNodes uses input sizes with DirectedCycleRemover.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.AdjacencyMatrix;

public class MinimumUnknownEquation <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>,CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>  {
    private AdjacencyMatrix<RS, RM, CS, CM> adjacencyMatrix;

    public MinimumUnknownEquation(AdjacencyMatrix<RS, RM, CS, CM> adjacencyMatrix){
		this.adjacencyMatrix = adjacencyMatrix;
	}
	
	public List<List<Integer>> getCuttingNodesByOutputSize(){
		// Nothing is cached, so each call recomputes the cycles from the adjacency matrix.
		List<List<Integer>> localMaximumCycle = new CycleMatrix<RS, RM, CS, CM>(this.adjacencyMatrix).getLocalMaximumCycles();
		
		List<List<Integer>> cuttingNodes = new ArrayList<List<Integer>>();
		for(final List<Integer> cycle : localMaximumCycle){
			AdjacencyMatrix<RS, RM, CS, CM> subGraph = this.adjacencyMatrix.getSubgraph(cycle);
			// Negating output sizes makes Kuruskal's smallest-first scan visit the largest outputs
			// first.
			RM minusOutputSizeMatrix = subGraph.getMinusOutputSizeMatrix();
			List<Integer> subCuttingNodes = new Kuruskal<RS, RM, CS, CM>(minusOutputSizeMatrix).getCuttingNodes();
			List<Integer> localCuttingNodes = new ArrayList<Integer>();
			for(final Integer integer : subCuttingNodes){
				int node = integer.intValue();
				// Cycle list index node-1 holds the global number; for the cycle [4, 6], subgraph
				// node 1 becomes node 4.
				localCuttingNodes.add(cycle.get(node-1));
			}
			cuttingNodes.add(localCuttingNodes);
		}
		return cuttingNodes;
	}
	
	public List<List<Integer>> getCuttingNodes(){
		List<List<Integer>> localMaximumCycle = new CycleMatrix<RS, RM, CS, CM>(this.adjacencyMatrix).getLocalMaximumCycles();
		
		List<List<Integer>> cuttingNodes = new ArrayList<List<Integer>>();
		for(final List<Integer> cycle : localMaximumCycle){
			AdjacencyMatrix<RS, RM, CS, CM> subGraph = this.adjacencyMatrix.getSubgraph(cycle);
			
			RM inputSizeMatrix = subGraph.getInputSizeMatrix();
			List<Integer> subCuttingNodes = new DirectedCycleRemover<RS, RM, CS, CM>(inputSizeMatrix).getCuttingNodes();
			List<Integer> localCuttingNodes = new ArrayList<Integer>();
			for(final Integer integer : subCuttingNodes){
				int node = integer.intValue();
				// Same 1-based translation, applied to the DirectedCycleRemover result.
				localCuttingNodes.add(cycle.get(node-1));
			}
			cuttingNodes.add(localCuttingNodes);
		}
		return cuttingNodes;
		
	}
	

}
