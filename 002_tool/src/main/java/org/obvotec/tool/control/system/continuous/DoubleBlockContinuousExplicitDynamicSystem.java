/*
 * Assembles an explicit continuous-time block system from the dynamic sub-systems found in its
 * block matrix. It stacks their state derivatives and builds block-diagonal M and Jacobian
 * matrices from them. The constructor derives the DAE and consistent-initial-value flags from the
 * sub-systems, and always reports a Jacobian, because sub-systems without one are differentiated
 * numerically here. Each evaluation calls the sub-systems in the order of
 * continuousDynamicSystems, each with its own state and input-node value, so the results line up
 * with that order.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleMatrixAdapter;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * 
 * 明示的な連続時間システムを表すクラスです。
 */
public class DoubleBlockContinuousExplicitDynamicSystem extends DoubleBlockContinuousDynamicSystem implements DoubleContinuousExplicitDynamicSystem {

  /** 状態方程式の左辺の行列 */
  private DoubleMatrix matrixM;
  /** 微分代数系か */
  private boolean isDifferentialAlgebraicSystem = false;
  /** ヤコビアンを持つか */
  private boolean hasJacobianMatrix = false;
  /** 一貫した初期値を持つか */
  private boolean hasConsistentInitialValue = false;

  /**
   * {@link DoubleBlockContinuousExplicitDynamicSystem}を構築します。
   * @param elements 要素
   * @param inputNodes 入力ノード
   * @param outputNodes 出力ノード
   */
  public DoubleBlockContinuousExplicitDynamicSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
    // Every element of continuousDynamicSystems is cast to DoubleContinuousExplicitDynamicSystem
    // below, so each dynamic sub-system must implement that interface or construction fails with
    // ClassCastException.
    super(elements, inputNodes, outputNodes);

