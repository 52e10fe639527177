/*
 * Runs a block that mixes continuous-time dynamic elements and sampled discrete-time dynamic
 * elements as one system. Its state is the continuous states stacked above the discrete states.
 * Helpers stack per-element states into one column, split a column back by each element's state
 * size and hand the parts to the elements, always in list order. Each evaluation first writes the
 * states into the elements and computes the node values. The derivative and next discrete state
 * are then read from those node values, so outputEquation must run before differentialEquation or
 * differenceEquation; the combined state equations call them in that order.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleDynamicSystem;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.continuous.DoubleContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteDynamicSystem;

/**
 * 連続時間動的システムとサンプリングするシステム(離散時間のシステムとホールド)を含むブロック(動的な標本値系)です。
 * 
 * <p>
 * 状態は、連続時間動的システムの状態を並べた連続状態と、離散時間動的システムの状態を並べた離散状態です。離散時間動的システムは
 * サンプリング点でだけ離散状態から自分の状態をとり、次のサンプリング点までその状態で出力します。離散状態は、サンプリング点で
 * その時の入力から次の値に変わります。
 * </p>
 */
public class DoubleBlockSampledDataDynamicSystem extends DoubleBlockSampledDataSystem implements DoubleSampledDataDynamicSystem {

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
  public DoubleBlockSampledDataDynamicSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);
    // The sums read the element lists held by the superclass, so they can only run after super has
    // set them up.
    setStateSize(getContinuousStateSize() + getDiscreteStateSize());
    setDynamic(true);
  }

  private static DoubleMatrix stack(List<? extends DoubleDynamicSystem> systems, boolean initial) {
    // Starts from an empty 0×1 column; states of sizes 2 and 1 stack into a 3×1 column.
    DoubleMatrix x = new DoubleMatrix(0, 1);
    for(DoubleDynamicSystem system : systems) {
      x = x.appendDown(initial ? system.getInitialState() : system.getState());
    }
    return x;
  }

  private static int size(List<? extends DoubleDynamicSystem> systems) {
    int size = 0;
    for(DoubleDynamicSystem system : systems) {
      // Each element must also be a DoubleSystemOperator, or the cast throws ClassCastException.
      size += ((DoubleSystemOperator)system).getStateSize();
    }
    return size;
  }

  /**
   * @return 状態を並べたベクトルを各システムの状態に分けたもの
   */
  private static List<DoubleMatrix> split(List<? extends DoubleDynamicSystem> systems, DoubleMatrix x) {
    final List<DoubleMatrix> parts = new ArrayList<>();
    int offset = 0;
    for(DoubleDynamicSystem system : systems) {
      final int size = ((DoubleSystemOperator)system).getStateSize();
      // Row ranges are 1-based and inclusive. For sizes 2, 0 and 1 over a 3-row x, the parts are
      // rows 1–2, an empty 0×1 column and row 3. A zero size gets an empty column instead of an
      // empty row range.
      parts.add(size == 0 ? new DoubleMatrix(0, 1) : x.getRowVectors(offset + 1, offset + size));
      offset += size;
    }
    return parts;
  }

  private static void distribute(List<? extends DoubleDynamicSystem> systems, DoubleMatrix x, BiConsumer<DoubleDynamicSystem, DoubleMatrix> setter) {
    final List<DoubleMatrix> parts = split(systems, x);
    for(int i = 0; i < parts.size(); i++) {
      // The i-th part goes to the i-th system, so x must have exactly as many rows as the summed
      // state sizes.
      setter.accept(systems.get(i), parts.get(i));
    }
  }

  /**
   * 状態と入力からノードの値を計算します。離散時間動的システムは、サンプリング点にいるときだけ離散状態から自分の状態をとります。
   * 
   * @return 出力
   */
  @Override
  public DoubleMatrix outputEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix u) throws SolverStopException {
    setContinuousState(xc);
    // Discrete elements take their slice only at a sampling point; between samples they keep the
    // state set at the last sample, which holds their output.
    distribute(this.discreteDynamicSystems, xd, (system, x) -> {
      if(((DoubleDiscreteDynamicSystem)system).isAtSamplingPoint()) system.setState(x);
    });
    // The states are written first so that the node values computed here reflect them.
    return calcOutput(t, u);
  }

  /**
   * @param x
   *          連続状態の下に離散状態を並べた状態
   */
  @Override
  public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
    final int size = getContinuousStateSize();
    // Example: continuous size 2 and a 5-row x give rows 1–2 as xc and rows 3–5 as xd. When there
    // is no discrete state, xd is an empty column.
    return outputEquation(t, size == 0 ? new DoubleMatrix(0, 1) : x.getRowVectors(1, size), size == x.getRowSize() ? new DoubleMatrix(0, 1) : x.getRowVectors(size + 1, x.getRowSize()), u);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleMatrix inputOutputEquation(double t, DoubleMatrix xc, DoubleMatrix xd) throws SolverStopException {
    final DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
    // The block is evaluated at a zero input, and that zero input is stacked above the outputs.
    return u.appendDown(outputEquation(t, xc, xd, u));
  }

  /**
   * 連続状態の微分を、直前に計算したノードの値から求めます。
   */
  @Override
  public DoubleMatrix differentialEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix inputOutput) throws SolverStopException {
    DoubleMatrix dx = new DoubleMatrix(0, 1);
    for(DoubleContinuousExplicitDynamicSystem system : this.continuousDynamicSystems) {
      // Reads each element's current state and the node values from the last output evaluation,
      // not xc, which is why the state must have been written by outputEquation first.
      dx = dx.appendDown(system.stateEquation(t, system.getState(), getInputNodeValueOf((DoubleSystemOperator)system)));
    }
    return dx;
  }

  /**
   * 次の離散状態を、直前に計算したノードの値から求めます。サンプリング点にいない離散時間動的システムの離散状態は変えません。
   */
  @Override
  public DoubleMatrix differenceEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix inputOutput) throws SolverStopException {
    final List<DoubleMatrix> x = split(this.discreteDynamicSystems, xd);
    DoubleMatrix next = new DoubleMatrix(0, 1);
    for(int i = 0; i < x.size(); i++) {
      final DoubleDiscreteDynamicSystem system = this.discreteDynamicSystems.get(i);
      // Off a sampling point, an element's slice passes through unchanged, so its discrete state
      // holds until the next sample.
      next = next.appendDown(system.isAtSamplingPoint() ? system.differenceEquation(t, x.get(i), getInputNodeValueOf((DoubleSystemOperator)system)) : x.get(i));
    }
    return next;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleMatrix continuousStateEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix u) throws SolverStopException {
    // The output is discarded; the call is made for its effect on element states and node values.
    outputEquation(t, xc, xd, u);
    return differentialEquation(t, xc, xd, u);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DoubleMatrix discreteStateEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix u) throws SolverStopException {
    // Same order as the continuous case: the states and node values are refreshed before the next
    // discrete state is computed.
    outputEquation(t, xc, xd, u);
    return differenceEquation(t, xc, xd, u);
  }

  @Override
  public DoubleMatrix getContinuousInitialState() {
    // The initial flag picks each element's initial state instead of its current state.
    return stack(this.continuousDynamicSystems, true);
  }

  @Override
  public DoubleMatrix getDiscreteInitialState() {
    return stack(this.discreteDynamicSystems, true);
  }

  @Override
  public void setContinuousInitialState(DoubleMatrix continuousInitialState) {
    // Splits by the current state sizes of the elements, so the column must match the continuous
    // state size.
    distribute(this.continuousDynamicSystems, continuousInitialState, DoubleDynamicSystem::setInitialState);
  }

  @Override
  public void setDiscreteInitialState(DoubleMatrix discreteInitialState) {
    distribute(this.discreteDynamicSystems, discreteInitialState, DoubleDynamicSystem::setInitialState);
  }

  @Override
  public DoubleMatrix getContinuousState() {
    return stack(this.continuousDynamicSystems, false);
  }

  @Override
  public DoubleMatrix getDiscreteState() {
    return stack(this.discreteDynamicSystems, false);
  }

  @Override
  public void setContinuousState(DoubleMatrix continuousState) {
    distribute(this.continuousDynamicSystems, continuousState, DoubleDynamicSystem::setState);
  }

  @Override
  public void setDiscreteState(DoubleMatrix discreteState) {
    distribute(this.discreteDynamicSystems, discreteState, DoubleDynamicSystem::setState);
  }

  @Override
  public int getContinuousStateSize() {
    // The size is recomputed from the elements on each call rather than cached.
    return size(this.continuousDynamicSystems);
  }

  @Override
  public int getDiscreteStateSize() {
    return size(this.discreteDynamicSystems);
  }
}
