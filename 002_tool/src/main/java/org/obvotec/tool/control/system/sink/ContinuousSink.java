/*
 * Provides a pass-through base for continuous-time sinks. Every constructor path ends in the
 * two-argument constructor, which gives equal input and output sizes, and both size setters keep
 * those two counts equal afterwards. The output is built from the current input, so it always
 * matches the input's shape.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * 連続系の出力のbaseとなる{@link Sink}です。
 * 
 * @param <RS> 実数型数値スカラー
 * @param <RM> 実数型数値行列
 * @param <CS> 複素数型数値スカラー
 * @param <CM> 複素数型数値行列
 */
public abstract class ContinuousSink<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseContinuousStaticSystem<RS, RM, CS, CM> {

  /**
   * 入力数が-1のシンクを作成します。
   * 
   * @param sunit スカラー値数値データオブジェクト
   */
  public ContinuousSink(final RS sunit) {
    // Delegates with -1 as the size, and the delegated constructor then turns on auto sizing.
    this(-1, sunit);
  }

  /**
   * 指定された入力数および出力数のシンクを作成します。
   * 
   * @param inputSize 入力数
   * @param sunit スカラー値数値データオブジェクト
   */
  public ContinuousSink(final int inputSize, final RS sunit) {
    super(inputSize, inputSize, sunit);
    this.setAutoSize(true);
    this.setForcedSystem(false);
    // Direct feedthrough is true because outputEquation reads the input at the same instant.
    this.setHasDirectFeedthrough(true);
  }

  /**
   * {@inheritDoc}<br>
   * このブロックでは、入力値の複製を出力します。
   */
  @Override
  public RM outputEquation(final RS t, final RM inputValue) throws SolverStopException {
    return (RM) inputValue.createClone();
  }

  @Override
  public void setInputSize(final int inputSize) {
    // Both sizes are set through super, because calling this.setOutputSize would re-enter the
    // other override and recurse without end.
    super.setInputSize(inputSize);
    super.setOutputSize(inputSize);
  }

  @Override
  public void setOutputSize(final int outputSize) {
    super.setOutputSize(outputSize);
    super.setInputSize(outputSize);
  }
}
