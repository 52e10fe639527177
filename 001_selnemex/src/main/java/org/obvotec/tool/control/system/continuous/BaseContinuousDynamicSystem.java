/*
 * Supplies the shared state handling for a continuous-time dynamic block. The constructor records
 * the input, output and state sizes, creates an initial state of stateVarNumber rows and keeps a
 * copy of it as the current state. initialize copies the initial state back into the current
 * state, so a run starts from it. For the solver, differentialEquation takes the input rows from
 * the combined input/output vector and hands them to stateEquation, which each subclass supplies.
 * inputOutputEquation evaluates the output for blocks without direct feedthrough. The getters and
 * setters for the two state matrices work on copies, so callers never share a matrix with the
 * block.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 連続時間動的システムのベースクラスです.
 */
public abstract class BaseContinuousDynamicSystem extends SystemOperator implements ContinuousDynamicSystem {
  /** 初期状態 */
  private Matrix initialState;
  /** 現在の状態 */
  private Matrix state;

  /** 状態変数の個数 */
  private int stateNumber;

  /**
   * このシステムを構築します.
   * 
   * @param inputVarNumber 入力数
   * @param outputVarNumber 出力数
   * @param stateVarNumber 状態変数の数
   */
  public BaseContinuousDynamicSystem(int inputVarNumber, int outputVarNumber, int stateVarNumber) {
    setInputSize(inputVarNumber);
    setOutputSize(outputVarNumber);
    setStateSize(stateVarNumber);
    setDynamic(true);

    // A block with no inputs is marked as not forced; with inputs, the forced flag keeps whatever
    // value SystemOperator gives it.
    if (inputVarNumber == 0) {
      setForcedSystem(false);
    }
    initialState = new DoubleMatrix(stateVarNumber, 1);
    // The current state starts as a separate copy of the initial state, so integrating the state
    // later does not alter the stored initial state.
    this.state = (Matrix)initialState.clone();
  }

  /**
   * System のインスタンスを初期化します.
   */
  @Override
  public void initialize() {
    // getInitialState already returns a copy and setState copies again, so later steps on the
    // current state never reach the stored initial state.
    setState(this.getInitialState());
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.SystemOperator#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    // Fields of SystemOperator are compared first; only then are the initial state and the current
    // state compared, with null equal only to null.
    if(!super.equals(o)) {
      return false;
    }
    if(o == null) {
      return false;
    }

    // An exact class match is required, not instanceof, so a subclass instance is never equal to
    // an instance of its parent class.
    if(o.getClass() != this.getClass()) {
      return false;
    }
    final BaseContinuousDynamicSystem castedObj = (BaseContinuousDynamicSystem)o;

    return (this.initialState == null ? castedObj.initialState == null : this.initialState.equals(castedObj.initialState)) && (this.state == null ? castedObj.state == null : this.state.equals(castedObj.state));
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.SystemOperator#hashCode()
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    // Mixes in the same two matrices that equals compares, using the usual multiplier of 31.
    hashCode = 31 * hashCode + (this.initialState == null ? 0 : this.initialState.hashCode());
    hashCode = 31 * hashCode + (this.state == null ? 0 : this.state.hashCode());
    return hashCode;
  }

  /**
   * {@inheritDoc}
   * 
   * @see org.obvotec.tool.control.system.SystemOperator#clone()
   */
  @Override
  public BaseContinuousDynamicSystem clone() {
    BaseContinuousDynamicSystem inst = (BaseContinuousDynamicSystem)super.clone();

    // The matrices are cloned for the copy so that the clone and the original hold independent
    // states; setInitialState and setState clone once more.
    inst.setInitialState(this.getInitialState() == null ? null : (Matrix)this.getInitialState().clone());
    inst.setState(this.getState() == null ? null : (Matrix)this.getState().clone());
    return inst;
  }


