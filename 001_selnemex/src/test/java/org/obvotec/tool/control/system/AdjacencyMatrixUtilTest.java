/*
 * Checks two AdjacencyMatrixUtil results by comparing AdjacencyMatrix objects. One test checks
 * that inserting rows and columns into a system matrix shifts an existing entry, and the other
 * checks that a state-space system expands into a block matrix of constant gains and an
 * integrator.
 */
package org.obvotec.tool.control.system;

import org.junit.Assert;
import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

public class AdjacencyMatrixUtilTest {
  @Test
  public void testInsertRowAndColumn() {
    SystemOperator[][] matrix = new SystemOperator[4][4];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);
    matrix[0][2] = new UnitSystem(3);

    // A 4×4 matrix grows to 6×6, and the unit entry in row 0 moves from column 2 to column 4.
    SystemOperator[][] actualMatrix = AdjacencyMatrixUtil.insertRowAndColumn(matrix, 2, 3);
    SystemOperator[][] expMatrix = new SystemOperator[6][6];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(expMatrix);
    expMatrix[0][4] = new UnitSystem(3);

    AdjacencyMatrix expected = new AdjacencyMatrix(expMatrix);
    AdjacencyMatrix actual = new AdjacencyMatrix(actualMatrix);

    Assert.assertEquals(expected, actual);
  }

  @Test
  public void testStateMatrix() {
    /* システムの作成 */
    DoubleMatrix a1 = new DoubleMatrix(new double[][] {
        {
            1, 2
        }, {
            5, 3
        }
    });
    DoubleMatrix b1 = new DoubleMatrix(new double[][] {
        {
            1
        }, {
            0
        }
    });
    DoubleMatrix c1 = new DoubleMatrix(new double[] {
        1, 1
    });
    DoubleMatrix d1 = new DoubleMatrix(new double[] {
        1
    });
    
    ContinuousLinearDynamicSystem system = new ContinuousLinearDynamicSystem(a1, b1, c1, d1);
    AdjacencyMatrix actual = new AdjacencyMatrix(AdjacencyMatrixUtil.createLinearDynamicSystemBlockMatrix(system));

    int size = 4;
    // Expected four-node graph: node 0 carries u and feeds node 2 through B and node 3 through D,
    // node 1 carries x and feeds node 2 through A and node 3 through C, and the integrator turns
    // node 2 (dx/dt) back into x at node 1.
    SystemOperator[][] matrix = new SystemOperator[size][size];
    AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);
    matrix[0][2] = new ConstantSystem(b1);
    ((ConstantSystem)matrix[0][2]).setExpression(system.getTag() + "_B");
    matrix[0][3] = new ConstantSystem(d1);
    ((ConstantSystem)matrix[0][3]).setExpression(system.getTag() + "_D");
    matrix[1][2] = new ConstantSystem(a1);
    ((ConstantSystem)matrix[1][2]).setExpression(system.getTag() + "_A");
    matrix[1][3] = new ConstantSystem(c1);
    ((ConstantSystem)matrix[1][3]).setExpression(system.getTag() + "_C");
    matrix[2][1] = new IntegratorSystem(system.getStateSize());

    AdjacencyMatrix expected = new AdjacencyMatrix(matrix);

    Assert.assertEquals(expected, actual);
  }
}
