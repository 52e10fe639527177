/*
 * Runs MinimumUnknownEquation.getCuttingNodes on small block diagrams and compares the cuts for
 * each cycle group with fixed lists. Each diagram is a square SystemOperator matrix indexed from
 * 0, where entry [i][j] links node i+1 and node j+1, while the expected lists use those 1-based
 * numbers. Most diagrams are a chain along [i][i+1] that is closed into cycles by negated unit
 * systems placed below the diagonal.
 */
package org.obvotec.tool.control.system.graph;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.AdjacencyMatrix;
import org.obvotec.tool.control.system.AdjacencyMatrixUtil;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

public class MinimumUnknownEquationTest {

  /**
   * These two 2x2 constant gains are reused as blocks on forward links in several tests.
   */
  private final SystemOperator system1 = new ConstantSystem(new DoubleMatrix(new double[][] {{1, 2}, {3, 4}}));
  private final SystemOperator system2 = new ConstantSystem(new DoubleMatrix(new double[][] {{5, 5}, {5, 5}}));


  @Test
  public void testGetCuttingNodes1() {
    // Cycles {2,3,4} and {4,5} share node 4 and come back as a single group, and node 4 alone is
    // expected to break both, hence [[4]].
    final SystemOperator[][] matrix = new SystemOperator[5][5];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = system1;
    matrix[2][3] = new UnitSystem(2);
    matrix[3][4] = system2;

    matrix[3][1] = new UnitSystem(2).unaryMinus();
    matrix[4][3] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(4));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes2() {
    // In the smallest case nodes 2 and 3 form the only cycle and node 1 only feeds it, so one
    // group with the cut at node 3 is expected.
    final SystemOperator[][] matrix = new SystemOperator[3][3];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = system1;

    matrix[2][1] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(3));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes3() {
    // Here there is one cycle, {2,3,4}, with a 2x2 gain on two of its forward links, and the cut
    // is expected at node 4, whose row holds the feedback entry [3][1].
    final SystemOperator[][] matrix = new SystemOperator[4][4];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = system1;
    matrix[2][3] = system2;
    matrix[3][1] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(4));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes4() {
    // Cycles {2,3} and {4,5} share no node, so two separate groups come back with one list each:
    // [[3],[5]].
    final SystemOperator[][] matrix = new SystemOperator[5][5];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = system1;
    matrix[2][3] = new UnitSystem(2);
    matrix[3][4] = system2;

    matrix[2][1] = new UnitSystem(2).unaryMinus();
    matrix[4][3] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(3));
    expected.add(createList(5));

