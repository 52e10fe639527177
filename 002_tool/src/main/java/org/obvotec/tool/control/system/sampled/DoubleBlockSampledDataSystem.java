/*
 * Extends the block sampling system with continuous explicit dynamic blocks and supplies the
 * per-block output evaluations and replacements that the superclass declares. The constructor lets
 * the superclass collect the discrete and hold blocks. It then scans the node matrix for
 * continuous blocks and finally splits the blocks into direct and non-direct feedthrough. Output
 * evaluation goes through calcOutput, which stores the time in the shared time field before the
 * node values are computed, so each block output reads that time.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleDynamicSystem;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.DoubleStaticSystem;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.continuous.DoubleContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteLinearDynamicSystem;

/**
 * ブロック化サンプル時系列システムを表すクラス．
 * 
 */
public abstract class DoubleBlockSampledDataSystem extends DoubleBlockSamplingSystem {

  /** 連続時間動的システムのリスト */
  protected List<DoubleContinuousExplicitDynamicSystem> continuousDynamicSystems;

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
  public DoubleBlockSampledDataSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);
    // The list is assigned only after super(...) returns, so it is still null while the superclass
    // constructor runs. It must exist before the scan below fills it.
    this.continuousDynamicSystems = new ArrayList<DoubleContinuousExplicitDynamicSystem>();
    setupContinuousDynamicSystemList();
    // The feedthrough split runs last, once every block list, the continuous one included, has
    // been populated.
    separateDirectFeedthroughAndNonDirectFeedthrough();
  }

  /**
   * SystemListから適する物だけを取り出してcontinuousDynamicSystemsに加える．
   */
  private void setupContinuousDynamicSystemList() {
    // Clearing first makes a repeated call rebuild the list rather than append to it.
    this.continuousDynamicSystems.clear();

    final int size = getNodeSize();
    // Scans every cell of the square node matrix, so a system placed in several cells is added
    // once per cell.
    for(int row = 0; row < size; row++) {
      for(int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        if(system instanceof DoubleContinuousExplicitDynamicSystem)
          this.continuousDynamicSystems.add((DoubleContinuousExplicitDynamicSystem)system);
      }
    }
  }

  protected void calcNodeValue(double t) throws SolverStopException {
    // The time must be stored before the node calculation, because both calcOutputOf... overrides
    // read this field rather than taking t as an argument.
    this.time = t;
    calcNodeValue();
  }

  /**
   * 入力と各システムの状態からノードの値を計算します。
   * 
   * @param t
   *          時刻
   * @param u
   *          入力
   * @return 出力
   * @throws SolverStopException
   *           計算できない場合
   */
  protected DoubleMatrix calcOutput(double t, DoubleMatrix u) throws SolverStopException {
    // Values from the previous evaluation are cleared before the new inputs are placed on the
    // input nodes and the nodes are computed, so no stale node value is carried over.
    resetNodeValue();
    setInputNodeValue(u);
    calcNodeValue(t);
    return getOutputNodeValue();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected DoubleMatrix calcOutputOfDirectFeedthroughSystem(DoubleSystemOperator system, DoubleMatrix u) throws SolverStopException {

    // A dynamic block is evaluated from its current stored state plus the input. Dynamic is tested
    // first, so a system that is both dynamic and static takes this path.
    if(system instanceof DoubleDynamicSystem) {
      DoubleDynamicSystem dSystem = (DoubleDynamicSystem)system;
      return dSystem.outputEquation(this.time, dSystem.getState(), u);
    }

    if(system instanceof DoubleStaticSystem) {
      return ((DoubleStaticSystem)system).outputEquation(this.time, u);
    }

    // Any other operator type has no output equation to call here and stops the calculation with a
    // RuntimeException.
    throw new RuntimeException(Messages.getString("BlockSampledDataSystem.0")); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected DoubleMatrix calcOutputOfNonDirectFeedthroughSystem(DoubleSystemOperator system) throws SolverStopException {

    if(system instanceof DoubleDynamicSystem) {
      DoubleDynamicSystem dSystem = (DoubleDynamicSystem)system;
      // No input is passed, so the output depends on the time and the stored state only.
      return dSystem.outputEquation(this.time, dSystem.getState());
    }

    if(system instanceof DoubleStaticSystem) {
      return ((DoubleStaticSystem)system).outputEquation(this.time);
    }

    throw new RuntimeException(Messages.getString("BlockSampledDataSystem.1")); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected DoubleSystemOperator createStrictlyProperLinearDynamicSystem(DoubleSystemOperator system) {
    // Only A, B and C are taken and D is dropped, giving a strictly proper copy with the same
    // state. The casts require a DoubleLinearSystemOperator.
    DoubleMatrix a = ((DoubleLinearSystemOperator)system).getLinearSystem().getA();
    DoubleMatrix b = ((DoubleLinearSystemOperator)system).getLinearSystem().getB();
    DoubleMatrix c = ((DoubleLinearSystemOperator)system).getLinearSystem().getC();
    // A continuous block is cast to DoubleContinuousLinearDynamicSystem and any other block to
    // DoubleDiscreteLinearDynamicSystem. Any other concrete type throws ClassCastException at the
    // cast.
    if(system instanceof DoubleContinuousExplicitDynamicSystem) {
      DoubleContinuousLinearDynamicSystem newSystem = new DoubleContinuousLinearDynamicSystem(a, b, c);
      newSystem.setInitialState(((DoubleContinuousLinearDynamicSystem)system).getInitialState());
      return newSystem;
    }
    DoubleDiscreteLinearDynamicSystem newSystem = new DoubleDiscreteLinearDynamicSystem(a, b, c);
    newSystem.setSamplingInterval(((DoubleDiscreteLinearDynamicSystem)system).getSamplingInterval());
    // The interval, the sampling-point flag and the initial state are copied, so the new block
    // samples in step with the one it replaces.
    newSystem.setAtSamplingPoint(((DoubleDiscreteLinearDynamicSystem)system).isAtSamplingPoint());
    newSystem.setInitialState(((DoubleDiscreteLinearDynamicSystem)system).getInitialState());
    return newSystem;
  }

  /**
   * 
   * {@inheritDoc}
   */
  @Override
  protected boolean replaceDynamicSystemList(DoubleSystemOperator oldSystem, DoubleSystemOperator newSystem) {
    // The superclass handles discrete dynamic and hold blocks. The continuous list is searched
    // only when the superclass reports no match.
    if(super.replaceDynamicSystemList(oldSystem, newSystem)) return true;

    if(oldSystem instanceof DoubleContinuousExplicitDynamicSystem) {
      int index = this.continuousDynamicSystems.indexOf((DoubleContinuousExplicitDynamicSystem)oldSystem);
      // -1 means the old system is not registered; false is returned and the list is left
      // unchanged.
      if(index == -1) return false;
      this.continuousDynamicSystems.set(index, (DoubleContinuousExplicitDynamicSystem)newSystem);
      return true;
    }
    return false;
  }
}
