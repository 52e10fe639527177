/*
 * Supplies the residual function that a nonlinear solver drives to zero for one subsystem's
 * unknown node values. eval slices the solver vector into the current guesses for the nodes in
 * minimumNode, seeds a fresh node-value array with those guesses, and propagates them through the
 * block system. For each minimum node it returns the guess minus whatever value that node holds
 * after propagation. The operator matrix and template values are only read; each call works on its
 * own array copies.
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

public class NodeEquation implements NonLinearFunction {

  protected SystemOperator[][] matrix;
  protected Matrix[] nodeTmpValue;
  /**
   * These are 1-based node numbers, and their order fixes where each node's values sit in both the
   * solver vector and the returned vector.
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
  public NodeEquation(final BlockSystem blockSystem, final SystemOperator[][] matrix, final Matrix[] nodeTmpValue, final List<Integer> minimumNode) {
    this.blockSystem = blockSystem;
    // Every per-node array is sized from nodeTmpValue, so matrix must be at least nodeSize square
    // and each minimumNode entry must lie within 1..nodeSize.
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
      // Each node takes as many solver entries as its template value has, read 1-based and
      // inclusive; for example, nodes 2 and 4 with lengths 2 and 3 take x rows 1-2 and rows 3-5.
      n = this.nodeTmpValue[i - 1].length();
      xx[i - 1] = x.getSubVector(offset + 1, offset + n);
      offset += n;
    }

    Matrix[] nodeValue = new Matrix[this.nodeSize];
    SystemOperator[][] matrixLocal = new SystemOperator[this.nodeSize][this.nodeSize];
    Matrix[] nodeTmpValueLocal = new Matrix[this.nodeSize];

    // The array copies are passed on so that any entry the block-system calls replace lands in the
    // copies and not in the fields; the element objects themselves are shared.
    for(int i = 0; i < this.nodeSize; i++) {
      for(int j = 0; j < this.nodeSize; j++) {
        matrixLocal[i][j] = this.matrix[i][j];
      }
      nodeTmpValueLocal[i] = this.nodeTmpValue[i];
    }

    calcNonMinimumNodeValues(nodeValue, xx, matrixLocal, nodeTmpValueLocal);

    // The residual starts as a 0x1 matrix and grows downward in minimumNode order, which gives it
    // the same layout as x.
    DoubleMatrix newX = new DoubleMatrix(0, 1);
    for(int i : this.minimumNode) {
      newX = (DoubleMatrix) newX.appendDown((xx[i - 1].subtract(nodeValue[i - 1])));
    }

    return newX;
  }


  protected void calcNonMinimumNodeValues(final Matrix[] nodeValue, final Matrix[] xx, final SystemOperator[][] matrixLocal, final Matrix nodeTmpValueLocal[]) throws SolverStopException {
    for(int i : this.minimumNode) {
      // Only the minimum nodes start with values here; every other entry of nodeValue stays null
      // until the block system fills it.
      nodeValue[i - 1] = xx[i - 1];
    }

    // The loop repeats while calcOutputOfDirectFeedthroughSystem returns true, and after each such
    // pass it sets the nodes that have no input; a SolverStopException from either call ends eval.
    while(this.blockSystem.calcOutputOfDirectFeedthroughSystem(matrixLocal, nodeValue, nodeTmpValueLocal, false)) {
      this.blockSystem.setNodeValueOfNoInputNode(matrixLocal, nodeValue, nodeTmpValueLocal, false);
    }
  }

}
