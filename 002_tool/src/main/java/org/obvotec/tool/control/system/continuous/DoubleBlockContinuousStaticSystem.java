/*
 * Evaluates a block system that has no state of its own by propagating its inputs through the node
 * network and reading the output nodes.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * 連続時間ブロック系の静的システムです。
 */
public class DoubleBlockContinuousStaticSystem extends DoubleBlockContinuousSystem implements DoubleContinuousStaticSystem {

  /**
   * {@link DoubleBlockContinuousStaticSystem}を構築します。
   * @param elements 要素
   * @param inputNodes 入力ノードのリスト
   * @param outputNodes 出力ノードのリスト
   */
  public DoubleBlockContinuousStaticSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);

    setDynamic(false);
  }

  @Override
  public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
    // Node values are reset before each evaluation so no value left from an earlier call reaches
    // the result.
    resetNodeValue();
    setInputNodeValue(u);
    calcNodeValue(t);

    return getOutputNodeValue();
  }

  @Override
  public DoubleMatrix outputEquation(double t) throws SolverStopException {
    resetNodeValue();
    // Without an input argument, a zero column of the block's input size is fed in.
    setInputNodeValue(new DoubleMatrix(getInputSize(), 1));
    calcNodeValue(t);

    return getOutputNodeValue();
  }

  /**
   * 零入力と出力を結合したベクトルを返します。
   * 
   * @param t 時刻
   * @return 入力と出力を結合したベクトル
   * @throws SolverStopException ソルバーが停止された場合
   */
  public DoubleMatrix inputOutputEquation(double t) throws SolverStopException {
    DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
    DoubleMatrix y = outputEquation(t);

    // Input rows come first, matching the layout that differentialEquation splits with
    // getSubVector(1, getInputSize()).
    return u.appendDown(y);
  }
}
