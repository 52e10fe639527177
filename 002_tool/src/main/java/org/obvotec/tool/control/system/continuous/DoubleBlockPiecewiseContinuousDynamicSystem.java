/*
 * Extends the explicit block system with the discontinuity handling of piecewise systems by
 * delegating to every piecewise differential and piecewise algebraic sub-system found in the block
 * matrix. To query the sub-systems at a given point, it temporarily moves the whole block to that
 * time and state, collects the sub-systems' inputs and states, and then returns the block to the
 * saved state. Both lists are filled by a row-major scan and the snapshots are built in list
 * order, so index i in a snapshot list belongs to sub-system i.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.DoublePiecewiseDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * 区分的な連続時間システムを表すクラスです。
 */
public class DoubleBlockPiecewiseContinuousDynamicSystem extends DoubleBlockContinuousExplicitDynamicSystem implements DoublePiecewiseDifferentialSystem {

  private List<DoublePiecewiseDifferentialSystem> piecewiseDifferentialSystems = new ArrayList<>();
  private List<DoublePiecewiseContinuousAlgebraicSystem> piecewiseContinuousAlgebraicSystems = new ArrayList<>();

  /**
   * {@link DoubleBlockPiecewiseContinuousDynamicSystem}を構築します。
   * @param elements 要素
   * @param inputNodes 入力ノードのリスト
   * @param outputNodes 出力ノードのリスト
   */
  public DoubleBlockPiecewiseContinuousDynamicSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);
    setupPiecewiseDifferentialSystems();
    setupPiecewiseContinuousAlgebraicSystems();
  }

  @Override
  public double getDiscontinuousPoint(double t1, DoubleMatrix state1, DoubleMatrix input1, double t2, DoubleMatrix state2, DoubleMatrix input2) throws SolverStopException {
    // The current block state is saved so the block can be returned to it after the two probe
    // evaluations.
    DoubleMatrix originalState = getState();
    
    // outputEquation brings the block to (t1, state1), so the node inputs and sub-states read next
    // belong to that point.
    outputEquation(t1, state1);
    // Taken with createClone before the block is moved on to (t2, state2).
    List<DoubleMatrix> differentialSystemInputs1 = getDifferentialSystemInputs();
    List<DoubleMatrix> differentialSystemStates1 = getDifferentialSystemStates();
    List<DoubleMatrix> continuousSystemInputs1 = getContinuousSystemInputs();
    
    outputEquation(t2, state2);
    List<DoubleMatrix> differentialSystemInputs2 = getDifferentialSystemInputs();
    List<DoubleMatrix> differentialSystemStates2 = getDifferentialSystemStates();
    List<DoubleMatrix> continuousSystemInputs2 = getContinuousSystemInputs();
    
    List<Double> differentialSystemDiscontinuousPoints = getDiscontinuousPoints(t1, differentialSystemStates1, differentialSystemInputs1, t2, differentialSystemStates2, differentialSystemInputs2);
    List<Double> continuousSystemDiscontinuousPoints = getDiscontinuousPoints(t1, continuousSystemInputs1, t2, continuousSystemInputs2);
    
    // The differential list is extended in place, so candidates from differential sub-systems come
    // first; the order does not matter because the array is sorted next.
    List<Double> discontinuousPoints = differentialSystemDiscontinuousPoints;
    discontinuousPoints.addAll(continuousSystemDiscontinuousPoints);
    
    // Back to the saved state at t1, the start of the interval.
    outputEquation(t1, originalState);
    
    // The earliest candidate among all sub-systems is returned, e.g. candidates 0.3 and 0.25 give
    // 0.25.
    Double[] p = discontinuousPoints.toArray(new Double[discontinuousPoints.size()]);
    Arrays.sort(p);
    
    return p[0];
  }

  /**
   * One candidate point per piecewise algebraic sub-system, from its inputs at both ends of the
   * interval; inputs1 and inputs2 must follow the order of piecewiseContinuousAlgebraicSystems.
   */
  private List<Double> getDiscontinuousPoints(double t1, List<DoubleMatrix> inputs1, double t2, List<DoubleMatrix> inputs2) throws SolverStopException {
    List<Double> points = new ArrayList<>();
    for (int i = 0; i < this.piecewiseContinuousAlgebraicSystems.size(); i++) {
      DoublePiecewiseContinuousAlgebraicSystem system = this.piecewiseContinuousAlgebraicSystems.get(i);
      DoubleMatrix u1 = inputs1.get(i);
      DoubleMatrix u2 = inputs2.get(i);
      points.add(system.getDiscontinuousPoint(t1, u1, t2, u2));
    }
    return points;
  }
  
  /**
   * Same for piecewise differential sub-systems, which also get their states at both ends; all
   * four lists must follow the order of piecewiseDifferentialSystems.
   */
  private List<Double> getDiscontinuousPoints(double t1, List<DoubleMatrix> states1, List<DoubleMatrix> inputs1, double t2, List<DoubleMatrix> states2, List<DoubleMatrix> inputs2) throws SolverStopException {
    List<Double> points = new ArrayList<>();
    for (int i = 0; i < this.piecewiseDifferentialSystems.size(); i++) {
      DoublePiecewiseDifferentialSystem system = this.piecewiseDifferentialSystems.get(i);
      DoubleMatrix x1 = states1.get(i);
      DoubleMatrix x2 = states2.get(i);
      DoubleMatrix u1 = inputs1.get(i);
      DoubleMatrix u2 = inputs2.get(i);
      points.add(system.getDiscontinuousPoint(t1, x1, u1, t2, x2, u2));
    }
    return points;
  }
  
  private List<DoubleMatrix> getContinuousSystemInputs() {
    List<DoubleMatrix> inputs = new ArrayList<>();
    for (DoublePiecewiseContinuousAlgebraicSystem system : this.piecewiseContinuousAlgebraicSystems) {
      inputs.add((DoubleMatrix) getInputNodeValueOf((DoubleSystemOperator)system).createClone());
    }
    return inputs;
  }
  
  private List<DoubleMatrix> getDifferentialSystemInputs() {
    List<DoubleMatrix> inputs = new ArrayList<>();
    for (DoublePiecewiseDifferentialSystem system : this.piecewiseDifferentialSystems) {
      inputs.add((DoubleMatrix) getInputNodeValueOf((DoubleSystemOperator)system).createClone());
    }
    return inputs;
  }
  
  private List<DoubleMatrix> getDifferentialSystemStates() {
    List<DoubleMatrix> states = new ArrayList<>();
    for (DoublePiecewiseDifferentialSystem system : this.piecewiseDifferentialSystems) {
      // Piecewise differential sub-systems are cast to the explicit dynamic interface to read
      // their state, so each must implement it.
      states.add((DoubleMatrix) ((DoubleContinuousExplicitDynamicSystem) system).getState().createClone());
    }
    return states;
  }

  @Override
  public List<Integer> getPiece(double t, DoubleMatrix state, DoubleMatrix input) throws SolverStopException {
    // Saved so that the query at state does not leave the block there.
    DoubleMatrix originalState = getState();
    
    setState(state);
    // Node values are recomputed after setState so the input-node values handed to the sub-systems
    // match state at t.
    calcNodeValue(t);
    List<DoubleMatrix> states = getDifferentialSystemStates();
    // States are collected first and passed by index, matching the order of
    // piecewiseDifferentialSystems.
    List<Integer> differentialSystemPieces = getPieces(t, states);
    List<Integer> continuousSystemPieces = getPieces(t);
    
    // Restores the block and recomputes its node values at t, so later calls see the original node
    // values.
    setState(originalState);
    calcNodeValue(t);
    
    // Piece indices of the differential sub-systems come first, followed by those of the algebraic
    // ones, with each sub-system adding its whole list.
    List<Integer> pieces = differentialSystemPieces;
    pieces.addAll(continuousSystemPieces);
    return pieces;
  }
  
  private List<Integer> getPieces(double t) throws SolverStopException {
    List<Integer> pieces = new ArrayList<>();
    for (DoublePiecewiseContinuousAlgebraicSystem system : this.piecewiseContinuousAlgebraicSystems) {
      pieces.addAll(system.getPiece(t, getInputNodeValueOf((DoubleSystemOperator) system)));
    }
    return pieces;
  }
  
  private List<Integer> getPieces(double t, List<DoubleMatrix> states) throws SolverStopException {
    List<Integer> pieces = new ArrayList<>();
    for (int i = 0; i < this.piecewiseDifferentialSystems.size(); i++) {
      DoublePiecewiseDifferentialSystem system = this.piecewiseDifferentialSystems.get(i);
      DoubleMatrix x = states.get(i);
      pieces.addAll(system.getPiece(t, x, getInputNodeValueOf((DoubleSystemOperator) system)));
    }
    return pieces;
  }

  private void setupPiecewiseDifferentialSystems() {
    this.piecewiseDifferentialSystems.clear();
    int size = getNodeSize();
    for (int row = 0; row < size; row++) {
      for (int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        if (system instanceof DoublePiecewiseDifferentialSystem) {
          this.piecewiseDifferentialSystems.add((DoublePiecewiseDifferentialSystem) system);
        }
      }
    }
  }
  
  /**
   * Collected by the same row-major scan; an object that implements both piecewise interfaces ends
   * up in both lists.
   */
  private void setupPiecewiseContinuousAlgebraicSystems() {
    this.piecewiseContinuousAlgebraicSystems.clear();
    int size = getNodeSize();
    for (int row = 0; row < size; row++) {
      for (int column = 0; column < size; column++) {
        DoubleSystemOperator system = getSystemOperator(row, column);
        if (system instanceof DoublePiecewiseContinuousAlgebraicSystem) {
          this.piecewiseContinuousAlgebraicSystems.add((DoublePiecewiseContinuousAlgebraicSystem) system);
        }
      }
    }
  }
}
