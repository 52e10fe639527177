/*
 * Extends the dynamic block diagram so an ODE solver can locate the discontinuities and pieces of
 * piecewise sub-blocks; the constructor collects piecewise differential and piecewise continuous
 * algebraic sub-blocks from the block array. getDiscontinuousPoint evaluates the diagram at two
 * time and state pairs, records each such sub-block's input, and its state for differential ones,
 * asks each sub-block for its own discontinuous point and returns the smallest. getPiece evaluates
 * the diagram once and concatenates the pieces of the differential sub-blocks, then those of the
 * algebraic ones. Both methods put the original state back afterwards.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 区分的連続ブロック連続時間動的システムです.
 */
public class BlockPiecewiseContinuousDynamicSystem extends BlockContinuousDynamicSystem implements PiecewiseDifferentialSystem {

  /** 区分的定微分システム */
  private List<PiecewiseDifferentialSystem> piecewiseDifferentialSystems = new ArrayList<PiecewiseDifferentialSystem>();

  /** 区分的連続代数システム */
  private List<PiecewiseContinuousAlgebraicSystem> piecewiseContinuousAlgebraicSystems = new ArrayList<PiecewiseContinuousAlgebraicSystem>();

  /**
   * 区分的連続ブロック連続時間動的システムを構築します.
   * 
   * @param blockArray ブロック配列
   * @param inputNodeList 入力ノードのリスト
   * @param outputNodeList 出力ノードのリスト
   */
  public BlockPiecewiseContinuousDynamicSystem(SystemOperator[][] blockArray, List<Integer> inputNodeList, List<Integer> outputNodeList) {
    // Both lists are filled from the block array after the super constructors have finished with
    // it.
    super(blockArray, inputNodeList, outputNodeList);

    // 区分的定微分システムの準備
    setupPiecewiseDifferentialSystems();
    // 区分的連続システムの準備
    setupPiecewiseContinuousAlgebraicSystems();
  }

  /**
   * 不連続な場合の1つの時刻を返します.
   * 
   * @param time1 時刻1
   * @param state1 状態1
   * @param inputOutput1 入出力値1
   * @param time2 時刻2
   * @param state2 状態2
   * @param inputOutput2 入出力値2
   * @return 不連続点
   * @throws SolverStopException ソルバを終了する場合
   * @see org.obvotec.nfc.ode.PiecewiseDifferentialSystem#getDiscontinuousPoint(double, org.obvotec.nfc.matrix.Matrix, org.obvotec.nfc.matrix.Matrix, double, org.obvotec.nfc.matrix.Matrix,
   *      org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public double getDiscontinuousPoint(double time1, Matrix state1, Matrix inputOutput1, double time2, Matrix state2, Matrix inputOutput2) throws SolverStopException {

    // getState returns the stacked state of all continuous dynamic sub-blocks; it is kept so it
    // can be put back after the two evaluations.
    Matrix originalState = this.getState();

    // 状態1に対応したノード値の計算
    outputEquation(time1, state1);
    // 各システムの入力値及び状態の抽出
    List<Matrix> diffInput1 = getDifferentialSystemInputs();
    // The helpers clone each value, so the evaluation at time2 cannot overwrite what was captured
    // for time1.
    List<Matrix> diffState1 = getDifferentialSystemStates();
    List<Matrix> alebraicInput1 = getContinuousSystemInputs();

    // 状態2に対応したノード値の計算
    outputEquation(time2, state2);
    // 各システムの入力値及び状態の抽出
    List<Matrix> diffInput2 = getDifferentialSystemInputs();
    // Values are captured in the order of the sub-block lists, so index i in each list refers to
    // the same sub-block.
    List<Matrix> diffState2 = getDifferentialSystemStates();
    List<Matrix> alebraicInput2 = getContinuousSystemInputs();

    // 各区分的定微分システムの不連続点を取得
    List<Double> diffSystemsDiscontinuousPoints = getDiscontinuousPoints(time1, diffState1, diffInput1, time2, diffState2, diffInput2);

    // 各区分的連続システムの不連続点を取得
    List<Double> continuousSystemDiscontinuousPoints = getDiscontinuousPoints(time1, alebraicInput1, time2, alebraicInput2);

    // 不連続点を結合
    List<Double> discontinuousPoints = diffSystemsDiscontinuousPoints;
    // The algebraic points are appended to the differential ones; the differential list is reused,
    // not copied.
    discontinuousPoints.addAll(continuousSystemDiscontinuousPoints);

    // Restores both the diagram state and the node values at time1; otherwise the evaluation at
    // time2 would remain in place.
    outputEquation(time1, originalState);

    // Sorting ascending puts the smallest point first: for points 0.3, 0.1 and 0.25 the result is
    // 0.1. With no piecewise sub-block the array is empty, and index 0 throws
    // ArrayIndexOutOfBoundsException.
    Double[] points = discontinuousPoints.toArray(new Double[discontinuousPoints.size()]);
    // 最小値を取得
    Arrays.sort(points);
    return points[0];
  }

  /**
   * 連続代数システムの不連続点を取得します.
   * 
   * @param time1 時刻1
   * @param alebraicInput1 入力値1
   * @param time2 時刻2
   * @param alebraicInput2 入力値2
   * @return 不連続点リスト
   * @throws SolverStopException ソルバを終了する場合
   */
  private List<Double> getDiscontinuousPoints(double time1, List<Matrix> alebraicInput1, double time2, List<Matrix> alebraicInput2) throws SolverStopException {
    List<Double> discontinousPoints = new ArrayList<Double>();

    // The lists are read in parallel by index, so both input lists need one entry per algebraic
    // sub-block, as getContinuousSystemInputs builds them.
    for(int i = 0; i < piecewiseContinuousAlgebraicSystems.size(); i++) {
      PiecewiseContinuousAlgebraicSystem system = piecewiseContinuousAlgebraicSystems.get(i);
      Matrix input1 = alebraicInput1.get(i);
      Matrix input2 = alebraicInput2.get(i);

      discontinousPoints.add(system.getDiscontinuousPoint(time1, input1, time2, input2));
    }

    return discontinousPoints;
  }

