/*
 * Supplies the fixed-point form of the node equations for one subsystem, which a solver iterates
 * as x = f(x). eval reads the current guesses for the minimum nodes from consecutive slices of x
 * and propagates them through the block system using copies of the operator matrix and template
 * arrays. It then stacks the values those nodes hold afterwards. NodeEquation returns the guess
 * minus that value, whereas this class returns the value itself, so the two share the same slicing
 * and propagation steps.
 */
package org.obvotec.tool.control.system.graph;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.nleq.NonLinearFunction;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.BlockSystem;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 従属接続レベルで，最小未知ノードの値から他のノードの値を計算し，最小未知ノードの値を返す関数を表すクラス．
 * 
 */
public class NodeIdentityFunctionEquation implements NonLinearFunction {

  protected SystemOperator[][] matrix;
  protected Matrix[] nodeTmpValue;
  /**
   * Node numbers start at 1, and the order of this list is the order of the slices in both the
   * input vector and the output vector.
   */
  protected List<Integer> minimumNode;
  protected int nodeSize;
  protected BlockSystem blockSystem;


  /**
   * 従属接続レベルで実装したノード方程式を生成します。
   * 
   * @param blockSystem BlockSystemのオブジェクトの参照
   * @param matrix そのサブシステムの対角ブロックの行列表現
   * @param nodeTmpValue 入力ノードの値に一致する値を保持する配列
   * @param minimumNode 最小未知方程式で表現された，最小未知ノードの等価ノード列．
   */
  public NodeIdentityFunctionEquation(final BlockSystem blockSystem, final SystemOperator[][] matrix, final Matrix[] nodeTmpValue, final List<Integer> minimumNode) {
    this.blockSystem = blockSystem;
    // The node count comes from nodeTmpValue, so matrix must cover at least nodeSize by nodeSize
    // and every listed node must lie within 1..nodeSize.
    this.nodeSize = nodeTmpValue.length;
    this.matrix = matrix;
    this.nodeTmpValue = nodeTmpValue;
    this.minimumNode = minimumNode;
  }


  @Override
  public DoubleMatrix eval(final NumericalMatrixOperator<?> x) throws SolverStopException {
    int n;
    Matrix[] xx = new Matrix[this.nodeSize];
    int offset = 0;
    for(int i : this.minimumNode) {
      // Consecutive slices follow the template lengths; with nodes 3 and 1 of lengths 1 and 2,
      // node 3 reads x rows 1-1 and node 1 reads rows 2-3.
      n = this.nodeTmpValue[i - 1].length();
      xx[i - 1] = x.getSubVector(offset + 1, offset + n);
      offset += n;
    }

    Matrix[] nodeValue = new Matrix[this.nodeSize];
    SystemOperator[][] matrixLocal = new SystemOperator[this.nodeSize][this.nodeSize];
    Matrix[] nodeTmpValueLocal = new Matrix[this.nodeSize];

    // The copies keep any replacement of entries by the propagation calls out of the fields that
    // every eval call reuses.
    for(int i = 0; i < this.nodeSize; i++) {
      for(int j = 0; j < this.nodeSize; j++) {
        matrixLocal[i][j] = this.matrix[i][j];
      }
      nodeTmpValueLocal[i] = this.nodeTmpValue[i];
    }

    calcNonMinimumNodeValues(nodeValue, xx, matrixLocal, nodeTmpValueLocal);

    DoubleMatrix newX = new DoubleMatrix(0, 1);
    for(int i : this.minimumNode) {
      // Each node's value after propagation is appended in minimumNode order, so the output has
      // the same length as x whenever every node keeps its template length.
      newX = (DoubleMatrix) newX.appendDown(nodeValue[i - 1]);
    }

    return newX;
  }


  protected void calcNonMinimumNodeValues(final Matrix[] nodeValue, final Matrix[] xx, final SystemOperator[][] matrixLocal, final Matrix nodeTmpValueLocal[]) throws SolverStopException {
    for(int i : this.minimumNode) {
      // The guesses seed only the minimum nodes; every other entry of nodeValue stays null until
      // propagation fills it.
      nodeValue[i - 1] = xx[i - 1];
    }

    // Propagation continues as long as calcOutputOfDirectFeedthroughSystem returns true, and each
    // round is followed by setting the nodes that have no input.
    while(this.blockSystem.calcOutputOfDirectFeedthroughSystem(matrixLocal, nodeValue, nodeTmpValueLocal, false)) {
      this.blockSystem.setNodeValueOfNoInputNode(matrixLocal, nodeValue, nodeTmpValueLocal, false);
    }
  }

}