  /**
   * 初期状態を設定します.
   * 
   * @see org.obvotec.tool.control.system.ContinuousDynamicSystem#setInitialState(org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public void setInitialState(Matrix initialState) {
    // Stores a copy, so later changes to the caller's matrix do not reach the block; a null
    // argument throws NullPointerException from the clone call.
    this.initialState = (Matrix)initialState.clone();
  }

  /**
   * 初期状態を取得します.
   * 
   * @see org.obvotec.tool.control.system.ContinuousDynamicSystem#getInitialState()
   */
  @Override
  public Matrix getInitialState() {
    if(this.initialState == null) {
      return null;
    }
    // Returns a copy, so callers cannot change the stored initial state through the result.
    return (Matrix)this.initialState.clone();
  }

  /**
   * 現在の状態を取得します.
   * 
   * @see org.obvotec.tool.control.system.ContinuousDynamicSystem#getState()
   */
  @Override
  public Matrix getState() {
    if(this.state == null) {
      return null;
    }
    return (Matrix)this.state.clone();
  }

  /**
   * 現在の状態を設定します.
   * 
   * @see org.obvotec.tool.control.system.ContinuousDynamicSystem#setState(org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public void setState(Matrix state) {
    // Keeps a copy, like setInitialState; the row count is not checked against the state size.
    this.state = (Matrix)state.clone();
  }

  /**
   * 微分方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#differentialEquation(double, org.obvotec.nfc.matrix.Matrix, org.obvotec.nfc.matrix.Matrix)
   */
  public final Matrix differentialEquation(double time, Matrix x, Matrix inputOutput) throws SolverStopException {
    // The combined vector holds the inputs in its first getInputSize rows, counted from 1, with
    // the outputs below; for two inputs and one output, rows 1 and 2 become u.
    Matrix u = inputOutput.getRowVectors(1, getInputSize());
    return stateEquation(time, x, u);
  }

  /**
   * 入力・出力方程式です.
   * 
   * @see org.obvotec.nfc.ode.DifferentialSystem#inputOutputEquation(double, org.obvotec.nfc.matrix.Matrix)
   */
  public Matrix inputOutputEquation(double time, Matrix x) throws SolverStopException {
    // A block whose output depends on its input cannot produce that output from the state alone,
    // so the solver is stopped here.
    if(hasDirectFeedthrough()) {
      throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.0")); //$NON-NLS-1$
    } else {
      // The input part of the result is a new column of getInputSize rows; the output from
      // outputEquation(time, x) is stacked below it, giving the layout that differentialEquation
      // reads.
      DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
      Matrix y = outputEquation(time, x);
      return u.appendDown(y);
    }
  }

  /**
   * 直達項をもつ出力方程式です.
   * 
   * @see org.obvotec.tool.control.system.ContinuousDynamicSystem#outputEquation(double, org.obvotec.nfc.matrix.Matrix,
   *      org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix outputEquation(double time, Matrix x, Matrix u) throws SolverStopException {
    // Default for subclasses that do not override it: a block with direct feedthrough must supply
    // this overload, or any call stops the solver.
    throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.1")); //$NON-NLS-1$
  }

  /**
   * 直達項をもたない出力方程式です.
   * 
   * @see org.obvotec.tool.control.system.ContinuousDynamicSystem#outputEquation(double, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public Matrix outputEquation(double time, Matrix x) throws SolverStopException {
    // Default that stops the solver; a subclass without direct feedthrough must override this,
    // since inputOutputEquation calls it.
    throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.2")); //$NON-NLS-1$
  }

  /**
   * 状態変数の個数を返します.
   * 
   * @see org.obvotec.tool.control.system.ModelSystem#getStateNumber()
   */
  @Override
  public int getStateNumber() {
    // Returns the number kept by setStateNumber, which is separate from the state size given to
    // the constructor.
    return this.stateNumber;
  }

  /**
   * 状態変数の個数をセットします.
   * 
   * @see org.obvotec.tool.control.system.ModelSystem#setStateNumber(int)
   */
  @Override
  public void setStateNumber(int stateVarNumber) {
    this.stateNumber = stateVarNumber;
  }
}