  /**
   * 微分システムの不連続点を取得します.
   * 
   * @param time1 時刻1
   * @param diffState1 状態1
   * @param diffInput1 入力値1
   * @param time2 時刻2
   * @param diffState2 状態2
   * @param diffInput2 入力値2
   * @return 不連続点リスト
   * @throws SolverStopException ソルバを終了する場合
   */
  private List<Double> getDiscontinuousPoints(double time1, List<Matrix> diffState1, List<Matrix> diffInput1, double time2, List<Matrix> diffState2, List<Matrix> diffInput2) throws SolverStopException {
    int count = 1;
    List<Double> discontinousPoints = new ArrayList<Double>();
    
    for(int i = 0; i < piecewiseDifferentialSystems.size(); i++) {
      PiecewiseDifferentialSystem system = piecewiseDifferentialSystems.get(i);
      Matrix state1 = diffState1.get(i);
      Matrix state2 = diffState2.get(i);
      Matrix input1 = diffInput1.get(i);
      Matrix input2 = diffInput2.get(i);

      int stateSize = ((SystemOperator)system).getStateSize();

      // Each differential sub-block receives only its own state and input, not the stacked vectors
      // of the diagram.
      discontinousPoints.add(system.getDiscontinuousPoint(time1, state1, input1, time2, state2, input2));

      count += stateSize;
    }

    return discontinousPoints;
  }

  /**
   * 各連続システムの入力値を取得します.
   * 
   * @return 各システムの入力値リスト
   */
  private List<Matrix> getContinuousSystemInputs() {
    List<Matrix> inputs = new ArrayList<Matrix>();
    for(PiecewiseContinuousAlgebraicSystem system : piecewiseContinuousAlgebraicSystems) {
      // Cloned because the node values change on the next evaluation, while the captured input
      // must keep its value.
      inputs.add((Matrix)super.getInputNodeValueOf((SystemOperator)system).clone());
    }
    return inputs;
  }

  /**
   * 各微分システムの入力値を取得します.
   * 
   * @return 各システムの入力値リスト
   */
  private List<Matrix> getDifferentialSystemInputs() {
    List<Matrix> inputs = new ArrayList<Matrix>();
    for(PiecewiseDifferentialSystem system : piecewiseDifferentialSystems) {
      inputs.add((Matrix)super.getInputNodeValueOf((SystemOperator)system).clone());
    }
    return inputs;
  }

  /**
   * 各微分システムの状態ベクトルを取得します.
   * 
   * @return 各システムの状態ベクトルリスト
   */
  private List<Matrix> getDifferentialSystemStates() {
    List<Matrix> states = new ArrayList<Matrix>();
    for(PiecewiseDifferentialSystem system : piecewiseDifferentialSystems) {
      // Each piecewise differential sub-block must also be a ContinuousDynamicSystem, or this cast
      // throws ClassCastException.
      states.add((Matrix)((ContinuousDynamicSystem)system).getState().clone());
    }
    return states;
  }

