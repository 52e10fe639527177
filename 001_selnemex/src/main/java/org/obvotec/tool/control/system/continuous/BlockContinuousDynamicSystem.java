/*
 * Treats a block diagram as one continuous-time dynamic system whose state vector is the
 * concatenation of the states of its continuous dynamic sub-blocks, in the order of
 * continuousDynamicSystems. setState and setInitialState split an incoming vector into consecutive
 * slices for the sub-blocks, and getState and getInitialState rebuild it by stacking. The output
 * equations write the state into the sub-blocks, clear the node values, set the diagram inputs and
 * propagate them through calcNodeValue. stateEquation does not recompute node values, so each
 * sub-block's input is whatever the most recent output evaluation left.
 */
package org.obvotec.tool.control.system.continuous;

import java.text.MessageFormat;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * ブロック連続時間動的システムのクラスです.
 */
public class BlockContinuousDynamicSystem extends BlockContinuousSystem implements ContinuousDynamicSystem {
  /** 状態変数の個数 */
  private int number;

  /**
   * ブロック連続時間動的システムを構築します.
   * 
   * @param blockArray ブロック配列
   * @param inputNodeList 入力ノードのリスト
   * @param outputNodeList 出力ノードのリスト
   */
  public BlockContinuousDynamicSystem(SystemOperator[][] blockArray, List<Integer> inputNodeList, List<Integer> outputNodeList) {
    // The super constructor fills continuousDynamicSystems, which calcStateSize depends on.
    super(blockArray, inputNodeList, outputNodeList);

    setStateSize(calcStateSize());
    setDynamic(true);
  }

  /**
   * 状態変数の次元を計算します.
   * 
   * @return 状態変数の次元
   */
  private int calcStateSize() {
    // Sums the state sizes of the continuous dynamic sub-blocks; for sub-blocks of size 2 and 3,
    // the diagram's state has 5 rows.
    int stateSize = 0;

    for(ContinuousDynamicSystem system : continuousDynamicSystems) {
      stateSize += ((SystemOperator)system).getStateSize();
    }

    return stateSize;
  }

  /**
   * 初期ベクトルを返します.
   * 
   * @see org.obvotec.tool.control.system.DynamicSystem#getInitialState()
   */
  @Override
  public Matrix getInitialState() {
    // Starts from an empty column of 0 rows, so the first appendDown yields the first sub-block's
    // vector; with no sub-blocks the result stays empty.
    Matrix x = new DoubleMatrix(0, 1);
    if(this.continuousDynamicSystems == null) return x;

    // 各動的システムの初期ベクトルを連結
    for(ContinuousDynamicSystem system : continuousDynamicSystems) {
      x = x.appendDown(system.getInitialState());
    }

    return x;
  }

  /**
   * 状態ベクトルを返します.
   * 
   * @see org.obvotec.tool.control.system.DynamicSystem#getState()
   */
  @Override
  public Matrix getState() {
    Matrix x = new DoubleMatrix(0, 1);
    if(this.continuousDynamicSystems == null) return x;

    // 各動的システムの状態ベクトルを連結
    for(ContinuousDynamicSystem system : continuousDynamicSystems) {
      x = x.appendDown(system.getState());
    }

    return x;
  }

