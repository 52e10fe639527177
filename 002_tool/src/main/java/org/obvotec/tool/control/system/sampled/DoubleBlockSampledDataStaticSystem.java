/*
 * Evaluates a stateless block of continuous static elements and sampled elements by computing node
 * values for a given time and input; the forms without an input evaluate at a zero column of input
 * size.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * 連続時間静的システムとサンプリングするシステム(離散時間静的システムとホールド)を含むブロック(静的な標本値系)です。
 */
public class DoubleBlockSampledDataStaticSystem extends DoubleBlockSampledDataSystem implements DoubleSampledDataStaticSystem {

  /**
   * コンストラクタ．
   * 
   * @param elements
   *          要素の2次元配列．
   * @param inputNodes
   *          入力に対応するノード番号のリスト
   * @param outputNodes
   *          出力に対応するノード番号のリスト
   */
  public DoubleBlockSampledDataStaticSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);
    // Marked static, and no state size is set here.
    setDynamic(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
    return calcOutput(t, u);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleMatrix outputEquation(double t) throws SolverStopException {
    // Evaluates at a zero input column sized to the input count.
    return outputEquation(t, new DoubleMatrix(getInputSize(), 1));
  }

  /**
   * @return 零入力と出力を縦に結合したベクトル
   */
  @Override
  public DoubleMatrix inputOutputEquation(double t) throws SolverStopException {
    // The zero input sits above the outputs; 2 inputs and 1 output give a 3×1 column.
    return new DoubleMatrix(getInputSize(), 1).appendDown(outputEquation(t));
  }
}