  /**
   * 不連続な場合のピースを取得します.
   * 
   * @param time 時刻
   * @param state 状態ベクトル
   * @param inputOutput 入出力値
   * @return 不連続な場合のピース
   * @throws SolverStopException ソルバを終了する場合
   * @see org.obvotec.nfc.ode.PiecewiseDifferentialSystem#getPiece(double, org.obvotec.nfc.matrix.Matrix, org.obvotec.nfc.matrix.Matrix)
   */
  @Override
  public List<Integer> getPiece(double time, Matrix state, Matrix inputOutput) throws SolverStopException {
    // Saved so that state and node values can be restored once the pieces have been read.
    Matrix originalState = this.getState();
    
    // 指定時刻での内部の状態ベクトルの更新
    setState(state);
    // ノード値の更新
    calcNodeValue(time);
    
    // 各微分システムの状態を取得
    List<Matrix> states = getDifferentialSystemStates();
    
    // 微分システムの場合のピース
    List<Integer> diffSystemPieces = getPieces(time, states);
    // 連続システムの場合のピース
    List<Integer> contSystemPieces = getPieces(time);

    // Restoring the state and recomputing the node values at the same time leaves the diagram as
    // it would be for the original state.
    setState(originalState);
    calcNodeValue(time);

    List<Integer> pieces = diffSystemPieces;
    // Differential pieces come first, then algebraic ones, each in list order, so the layout is
    // the same on every call.
    pieces.addAll(contSystemPieces);
    return pieces;
  }

  /**
   * 区分的連続代数システムのピースを取得します.
   * 
   * @param time 時刻
   * @return ピースのリスト
   * @throws SolverStopException ソルバを終了する場合
   */
  private List<Integer> getPieces(double time) throws SolverStopException {
    List<Integer> pieces = new ArrayList<Integer>();
    for(PiecewiseContinuousAlgebraicSystem system : piecewiseContinuousAlgebraicSystems) {
      // Each algebraic sub-block gets only the time and its input from the node values that
      // getPiece has just computed.
      pieces.addAll(system.getPiece(time, getInputNodeValueOf((SystemOperator)system)));
    }
    return pieces;
  }

  /**
   * 区分的微分システムのピースを取得します.
   * 
   * @param time 時刻
   * @param states 各微分システムの状態ベクトルリスト
   * @return ピースのリスト
   * @throws SolverStopException ソルバを終了する場合
   */
  private List<Integer> getPieces(double time, List<Matrix> states) throws SolverStopException {
    List<Integer> pieces = new ArrayList<Integer>();
    for(int i = 0; i < piecewiseDifferentialSystems.size(); i++) {
      PiecewiseDifferentialSystem system = piecewiseDifferentialSystems.get(i);
      Matrix state = states.get(i);

      // States come from the list captured by getPiece; index i matches the i-th differential
      // sub-block.
      pieces.addAll(system.getPiece(time, state, getInputNodeValueOf((SystemOperator)system)));
    }
    return pieces;
  }

  /**
   * 区分的微分システムリストをセットアップします.
   */
  private void setupPiecewiseDifferentialSystems() {
    piecewiseDifferentialSystems.clear();

    int n = getNodeSize();

    // Scans the block array in the same order as setupContinuousDynamicSystems, so differential
    // sub-blocks keep the relative order they have in the dynamic list.
    for(int j = 0; j < n; j++) {
      for(int i = 0; i < n; i++) {
        SystemOperator systemOperator = getSystemOperator(j, i);
        if(systemOperator instanceof PiecewiseDifferentialSystem) {
          this.piecewiseDifferentialSystems.add((PiecewiseDifferentialSystem)systemOperator);
        }
      }
    }
  }

  /**
   * 区分的連続システムリストをセットアップします.
   */
  private void setupPiecewiseContinuousAlgebraicSystems() {
    piecewiseContinuousAlgebraicSystems.clear();

    int n = getNodeSize();

    for(int j = 0; j < n; j++) {
      for(int i = 0; i < n; i++) {
        SystemOperator systemOperator = getSystemOperator(j, i);
        // A sub-block that implements both piecewise interfaces appears in this list and in the
        // differential list.
        if(systemOperator instanceof PiecewiseContinuousAlgebraicSystem) {
          this.piecewiseContinuousAlgebraicSystems.add((PiecewiseContinuousAlgebraicSystem)systemOperator);
        }
      }
    }
  }
}
