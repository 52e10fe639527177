/*
 * Builds an explicit ODE or DAE for a block diagram. Each dynamic block's explicit state equation
 * is applied to that block's slice of the stacked state, and the resulting derivatives are
 * stacked. Every element of continuousDynamicSystems is cast to ContinuousExplicitDynamicSystem,
 * so all of the diagram's dynamic blocks must be explicit. The mass matrix and Jacobian are
 * block-diagonal assemblies of the blocks' own matrices in list order, matching the state layout
 * of the base class. A block without an analytic Jacobian gets a forward-difference one computed
 * here.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * ブロック線図上のExplicitな連続時間動的システム.
 * 
 * @param <RS> 必要とする実数スカラの型
 * @param <RM> 必要とする実数行列の型
 * @param <CS> 必要とする複素数スカラの型
 * @param <CM> 必要とする複素数行列の型
 */
public class BlockContinuousExplicitDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends BlockContinuousDynamicSystem<RS, RM, CS, CM> implements ContinuousExplicitDynamicSystem<RS, RM, CS, CM> {

	/**
	 * Block-diagonal mass matrix, assembled once in the constructor from each block's getMatrixM
	 * and returned by getMatrixM.
	 */
	private RM matrixM;

	/**
	 * このシステムが微分代数方程式か否かを保持します.
	 */
	private boolean isDifferentialAlgebraicSystem = false;

	/**
	 * 関数値に対するJacobian行列の計算メソッドを持つか否かを保持します.
	 */
	private boolean hasJacobianMatrix = false;

	/**
	 * 無矛盾な状態を持つか否かを保持します.
	 */
	private boolean hasConsistentInitialValue = false;

	/**
	 * {@link BlockContinuousExplicitDynamicSystem}を構築します.
	 * 
	 * @param elements 各ブロックのシステム
	 * @param inputNodes 入力ブロックのインデックス
	 * @param outputNodes 出力ブロックのインデックス
	 * @param sunit 実数スカラ
	 */
	public BlockContinuousExplicitDynamicSystem(final SystemOperator<RS, RM, CS, CM>[][] elements, List<Integer> inputNodes, List<Integer> outputNodes, RS sunit) {
		super(elements, inputNodes, outputNodes, sunit);

		// システムの特性を設定
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			// The whole system counts as differential-algebraic as soon as any single block does.
			if (((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).isDifferentialAlgebraicSystem()) {
				this.setDifferentialAlgebraicSystem(true);
				break;
			}
		}

		List<RM> matricesM = new ArrayList<RM>(this.continuousDynamicSystems.size());
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			matricesM.add(((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).getMatrixM());
		}
		this.matrixM = (RM) DiagonalMatrix.create(matricesM);

		// Always true, because getJacobianMatrix falls back to a numerical Jacobian for blocks
		// that lack an analytic one.
		this.setHasJacobianMatrix(true);

		this.setHasConsistentInitialValue(true);
		// Initial values count as consistent only if every block reports consistent values; the
		// first block that does not clears the flag.
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			if (!((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).hasConsistentInitialValue()) {
				this.setHasConsistentInitialValue(false);
				break;
			}
		}
	}

	/**
	 * Distributes x to the blocks, then stacks each block's derivative computed from its own state
	 * and from the value getInputNodeValueOf returns for that block. This method does not evaluate
	 * the diagram, so those node values must already be current.
	 */
	@Override
	public RM stateEquation(RS t, RM x, RM u) throws SolverStopException {

		this.setState(x);
		RM dx = this.sunit.createZeroGrid(0, 1);

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			RM dxi = ((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).stateEquation(t, system.getState(), getInputNodeValueOf((SystemOperator<RS, RM, CS, CM>) system));
			dx = dx.appendDown(dxi);
		}

		return dx;
	}

