/*
 * Gives static continuous-time blocks, which have inputs and outputs but no state, their defaults.
 * The constructor records the sizes and marks the block as not dynamic, initialize does nothing,
 * and both outputEquation overloads stop the solver until a subclass overrides the one it needs.
 * inputOutputEquation is final and serves blocks without direct feedthrough: it stacks a new
 * column of input size above the output computed from the time alone.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 連続時間静的システムのベースクラスです.
 */
public abstract class BaseContinuousStaticSystem extends SystemOperator implements ContinuousStaticSystem {

  /**
   * 連続時間静的システムを構築します.
   * 
   * @param inputVarNumber 入力数
   * @param outputVarNumber 出力数
   */
  public BaseContinuousStaticSystem(int inputVarNumber, int outputVarNumber) {
    setInputSize(inputVarNumber);
    setOutputSize(outputVarNumber);
    setDynamic(false);
  }

  /**
   * System のインスタンスを初期化します.
   */
  @Override
  public void initialize() {
  }

  /**
   * 直達項をもつ出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.StaticSystem#outputEquation(double, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix outputEquation(double time, Matrix u) throws SolverStopException {
    throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.0")); //$NON-NLS-1$
  }

  /**
   * 直達項をもたない出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.StaticSystem#outputEquation(double)
   */
  @Override
  public Matrix outputEquation(double time) throws SolverStopException {
    throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.1")); //$NON-NLS-1$
  }

  /**
   * 入力・出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.StaticSystem#inputOutputEquation(double)
   */
  public final Matrix inputOutputEquation(double time) throws SolverStopException {
    // A block with direct feedthrough needs its input to compute an output, which this time-only
    // method cannot supply, so the solver is stopped instead.
    if(hasDirectFeedthrough()) {
      throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.2")); //$NON-NLS-1$
    } else {
      DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
      Matrix y = outputEquation(time);
      return u.appendDown(y);
    }
  }
}
