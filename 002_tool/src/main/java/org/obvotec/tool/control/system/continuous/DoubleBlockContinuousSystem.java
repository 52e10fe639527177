/*
 * Base for continuous-time block systems. It gathers the dynamic continuous sub-systems from the
 * block matrix and supplies the time-dependent output evaluation that the base block system uses
 * when propagating node values. calcNodeValue(t) records the time in a field that the output
 * callbacks read, so it must be called instead of the plain calcNodeValue() whenever the time
 * changes.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.DoubleBlockSystem;
import org.obvotec.tool.control.system.DoubleDynamicSystem;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.DoubleStaticSystem;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * 連続時間系のブロック集合です。
 */
public abstract class DoubleBlockContinuousSystem extends DoubleBlockSystem {

  /**
   * Time of the current node evaluation, set by calcNodeValue(t) and read by both output
   * callbacks.
   */
  private double time;

  /** ブロック集合のうちの動的要素 */
  protected List<DoubleContinuousDynamicSystem> continuousDynamicSystems = new ArrayList<>();

  /**
   * {@link DoubleBlockContinuousSystem}を構築します。
   * @param elements 要素
   * @param inputNodes 入力ノードのリスト
   * @param outputNodes 出力ノードのリスト
   */
  public DoubleBlockContinuousSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);

    // The list is filled before separation because replaceDynamicSystemList looks entries up in
    // it; a sub-system not yet listed could not be replaced.
    setupContinuousDynamicSystems();

    separateDirectFeedthroughAndNonDirectFeedthrough();
  }

  private void setupContinuousDynamicSystems() {
    this.continuousDynamicSystems.clear();
    int size = getNodeSize();
    // Row-major scan of the block matrix, so the list order, and with it the order of stacked
    // states, follows element positions; an object present in several cells is added once per
    // cell.
    for (int row = 0; row < size; row++) {
      for (int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        if (system instanceof DoubleContinuousDynamicSystem) {
          this.continuousDynamicSystems.add((DoubleContinuousDynamicSystem) system);
        }
      }
    }
  }

  /**
   * 状態以外の入力や時刻これらをもとにノードの値を計算します。
   * 
   * @param t 時刻
   * @throws SolverStopException ODE ソルバー停止発生の場合
   */
  protected void calcNodeValue(double t) throws SolverStopException {
    this.time = t;
    calcNodeValue();
  }

  @Override
  protected DoubleMatrix calcOutputOfDirectFeedthroughSystem(DoubleSystemOperator system, DoubleMatrix u) throws SolverStopException {
    // Dynamic sub-systems are evaluated at their current state; static ones need only the time and
    // the input.
    if (system instanceof DoubleDynamicSystem) {
      DoubleDynamicSystem dSystem = (DoubleDynamicSystem) system;
      return dSystem.outputEquation(this.time, dSystem.getState(), u);
    } else {
      return ((DoubleStaticSystem) system).outputEquation(this.time, u);
    }
  }

  @Override
  protected DoubleMatrix calcOutputOfNonDirectFeedthroughSystem(DoubleSystemOperator system) throws SolverStopException {
    if (system == null) {
      throw new NullPointerException();
    }

    if (system instanceof DoubleDynamicSystem) {
      DoubleDynamicSystem dSystem = (DoubleDynamicSystem) system;
      // The output is computed without the input argument, since a non-direct-feedthrough system's
      // output does not depend on the current input.
      return dSystem.outputEquation(this.time, dSystem.getState());
    } else {
      return ((DoubleStaticSystem) system).outputEquation(this.time);
    }
  }
  
  @Override
  protected DoubleSystemOperator createStrictlyProperLinearDynamicSystem(DoubleSystemOperator system) {
    // Rebuilt from A, B and C only, so the replacement has no direct feedthrough term; copying the
    // initial state requires the original to be a DoubleContinuousLinearDynamicSystem.
    DoubleLinearSystem linearSystem = ((DoubleLinearSystemOperator) system).getLinearSystem();

    DoubleMatrix a = linearSystem.getA();
    DoubleMatrix b = linearSystem.getB();
    DoubleMatrix c = linearSystem.getC();
    DoubleContinuousLinearDynamicSystem newSystem = new DoubleContinuousLinearDynamicSystem(a, b, c);
    newSystem.setInitialState(((DoubleContinuousLinearDynamicSystem) system).getInitialState());
    return newSystem;
  }
  
  @Override
  protected boolean replaceDynamicSystemList(DoubleSystemOperator oldSystem, DoubleSystemOperator newSystem) {
    // Returns false when oldSystem is not in the list, leaving the list unchanged; otherwise the
    // replacement takes the same position.
    int index = this.continuousDynamicSystems.indexOf((DoubleContinuousDynamicSystem) oldSystem);
    if (index == -1) {
      return false;
    }
    this.continuousDynamicSystems.set(index, (DoubleContinuousDynamicSystem) newSystem);
    return true;
  }
}
