/*
 * For each cycle that DoubleCycleMatrix.getLocalMaximumCycles finds in the adjacency matrix, picks
 * a list of cutting nodes and returns one list of global node numbers per cycle. Both public
 * methods follow the same path: extract the cycle's subgraph, build a weight matrix from it, run a
 * cutting-node search on that matrix, then translate the subgraph's 1-based node numbers back
 * through the cycle list. They differ only in the weights and the search: negated output sizes
 * with DoubleKuruskal, or input sizes with DoubleDirectedCycleRemover.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.DoubleAdjacencyMatrix;

public class DoubleMinimumUnknownEquation {
    private DoubleAdjacencyMatrix adjacencyMatrix;

    public DoubleMinimumUnknownEquation(DoubleAdjacencyMatrix adjacencyMatrix) {
        this.adjacencyMatrix = adjacencyMatrix;
    }

    public List<List<Integer>> getCuttingNodesByOutputSize() {
        // Cycles are recomputed on every call because nothing is cached between the two methods.
        List<List<Integer>> localMaximumCycle = new DoubleCycleMatrix(this.adjacencyMatrix).getLocalMaximumCycles();

        List<List<Integer>> cuttingNodes = new ArrayList<List<Integer>>();
        for (final List<Integer> cycle : localMaximumCycle) {
            DoubleAdjacencyMatrix subGraph = this.adjacencyMatrix.getSubgraph(cycle);
            DoubleMatrix minusOutputSizeMatrix = subGraph.getMinusOutputSizeMatrix();
            List<Integer> subCuttingNodes = new DoubleKuruskal(minusOutputSizeMatrix).getCuttingNodes();
            List<Integer> localCuttingNodes = new ArrayList<Integer>();
            for (final Integer integer : subCuttingNodes) {
                int node = integer.intValue();
                // Subgraph node k is the cycle's element at index k-1; for the cycle [3, 7, 9],
                // cutting node 2 maps to global node 7.
                localCuttingNodes.add(cycle.get(node - 1));
            }
            cuttingNodes.add(localCuttingNodes);
        }
        return cuttingNodes;
    }

    public List<List<Integer>> getCuttingNodes() {
        List<List<Integer>> localMaximumCycle = new DoubleCycleMatrix(this.adjacencyMatrix).getLocalMaximumCycles();

        List<List<Integer>> cuttingNodes = new ArrayList<List<Integer>>();
        for (final List<Integer> cycle : localMaximumCycle) {
            DoubleAdjacencyMatrix subGraph = this.adjacencyMatrix.getSubgraph(cycle);

            DoubleMatrix inputSizeMatrix = subGraph.getInputSizeMatrix();
            List<Integer> subCuttingNodes = new DoubleDirectedCycleRemover(inputSizeMatrix).getCuttingNodes();
            List<Integer> localCuttingNodes = new ArrayList<Integer>();
            for (final Integer integer : subCuttingNodes) {
                int node = integer.intValue();
                // Same 1-based to global translation as the output-size variant.
                localCuttingNodes.add(cycle.get((node - 1)));
            }
            cuttingNodes.add(localCuttingNodes);
        }
        return cuttingNodes;

    }

}
