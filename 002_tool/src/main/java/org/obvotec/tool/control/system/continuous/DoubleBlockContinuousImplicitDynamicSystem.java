/*
 * Forms the residual of an implicit block system by evaluating each dynamic sub-system and
 * stacking the residuals in the order of continuousDynamicSystems. Implicit sub-systems supply
 * their own residual. Explicit ones are put in residual form by subtracting their right-hand side
 * from M times the derivative, or from the plain derivative when they are not DAEs.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

public class DoubleBlockContinuousImplicitDynamicSystem extends DoubleBlockContinuousDynamicSystem implements DoubleContinuousImplicitDynamicSystem {

  /**
   * {@link DoubleBlockContinuousImplicitDynamicSystem 暗黙的連続時間システム}を構築します。
   * @param elements 要素
   * @param inputNodes 入力ノードのリスト
   * @param outputNodes 出力ノードのリスト
   */
  public DoubleBlockContinuousImplicitDynamicSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    super(elements, inputNodes, outputNodes);
  }

  @Override
  public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix u) throws SolverStopException {
    // State and derivative are pushed into the sub-systems first, since the loop reads them back
    // through getState and getStateDerivative.
    setState(x);
    setStateDerivative(dx);

    DoubleMatrix e = new DoubleMatrix(0, 1);
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      if (system instanceof DoubleContinuousImplicitDynamicSystem) {
        e = e.appendDown(((DoubleContinuousImplicitDynamicSystem) system).stateEquation(t, system.getState(), system.getStateDerivative(), getInputNodeValueOf((DoubleSystemOperator) system)));
      } else {
        // Any sub-system that is not implicit is cast to the explicit interface, so every dynamic
        // sub-system must implement one of the two.
        if (((DoubleContinuousExplicitDynamicSystem) system).isDifferentialAlgebraicSystem()) {
          DoubleMatrix m = ((DoubleContinuousExplicitDynamicSystem) system).getMatrixM();
          DoubleMatrix leftHandSide = m.multiply(system.getStateDerivative());
          DoubleMatrix rightHandSide = ((DoubleContinuousExplicitDynamicSystem) system).stateEquation(t, system.getState(), getInputNodeValueOf((DoubleSystemOperator) system));

          // Residual M x' - f(t, x, u), which is zero when the sub-system's equation holds.
          e = e.appendDown(leftHandSide.subtract(rightHandSide));
        } else {
          DoubleMatrix leftHandSide = system.getStateDerivative();
          DoubleMatrix rightHandSide = ((DoubleContinuousExplicitDynamicSystem) system).stateEquation(t, system.getState(), getInputNodeValueOf((DoubleSystemOperator) system));

          e = e.appendDown(leftHandSide.subtract(rightHandSide));
        }
      }
    }

    return e;
  }

  /**
   * 入出力を結合したベクトルから入力を取り出し、状態方程式の残差を計算します。
   * 
   * @param t 時刻
   * @param x 状態
   * @param dx 状態の微分
   * @param inputOutput 入力と出力を結合したベクトル
   * @return 状態方程式の残差
   * @throws SolverStopException ソルバーが停止された場合
   */
  public DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix inputOutput) throws SolverStopException {
    // Only the first getInputSize() entries of inputOutput, the input part, are passed on.
    DoubleMatrix u = (DoubleMatrix) inputOutput.getSubVector(1, getInputSize());

    return stateEquation(t, x, dx, u);
  }
}