	/**
	 * Unlike getMatrixM, this rebuilds the block-diagonal matrix on each call from the blocks'
	 * matrixM, so it reflects blocks whose matrix varies.
	 */
	@Override
	public RM matrixM() throws SolverStopException {

		int size = this.continuousDynamicSystems.size();
		List<RM> matrices = new ArrayList<RM>(size);
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			matrices.add(((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).matrixM());
		}

		return (RM) DiagonalMatrix.create(matrices);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM differentialEquation(RS t, RM x, RM inputOutput) throws SolverStopException {

		// Takes rows 1 to getInputSize of the stacked input-output vector. With 2 inputs, [u1, u2,
		// y1, y2, y3] gives u = [u1, u2].
		RM u = inputOutput.getSubVector(1, this.getInputSize());
		return this.stateEquation(t, x, u);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getMatrixM() {
		return this.matrixM;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getJacobianMatrix(RS t, RM x, RM u) {

		List<RM> jacobians = new ArrayList<RM>(this.continuousDynamicSystems.size());
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			// Blocks with their own Jacobian use it. Other blocks get a numerical one, after which
			// the block's state is set back to the value read before the perturbation.
			if (((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).hasJacobianMatrix()) {
				jacobians.add(((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).getJacobianMatrix(t, system.getState(), getInputNodeValueOf((SystemOperator<RS, RM, CS, CM>) system)));
			} else {
				RM state = system.getState();
				RM clonedState = system.getState();
				jacobians.add(this.calculateNumericalJacobian((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system, t, clonedState, getInputNodeValueOf((SystemOperator<RS, RM, CS, CM>) system)));
				system.setState(state);
			}
		}

		RM jacobianMatrix = (RM) DiagonalMatrix.create(jacobians);

		return jacobianMatrix;
	}

	/**
	 * Computes a forward-difference Jacobian. Column i is (f(x + delt e_i) - f(x)) / delt, where
	 * delt = sqrt(eps * max(|x_i|, 1e-5)) and eps is the machine epsilon of the scalar type. For
	 * x_i = 4 and eps about 2.2e-16, delt is about 3.0e-8. Each component is restored to ysafe
	 * after its column, so the next column perturbs only one entry.
	 */
	private RM calculateNumericalJacobian(ContinuousExplicitDynamicSystem<RS, RM, CS, CM> system, RS t, RM x, RM u) {
		int n = system.getState().length();
		RS[] F0 = calculateF0(system, t, x, u);
		RS[] FJ0 = this.sunit.createArray(n);
		RS uround = this.sunit.getMachineEpsilon();
		RS[][] J0 = this.sunit.createArray(n, n);
		RS[][] x0 = x.getElements();

		for (int i = 1; i <= n; i++) {
			RS ysafe = x0[i - 1][0];
			RS delt = uround.multiply(ysafe.abs().max(0.00001)).sqrt();
			x0[i - 1][0] = ysafe.add(delt);
			x.setElement(i, 1, x0[i - 1][0]);

			try {
				// Evaluations are flagged as trial calls on EquationSolver while they run.
				EquationSolver.setTrial(true);
				RM dx = system.differentialEquation(t, x, u);
				EquationSolver.setTrial(false);
				for (int j = 0; j < n; j++) {
					FJ0[j] = dx.getElement(j + 1, 1);
				}

			} catch (SolverStopException e) {
				// A stop request during differentiation is rethrown unchecked, since
				// getJacobianMatrix declares no checked exception.
				throw new RuntimeException(e);
			}

			for (int j = 0; j < n; j++) {
				J0[j][i - 1] = FJ0[j].subtract(F0[j]).divide(delt);
			}
			x0[i - 1][0] = ysafe;
			x.setElement(i, 1, ysafe);
		}

		RM jacobian = this.sunit.createGrid(J0);
		return jacobian;
	}

	/**
	 * Evaluates f(x, u) once at the unperturbed point and copies its n entries into an array that
	 * serves as the base of every difference quotient.
	 */
	private RS[] calculateF0(ContinuousExplicitDynamicSystem<RS, RM, CS, CM> system, RS t, RM x, RM u) {

		int n = system.getState().length();
		RS[] f0 = this.sunit.createArray(n);

		try {
			EquationSolver.setTrial(true);

			RM dx = system.differentialEquation(t, x, u);

			EquationSolver.setTrial(false);

			for (int i = 0; i < n; i++) {
				f0[i] = dx.getElement(i + 1, 1);
			}

		} catch (SolverStopException e) {
			throw new RuntimeException(e);
		}

		return f0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDifferentialAlgebraicSystem() {
		return this.isDifferentialAlgebraicSystem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasJacobianMatrix() {
		return this.hasJacobianMatrix;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasConsistentInitialValue() {
		return this.hasConsistentInitialValue;
	}

	/**
	 * システムが微分代数方程式か否かを設定します.
	 * 
	 * @param isDifferentialAlgebraicSystem システムが微分代数方程式ならtrue,そうでないならfalse
	 */
	protected void setDifferentialAlgebraicSystem(boolean isDifferentialAlgebraicSystem) {
		this.isDifferentialAlgebraicSystem = isDifferentialAlgebraicSystem;
	}

	/**
	 * 微分方程式の関数値に対するJacobian行列の計算メソッドをもつか否かを設定します.
	 * 
	 * @param hasJacobianMatrix 微分方程式の関数値に対するJacobian行列の計算メソッドをもつならtrue,そうでないならfalse
	 */
	protected void setHasJacobianMatrix(boolean hasJacobianMatrix) {
		this.hasJacobianMatrix = hasJacobianMatrix;
	}

	/**
	 * システムが無矛盾な状態を持つか否かを設定します.
	 * 
	 * @param hasConsistentInitialValue システムが無矛盾な状態を持つならtrue,そうでないならfalse
	 */
	protected void setHasConsistentInitialValue(boolean hasConsistentInitialValue) {
		this.hasConsistentInitialValue = hasConsistentInitialValue;
	}

}
