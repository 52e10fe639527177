/*
 * Treats a block diagram without dynamic state as a static continuous-time system. Each output
 * evaluation clears the node values, sets the diagram input, propagates it through calcNodeValue
 * at the given time and returns the output node values. The time-only overload uses a new column
 * of input size as the input, and inputOutputEquation stacks such a column above that output.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 連続時間静的システムのブロック図です.
 */
public class BlockContinuousStaticSystem extends BlockContinuousSystem implements ContinuousStaticSystem {

  /**
   * 連続時間静的システムのブロック図を構築します.
   * 
   * @param blockArray ブロック配列
   * @param inputNodeList 入力ノードのリスト
   * @param outputNodeList 出力ノードのリスト
   */
  public BlockContinuousStaticSystem(SystemOperator[][] blockArray, List<Integer> inputNodeList, List<Integer> outputNodeList) {
    super(blockArray, inputNodeList, outputNodeList);

    // The super constructor still collects any continuous dynamic sub-blocks; only this flag marks
    // the diagram as static.
    setDynamic(false);
  }

  /**
   * 直達項をもつ出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.StaticSystem#outputEquation(double, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix outputEquation(double time, Matrix u) throws SolverStopException {
    resetNodeValue();
    super.setInputNodeValue(u);

    calcNodeValue(time);

    return this.getOutputNodeValue();

  }

  /**
   * 直達項をもたない出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.StaticSystem#outputEquation(double)
   */
  @Override
  public Matrix outputEquation(double time) throws SolverStopException {

    resetNodeValue();
    // No input argument is given, so the input node values are set from a new column of input
    // size.
    super.setInputNodeValue(new DoubleMatrix(getInputSize(), 1));

    calcNodeValue(time);

    return this.getOutputNodeValue();
  }

  /**
   * 入力・出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.StaticSystem#inputOutputEquation(double)
   */
  public Matrix inputOutputEquation(double time) throws SolverStopException {
    DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
    Matrix y = outputEquation(time);
    return u.appendDown(y);
  }
}