    Assert.assertEquals(expected, actual);
  }

  /**
   * JUnit skips this test, so its expectation of [[2,6],[9]] for the 14-node graph with mixed
   * block sizes is not checked.
   */
  @Ignore
  @Test
  public void testGetCuttingNodes5() {
    final SystemOperator[][] matrix = new SystemOperator[14][14];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);

    matrix[1][2] = new ConstantSystem(DoubleMatrix.ones(5, 2));
    matrix[2][3] = new UnitSystem(2);

    matrix[3][4] = new ConstantSystem(DoubleMatrix.ones(3, 5));
    matrix[4][5] = new UnitSystem(2);

    matrix[5][6] = new ConstantSystem(DoubleMatrix.ones(1, 3));

    matrix[6][7] = new ConstantSystem(DoubleMatrix.ones(2, 1));
    matrix[7][8] = new UnitSystem(2);
    matrix[8][9] = new ConstantSystem(DoubleMatrix.ones(3, 2));
    matrix[9][10] = new ConstantSystem(DoubleMatrix.ones(2, 3));

    matrix[3][11] = new ConstantSystem(DoubleMatrix.ones(2, 5));
    matrix[11][1] = new UnitSystem(2).unaryMinus();

    matrix[5][12] = new ConstantSystem(DoubleMatrix.ones(5, 3));
    matrix[12][3] = new UnitSystem(2).unaryMinus();

    matrix[6][13] = new ConstantSystem(DoubleMatrix.ones(3, 1));
    matrix[13][5] = new UnitSystem(2).unaryMinus();

    matrix[10][8] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(2, 6));
    expected.add(createList(9));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes6() {
    // Cycles {2,3,4}, {4,5,6} and {6,7} are joined in a chain at nodes 4 and 6, so they form one
    // group, which nodes 4 and 7 are expected to break.
    final SystemOperator[][] matrix = new SystemOperator[7][7];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = this.system1;
    matrix[2][3] = new UnitSystem(2);
    matrix[3][4] = this.system2;
    matrix[4][5] = new UnitSystem(2);
    matrix[5][6] = this.system1;

    matrix[3][1] = new UnitSystem(2).unaryMinus();
    matrix[5][3] = new UnitSystem(2).unaryMinus();
    matrix[6][5] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(4, 7));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes7() {
    // Cycles {2,3,4} and {3,4,5} overlap in nodes 3 and 4; node 4 lies on both and is the single
    // expected cut.
    final SystemOperator[][] matrix = new SystemOperator[5][5];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = new UnitSystem(2);
    matrix[2][3] = this.system1;
    matrix[3][4] = this.system2;

    matrix[3][1] = new UnitSystem(2).unaryMinus();
    matrix[4][2] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(4));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes9() {
    // In 1-based numbers the cycles are {2,14}, {4,5}, {7,8,9,10}, the self-loop at node 11 from
    // [10][10], and {9,10,11,12,13}. The last three share nodes, so they form one group cut by
    // nodes 10 and 11, while the first two stay separate, giving [[14],[5],[10,11]].
    final SystemOperator[][] matrix = new SystemOperator[14][14];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = new UnitSystem(2);
    matrix[1][2] = this.system1;
    matrix[2][3] = new UnitSystem(2);
    matrix[3][4] = this.system1;
    matrix[4][5] = this.system1;
    matrix[5][6] = new UnitSystem(2);
    matrix[6][7] = this.system1;
    matrix[7][8] = new UnitSystem(2);
    matrix[8][9] = this.system1;
    matrix[9][10] = new UnitSystem(2);
    matrix[10][11] = this.system1;
    matrix[11][12] = new UnitSystem(2);
    matrix[1][13] = this.system1;

    matrix[4][3] = new UnitSystem(2).unaryMinus();
    matrix[9][6] = new UnitSystem(2).unaryMinus();
    matrix[10][10] = new UnitSystem(2).unaryMinus();
    matrix[12][8] = new UnitSystem(2).unaryMinus();
    matrix[13][1] = new UnitSystem(2).unaryMinus();

    // This entry links node 14 to node 13 but closes no further cycle, so the three groups stay as
    // they are.
    matrix[13][12] = new UnitSystem(2);

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();

    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(14));
    expected.add(createList(5));
    expected.add(createList(10, 11));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes() {
    final int rowSize = 7;
    final int columnSize = 7;

    // The links here match the KuruskalTest graph, with cycles {2,3,4,5} and {4,6,7} sharing node
    // 4 and node 1 unlinked. With blocks of sizes 2 to 4 and the input-size weighting, the cuts
    // are expected at nodes 7 and 5 rather than 4 and 2.
    final SystemOperator[][] matrix = new SystemOperator[rowSize][columnSize];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[1][2] = new ConstantSystem(new DoubleMatrix(3, 3));

    matrix[2][3] = new UnitSystem(3);

    matrix[3][4] = new ConstantSystem(new DoubleMatrix(2, 2));
    matrix[3][5] = new ConstantSystem(new DoubleMatrix(4, 4));

    matrix[4][1] = new UnitSystem(2);

    matrix[5][6] = new ConstantSystem(new DoubleMatrix(3, 3));

    matrix[6][3] = new UnitSystem(3);

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();
    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(7, 5));

    Assert.assertEquals(expected, actual);
  }


  @Test
  public void testGetCuttingNodes8() {
    // Cycles {6,7,10}, {7,8,9} and {3,4,5,6,7,8,11} all pass through node 7 and form one group,
    // and the expected cuts 10, 9 and 11 take one node from each of them.
    final SystemOperator[][] matrix = new SystemOperator[12][12];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

    matrix[0][1] = this.system1;
    matrix[1][2] = new UnitSystem(2);
    matrix[2][3] = new UnitSystem(2);
    matrix[3][4] = this.system2;
    matrix[4][5] = new UnitSystem(2);
    matrix[5][6] = new UnitSystem(2);
    matrix[6][7] = this.system1;
    matrix[7][8] = this.system1;
    matrix[6][9] = this.system2;
    matrix[9][5] = new UnitSystem(2).unaryMinus();
    matrix[0][11] = this.system2;
    matrix[11][3] = new UnitSystem(2);
    matrix[7][10] = this.system1;
    matrix[10][2] = new UnitSystem(2).unaryMinus();
    matrix[8][6] = new UnitSystem(2).unaryMinus();

    final List<List<Integer>> actual = new MinimumUnknownEquation(new AdjacencyMatrix(matrix)).getCuttingNodes();
    final List<List<Integer>> expected = new ArrayList<List<Integer>>();
    expected.add(createList(9, 10, 11));

    Assert.assertEquals(expected, actual);
  }


  /**
   * This helper boxes the arguments into a mutable list in argument order, so expected and actual
   * lists compare element by element through List.equals.
   */
  private List<Integer> createList(final int... intArray) {
    final List<Integer> result = new ArrayList<Integer>();
    for(int value : intArray) {
      result.add(value);
    }
    return result;
  }
}
