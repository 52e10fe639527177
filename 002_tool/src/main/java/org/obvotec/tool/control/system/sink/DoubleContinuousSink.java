/*
 * Provides the double-precision continuous pass-through sink. It is built with equal input and
 * output sizes and auto sizing on, outputs a clone of each input, and both size setters update the
 * two counts together so they stay equal.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.DoubleBaseContinuousStaticSystem;

/**
 * 連続系の出力のbaseとなる{@link Sink}です。
 * 
 */
public abstract class DoubleContinuousSink extends DoubleBaseContinuousStaticSystem {

  /**
   * 入力数が-1のシンクを作成します。
   * 
   */
  public DoubleContinuousSink() {
    // Passes -1 as the size to the one-argument constructor, which also enables auto sizing.
    this(-1);
  }

  /**
   * 指定された入力数および出力数のシンクを作成します。
   * 
   * @param inputSize 入力数
   */
  public DoubleContinuousSink(final int inputSize) {
    super(inputSize, inputSize);
    this.setAutoSize(true);
    this.setForcedSystem(false);
    this.setHasDirectFeedthrough(true);
  }

  /**
   * {@inheritDoc}<br>
   * このブロックでは、入力値の複製を出力します。
   */
  @Override
  public DoubleMatrix outputEquation(final double t, final DoubleMatrix inputValue) throws SolverStopException {
    return (DoubleMatrix) inputValue.createClone();
  }

  @Override
  public void setInputSize(final int inputSize) {
    super.setInputSize(inputSize);
    // Both calls go through super so that the setOutputSize override is not re-entered.
    super.setOutputSize(inputSize);
  }

  @Override
  public void setOutputSize(final int outputSize) {
    super.setOutputSize(outputSize);
    super.setInputSize(outputSize);
  }
}
