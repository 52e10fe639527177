/*
 * Adapts the generic block diagram to continuous time. It collects the continuous dynamic
 * sub-blocks, stores the evaluation time for the output hooks that BlockSystem calls during node
 * propagation, and builds replacement linear systems without a D matrix. Callers use
 * calcNodeValue(time) rather than the form without arguments, so that the hooks see the right
 * time. The order of the dynamic sub-block list fixes how subclasses stack states.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.system.BlockSystem;
import org.obvotec.tool.control.system.DynamicSystem;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.StaticSystem;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 連続系ブロック線図のクラスです。
 */
public abstract class BlockContinuousSystem extends BlockSystem {
  /** 現在の時刻 */
  private double time;

  /** 連続時間動的システムリスト */
  protected List<ContinuousDynamicSystem> continuousDynamicSystems = new ArrayList<ContinuousDynamicSystem>();

  /**
   * 連続系ブロック線図を構築します.
   * 
   * @param blockArray ブロック配列
   * @param inputNodeList 入力ノードのリスト
   * @param outputNodeList 出力ノードのリスト
   */
  public BlockContinuousSystem(SystemOperator[][] blockArray, List<Integer> inputNodeList, List<Integer> outputNodeList) {
    // After BlockSystem has stored the diagram, the dynamic list is filled before the feedthrough
    // separation, because replaceDynamicSystemList only succeeds for systems already in the list.
    super(blockArray, inputNodeList, outputNodeList);

    // 連続時間動的システムリストの設定
    setupContinuousDynamicSystems();

    // 入力直達項をもつブロックと,もたないブロックを分離
    separateDirectFeedthroughAndNonDirectFeedthrough();
  }

  /**
   * 連続時間動的システムリストを設定します.
   */
  private void setupContinuousDynamicSystems() {
    // Clearing first means a repeated call does not leave entries from an earlier scan.
    continuousDynamicSystems.clear();

    int n = getNodeSize();

    // Scans every cell of the n-by-n block array with the first index in the outer loop; a
    // sub-block found in two cells is added twice, and empty cells are skipped because instanceof
    // is false for null.
    for(int j = 0; j < n; j++) {
      for(int i = 0; i < n; i++) {
        SystemOperator systemOperator = getSystemOperator(j, i);
        if(systemOperator instanceof ContinuousDynamicSystem) {
          continuousDynamicSystems.add((ContinuousDynamicSystem)systemOperator);
        }
      }
    }
  }

  /**
   * ノード値を計算します.
   * 
   * @param time 現在の時刻
   * @throws SolverStopException ソルバを終了させる場合
   */
  protected void calcNodeValue(double time) throws SolverStopException {
    // The time is kept in a field because the calcNodeValue of BlockSystem, which takes no
    // arguments, reaches the output hooks below without a time parameter.
    this.time = time;
    calcNodeValue();
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.BlockSystem#calcOutputOfDirectFeedthroughSystem(org.obvotec.tool.control.system.SystemOperator, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  protected Matrix calcOutputOfDirectFeedthroughSystem(SystemOperator system, Matrix u) throws SolverStopException {
    if(system instanceof DynamicSystem) {
      DynamicSystem dSystem = (DynamicSystem)system;
      // A dynamic sub-block with direct feedthrough uses its own current state and the input u;
      // any block that is not dynamic is cast to StaticSystem, and another type throws
      // ClassCastException.
      return dSystem.outputEquation(time, dSystem.getState(), u);
    } else {
      return ((StaticSystem)system).outputEquation(time, u);
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.BlockSystem#calcOutputOfNonDirectFeedthroughSystem(org.obvotec.tool.control.system.SystemOperator)
   */
  @Override
  protected Matrix calcOutputOfNonDirectFeedthroughSystem(SystemOperator system) throws SolverStopException {
    if(system instanceof DynamicSystem) {
      DynamicSystem dSystem = (DynamicSystem)system;
      return dSystem.outputEquation(time, dSystem.getState());
    } else {
      return ((StaticSystem)system).outputEquation(time);
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.BlockSystem#createStrictlyProperLinearDynamicSystem(org.obvotec.tool.control.system.SystemOperator)
   */
  @Override
  protected SystemOperator createStrictlyProperLinearDynamicSystem(SystemOperator system) {
    // The replacement is built from A, B and C only, without D; the casts require a
    // LinearSystemOperator and, for the initial state, a ContinuousLinearDynamicSystem.
    LinearSystem ls = ((LinearSystemOperator)system).getLinearSystem();
    Matrix a = ls.getA();
    Matrix b = ls.getB();
    Matrix c = ls.getC();

    ContinuousLinearDynamicSystem ldsys = new ContinuousLinearDynamicSystem(a, b, c);
    ldsys.setInitialState(((ContinuousLinearDynamicSystem)system).getInitialState());
    return ldsys;
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.BlockSystem#replaceDynamicSystemList(org.obvotec.tool.control.system.SystemOperator,
   *      org.obvotec.tool.control.system.SystemOperator)
   */
  @Override
  protected boolean replaceDynamicSystemList(SystemOperator originalSystem, SystemOperator newSystem) {
    // The new system takes the same index, so the order of stacked states stays unchanged; false
    // means the original was not in the list.
    int index = continuousDynamicSystems.indexOf(originalSystem);
    if(index == -1) return false;
    continuousDynamicSystems.set(index, (ContinuousDynamicSystem)newSystem);
    return true;
  }
}
