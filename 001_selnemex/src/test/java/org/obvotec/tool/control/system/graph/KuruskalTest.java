/*
 * Tests Kuruskal on a 7x7 weighted matrix, indexed from 1, that holds two cycles of negative
 * weights sharing node 4: one through nodes 2, 3, 4 and 5, the other through nodes 4, 6 and 7;
 * node 1 has no links.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;

public class KuruskalTest {


  @Test
  public void testGetMinimumSpanningTree() {
    final int rowSize = 7;
    final int columnSize = 7;
    final DoubleMatrix adjacencyMatrix = new DoubleMatrix(rowSize, columnSize);
    adjacencyMatrix.setElement(2, 3, -3);
    adjacencyMatrix.setElement(3, 4, -3);
    adjacencyMatrix.setElement(4, 5, -2);
    adjacencyMatrix.setElement(5, 2, -2);
    adjacencyMatrix.setElement(4, 6, -4);
    adjacencyMatrix.setElement(6, 7, -3);
    adjacencyMatrix.setElement(7, 4, -3);

    // The expected tree keeps five of the seven entries with their weights and drops entries (5,2)
    // and (7,4), one from each cycle.
    final DoubleMatrix actual = new Kuruskal(adjacencyMatrix).getMinimumSpanningTree();

    final DoubleMatrix expected = new DoubleMatrix(rowSize, columnSize);
    expected.setElement(2, 3, -3);
    expected.setElement(3, 4, -3);
    expected.setElement(4, 5, -2);
    expected.setElement(4, 6, -4);
    expected.setElement(6, 7, -3);

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes() {
    final int rowSize = 7;
    final int columnSize = 7;
    final DoubleMatrix adjacencyMatrix = new DoubleMatrix(rowSize, columnSize);
    adjacencyMatrix.setElement(2, 3, -3);
    adjacencyMatrix.setElement(3, 4, -3);
    adjacencyMatrix.setElement(4, 5, -2);
    adjacencyMatrix.setElement(5, 2, -2);
    adjacencyMatrix.setElement(4, 6, -4);
    adjacencyMatrix.setElement(6, 7, -3);
    adjacencyMatrix.setElement(7, 4, -3);

    // The expected cutting nodes 4 and 2 are the column indices of the two dropped entries, (7,4)
    // and (5,2), in that order.
    final List<Integer> actual = new Kuruskal(adjacencyMatrix).getCuttingNodes();

    final List<Integer> expected = new ArrayList<Integer>();
    expected.add(4);
    expected.add(2);

    Assert.assertEquals(expected, actual);
  }
}
