/*
 * Picks the nodes whose values must be treated as unknowns so that each cycle of a block-diagram
 * adjacency matrix can be broken. Each public method builds a CycleMatrix and takes the cycle
 * groups from getLocalMaximumCycles. It cuts the adjacency matrix down to the subgraph of each
 * group and hands a size-weighted matrix of that subgraph to a cycle-breaking routine. The
 * routine's 1-based subgraph indices are then mapped back to the original node numbers. The result
 * holds one list per cycle group, in the order CycleMatrix returns the groups.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.AdjacencyMatrix;

public class MinimumUnknownEquation {

  private AdjacencyMatrix adjacencyMatrix;


  public MinimumUnknownEquation(AdjacencyMatrix adjacencyMatrix) {
    this.adjacencyMatrix = adjacencyMatrix;
  }

  /**
   * This variant weights the subgraph by negated output sizes and lets Kuruskal choose the cuts,
   * where getCuttingNodes uses input sizes and DirectedCycleRemover.
   */
  public List<List<Integer>> getCuttingNodesByOutputSize() {
    final CycleMatrix cycleMatrix = new CycleMatrix(this.adjacencyMatrix);
    final List<List<Integer>> localMaximumCycle = cycleMatrix.getLocalMaximumCycles();

    List<List<Integer>> cuttingNodes = new ArrayList<List<Integer>>();
    for(List<Integer> cycle : localMaximumCycle) {
      // The subgraph renumbers the nodes of cycle as 1..cycle.size(), in list order, which is why
      // a returned index k maps to cycle.get(k - 1).
      AdjacencyMatrix subGraph = this.adjacencyMatrix.getSubgraph(cycle);

      DoubleMatrix minusOutputSizeMatrix = subGraph.getMinusOutputSizeMatrix();
      Kuruskal kuruskal = new Kuruskal(minusOutputSizeMatrix);
      List<Integer> subCuttingNodes = kuruskal.getCuttingNodes();

      List<Integer> localCuttingNodes = new ArrayList<Integer>();
      for(int node : subCuttingNodes) {
        // Kuruskal numbers nodes from 1, so one is subtracted to index cycle.
        localCuttingNodes.add(cycle.get(node - 1));
      }

      cuttingNodes.add(localCuttingNodes);
    }

    return cuttingNodes;
  }

  public List<List<Integer>> getCuttingNodes() {
    CycleMatrix cycleMatrix = new CycleMatrix(this.adjacencyMatrix);
    List<List<Integer>> localMaximumCycle = cycleMatrix.getLocalMaximumCycles();

    List<List<Integer>> cuttingNodes = new ArrayList<List<Integer>>();
    for(List<Integer> cycle : localMaximumCycle) {
      AdjacencyMatrix subGraph = this.adjacencyMatrix.getSubgraph(cycle);

      DoubleMatrix inputSizeMatrix = subGraph.getInputSizeMatrix();
      List<Integer> subCuttingNodes = new DirectedCycleRemover(inputSizeMatrix).getCuttingNodes();

      List<Integer> localCuttingNodes = new ArrayList<Integer>();
      for(int node : subCuttingNodes) {
        localCuttingNodes.add(cycle.get(node - 1));
      }

      cuttingNodes.add(localCuttingNodes);
    }

    return cuttingNodes;
  }
}