  /**
   * 初期ベクトルを設定します.
   * 
   * @see org.obvotec.tool.control.system.DynamicSystem#setInitialState(org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public void setInitialState(Matrix initialState) {
    if(this.continuousDynamicSystems == null) return;

    int initialStateSize = 0; // 全システムの状態変数の個数

    // Row indices start at 1; for sub-blocks of size 2, 0 and 3 with a 5-row argument, the first
    // gets rows 1 to 2, the second is skipped and the third gets rows 3 to 5.
    int count = 1;
    for(ContinuousDynamicSystem system : this.continuousDynamicSystems) {
      int stateSize = ((SystemOperator)system).getStateSize();
      if(stateSize > 0) {
        int endIndex = count + stateSize - 1;
        // A vector too short for the next slice throws, naming the sub-block's class; sub-blocks
        // before it have already received their slices.
        if(endIndex > initialState.getRowSize()) {
          throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), system.getClass().getName())); //$NON-NLS-1$
        }
        system.setInitialState(initialState.getSubVector(count, endIndex));
        count = count + stateSize;
        initialStateSize += stateSize;
      }
    }

    // 引数の次元が不正のとき例外を投げる
    if(initialState.getRowSize() != initialStateSize) {
      // Reached when the vector has more rows than all sub-blocks use together, for example 6 rows
      // against a total of 5.
      throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), initialState.getRowSize(), initialStateSize)); //$NON-NLS-1$
    }
  }

  /**
   * 状態ベクトルを設定します.
   * 
   * @see org.obvotec.tool.control.system.DynamicSystem#setState(org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public void setState(Matrix state) {
    if(this.continuousDynamicSystems == null) return;

    int stateSize = 0; // 全システムの状態変数の個数

    // Same slicing as setInitialState, applied to each sub-block's current state; with an empty
    // list, any argument with rows fails the size check below.
    int count = 1;
    for(ContinuousDynamicSystem system : this.continuousDynamicSystems) {
      int systemStateSize = ((SystemOperator)system).getStateSize();
      if(systemStateSize > 0) {
        int endIndex = count + systemStateSize - 1;
        if(endIndex > state.getRowSize()) {
          throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), system.getClass().getName())); //$NON-NLS-1$
        }
        system.setState(state.getSubVector(count, endIndex));
        count = count + systemStateSize;
        stateSize += systemStateSize;
      }
    }

    // 引数の次元が不正のとき例外を投げる
    if(state.getRowSize() != stateSize) {
      throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), state.getRowSize(), stateSize)); //$NON-NLS-1$
    }
  }

  /**
   * 状態方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#stateEquation(double, org.obvotec.nfc.matrix.Matrix, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix stateEquation(double time, Matrix x, Matrix u) throws SolverStopException {
    // Distributes x into the sub-blocks first, so each system.getState() below returns that
    // sub-block's slice of x.
    setState(x);

    Matrix dx = new DoubleMatrix(0, 1);
    // 各動的システムの微分ベクトルを連結
    for(ContinuousDynamicSystem system : continuousDynamicSystems) {
      // Derivatives are stacked in list order, matching the state layout; each sub-block's input
      // is read from the current node values.
      dx = dx.appendDown(system.stateEquation(time, system.getState(), super.getInputNodeValueOf((SystemOperator)system)));
    }

    return dx;
  }

  /**
   * 直達項をもたない出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#outputEquation(double, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix outputEquation(double time, Matrix x) throws SolverStopException {
    setState(x);

    // Clears the node values left by the previous evaluation before the new propagation.
    resetNodeValue();
    // This overload has no input argument, so a new column of input size is used as the diagram
    // input.
    super.setInputNodeValue(new DoubleMatrix(getInputSize(), 1));

    // Propagates values through the diagram; the output hooks in BlockContinuousSystem read the
    // time stored by this call.
    calcNodeValue(time);

    return this.getOutputNodeValue();

  }

  /**
   * 直達項をもつ出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#outputEquation(double, org.obvotec.nfc.matrix.Matrix, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix outputEquation(double time, Matrix x, Matrix u) throws SolverStopException {
    setState(x);

    resetNodeValue();
    // Same sequence as the two-argument overload, except that the diagram input is the given u.
    super.setInputNodeValue(u);

    calcNodeValue(time);

    return this.getOutputNodeValue();
  }

  /**
   * 微分方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#differentialEquation(double, org.obvotec.nfc.matrix.Matrix, org.obvotec.nfc.matrix.Matrix)
   */
  public Matrix differentialEquation(double time, Matrix x, Matrix inputOutput) throws SolverStopException {
    // Reads the first getInputSize rows of the combined input/output vector as u, the same layout
    // that inputOutputEquation builds.
    Matrix u = inputOutput.getSubVector(1, getInputSize());
    return stateEquation(time, x, u);
  }

  /**
   * 入力・出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#inputOutputEquation(double, org.obvotec.nfc.matrix.Matrix)
   */
  public Matrix inputOutputEquation(double time, Matrix x) throws SolverStopException {
    // Unlike BaseContinuousDynamicSystem, no direct feedthrough check is made; the input part is a
    // new column of input size stacked above the output.
    DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
    Matrix y = outputEquation(time, x);
    return u.appendDown(y);
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.SystemOperator#initialize()
   */
  @Override
  public void initialize() {
    // The parent is initialized first; then the stacked initial state is split so that each
    // sub-block's current state is set from it.
    super.initialize();
    setState(this.getInitialState());
  }

  /**
   * システムの状態変数の個数を返します.
   * 
   * @see org.obvotec.tool.control.system.ModelSystem#getStateNumber()
   */
  @Override
  public int getStateNumber() {
    // Returns the number set by setStateNumber, not the state size computed in the constructor.
    return this.number;
  }

  /**
   * システムの状態変数の番号を設定します.
   * 
   * @see org.obvotec.tool.control.system.ModelSystem#setStateNumber(int)
   */
  @Override
  public void setStateNumber(int number) {
    this.number = number;
  }
}