    // The block counts as a DAE as soon as one sub-system is one; with no dynamic sub-systems the
    // flag stays false.
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      if (((DoubleContinuousExplicitDynamicSystem) system).isDifferentialAlgebraicSystem()) {
        setDifferentialAlgebraicSystem(true);
        break;
      }
    }

    // M is taken once here from each sub-system's getMatrixM and placed on the diagonal in list
    // order, e.g. a 2x2 M1 and a 1x1 M2 give a 3x3 block-diagonal matrix.
    DoubleMatrix[] matricesM = new DoubleMatrix[this.continuousDynamicSystems.size()];
    int count = 0;
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      matricesM[count++] = ((DoubleContinuousExplicitDynamicSystem) system).getMatrixM();
    }
    this.matrixM = (DoubleMatrix) DiagonalMatrix.create(matricesM);

    // Always true, since getJacobianMatrix falls back to a finite-difference Jacobian for
    // sub-systems that have none.
    setHasJacobianMatrix(true);

    // Consistent only when every sub-system reports a consistent initial value; an empty list
    // leaves it true.
    setHasConsistentInitialValue(true);
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      if (!((DoubleContinuousExplicitDynamicSystem) system).hasConsistentInitialValue()) {
        setHasConsistentInitialValue(false);
        break;
      }
    }
  }

  @Override
  public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
    // Must come first, because each sub-system's derivative below is computed from its own
    // getState() after this call.
    setState(x);

    // Starts as a 0x1 column and grows by each sub-system's derivative, so the result rows follow
    // the order of continuousDynamicSystems.
    DoubleMatrix dx = new DoubleMatrix(0, 1);
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      dx = dx.appendDown(((DoubleContinuousExplicitDynamicSystem) system).stateEquation(t, system.getState(), getInputNodeValueOf((DoubleSystemOperator) system)));
    }

    return dx;
  }

  @Override
  public DoubleMatrix matrixM() throws SolverStopException {
    // Unlike getMatrixM, which returns the matrix built at construction, this asks each sub-system
    // for matrixM() at call time and assembles a new block-diagonal matrix.
    int size = this.continuousDynamicSystems.size();
    DoubleMatrix[] matrices = new DoubleMatrix[size];
    int count = 0;
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      matrices[count++] = ((DoubleContinuousExplicitDynamicSystem) system).matrixM();
    }
    return (DoubleMatrix) DiagonalMatrix.create(matrices);
  }

  @Override
  public DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
    // inputOutput stacks the block input over its output; only the first getInputSize() entries
    // are taken as u.
    DoubleMatrix u = (DoubleMatrix) inputOutput.getSubVector(1, getInputSize());

    return stateEquation(t, x, u);
  }

  @Override
  public DoubleMatrix getMatrixM() {
    return this.matrixM;
  }

  @Override
  public DoubleMatrix getJacobianMatrix(double t, DoubleMatrix x, DoubleMatrix u) {
    // Each sub-system is evaluated at its own current state and input-node value, so these must
    // already reflect the point of interest, e.g. after stateEquation.
    DoubleMatrix[] jacobians = new DoubleMatrix[this.continuousDynamicSystems.size()];
    int count = 0;
    for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
      if (((DoubleContinuousExplicitDynamicSystem) system).hasJacobianMatrix()) {
        jacobians[count++] = ((DoubleContinuousExplicitDynamicSystem) system).getJacobianMatrix(t, system.getState(), getInputNodeValueOf((DoubleSystemOperator) system));
      } else {
        DoubleMatrix state = system.getState();
        DoubleMatrix clonedState = system.getState();

        jacobians[count++] = calculateNumericalJacobian((DoubleContinuousExplicitDynamicSystem) system, t, clonedState, getInputNodeValueOf((DoubleSystemOperator) system));
        system.setState(state);
      }
    }
    DoubleMatrix jacobianMatrix = (DoubleMatrix) DiagonalMatrix.create(jacobians);

    return jacobianMatrix;
  }

  private DoubleMatrix calculateNumericalJacobian(DoubleContinuousExplicitDynamicSystem system, double t, DoubleMatrix x, DoubleMatrix u) {
    int n = system.getState().length();
    // F0 is f(t, x, u) at the unperturbed state; every column below is a forward difference
    // against it.
    double[] F0 = calculateF0(system, t, x, u);

    double[] FJ0 = new double[n];
    double uround = 0.0000000000000001;
    double[][] J0 = new double[n][n];

    double[][] x0 = DoubleMatrixAdapter.getElements(x);
    for (int i = 1; i <= n; i++) {
      double ysafe = x0[i - 1][0];
      // The step grows with the square root of the component size, e.g. ysafe = 1 gives delt =
      // 1e-8, while ysafe = 0 falls back to the 1e-5 floor and gives about 3.2e-11.
      double delt = Math.sqrt(uround * Math.max(1.0E-5, Math.abs(ysafe)));
      x0[i - 1][0] = ysafe + delt;
      try {
        EquationSolver.setTrial(true);
        DoubleMatrix dx = system.differentialEquation(t, x, u);
        EquationSolver.setTrial(false);
        for (int j = 0; j < n; j++) {
          FJ0[j] = dx.getDoubleElement(j + 1, 1);
        }
      } catch (SolverStopException e) {
        // getJacobianMatrix declares no checked exception, so a solver stop is rethrown unchecked.
        throw new RuntimeException(e);
      }

      for (int j = 0; j < n; j++) {
        // Column i of the Jacobian: J[j][i] = (f_j(x + delt e_i) - f_j(x)) / delt.
        J0[j][i - 1] = (FJ0[j] - F0[j]) / delt;
      }
      // Component i is put back before the next column, so each column perturbs a single
      // component.
      x0[i - 1][0] = ysafe;
    }
    DoubleMatrix jacobian = new DoubleMatrix(J0);
    return jacobian;
  }

  private double[] calculateF0(DoubleContinuousExplicitDynamicSystem system, double t, DoubleMatrix x, DoubleMatrix u) {
    int n = system.getState().length();
    double[] f0 = new double[n];
    try {
      EquationSolver.setTrial(true);
      DoubleMatrix dx = system.differentialEquation(t, x, u);
      EquationSolver.setTrial(false);
      for (int i = 0; i < n; i++) {
        f0[i] = dx.getDoubleElement(i + 1, 1);
      }
    } catch (SolverStopException e) {
      throw new RuntimeException(e);
    }
    return f0;
  }

  @Override
  public boolean isDifferentialAlgebraicSystem() {
    return this.isDifferentialAlgebraicSystem;
  }

  @Override
  public boolean hasJacobianMatrix() {
    return this.hasJacobianMatrix;
  }

  @Override
  public boolean hasConsistentInitialValue() {
    return this.hasConsistentInitialValue;
  }

  /**
   * DAEか否かを設定します。
   * 
   * @param isDifferentialAlgebraicSystem DAEか否か
   */
  protected void setDifferentialAlgebraicSystem(boolean isDifferentialAlgebraicSystem) {
    this.isDifferentialAlgebraicSystem = isDifferentialAlgebraicSystem;
  }

  /**
   * ヤコビアンを持つのか否かを設定します。
   * 
   * @param hasJacobianMatrix ヤコビアンを持つのか否か
   */
  protected void setHasJacobianMatrix(boolean hasJacobianMatrix) {
    this.hasJacobianMatrix = hasJacobianMatrix;
  }

  /**
   * 一貫した初期値を持つのか否かを設定します。
   * 
   * @param hasConsistentInitialValue 一貫した初期値を持つのか否か
   */
  protected void setHasConsistentInitialValue(boolean hasConsistentInitialValue) {
    this.hasConsistentInitialValue = hasConsistentInitialValue;
  }
}
