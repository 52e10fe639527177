/*
 * Forms the residual of an implicit system for a block diagram. Given a stacked state and state
 * derivative, it gives each dynamic block its slices and stacks one residual per block; each
 * residual is zero when that block's equations hold. Implicit blocks supply their own residual,
 * and explicit blocks are turned into residual form, so both kinds can be mixed in one diagram.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * ブロック線図上のImplicitな連続時間動的システム.
 * 
 * @param <RS> 必要とする実数スカラの型
 * @param <RM> 必要とする実数行列の型
 * @param <CS> 必要とする複素数スカラの型
 * @param <CM> 必要とする複素数行列の型
 */
public class BlockContinuousImplicitDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends BlockContinuousDynamicSystem<RS, RM, CS, CM> implements ContinuousImplicitDynamicSystem<RS, RM, CS, CM> {

	/**
	 * {@link BlockContinuousImplicitDynamicSystem}を構築します.
	 * 
	 * @param elements 各ブロックのシステム
	 * @param inputNodes 入力ブロックのインデックス
	 * @param outputNodes 出力ブロックのインデックス
	 * @param sunit 実数スカラ
	 */
	public BlockContinuousImplicitDynamicSystem(final SystemOperator<RS, RM, CS, CM>[][] elements, final List<Integer> inputNodes, final List<Integer> outputNodes,
			RS sunit) {
		super(elements, inputNodes, outputNodes, sunit);
	}

	@Override
	public RM stateEquation(RS t, RM x, RM dx, RM u) throws SolverStopException {

		// State and derivative are both distributed first, so each block's getState and
		// getStateDerivative below return its slice of x and dx.
		this.setState(x);
		this.setStateDerivative(dx);
		RM e = this.sunit.createZeroGrid(0, 1);
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			if (system instanceof ContinuousImplicitDynamicSystem) {
				e = e.appendDown(((ContinuousImplicitDynamicSystem<RS, RM, CS, CM>) system).stateEquation(t, system.getState(), system.getStateDerivative(),
						getInputNodeValueOf((SystemOperator<RS, RM, CS, CM>) system)));
			} else if (((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).isDifferentialAlgebraicSystem()) {
				// An explicit differential-algebraic block gives M*dx - f(x, u). Rows of M that
				// are zero leave pure algebraic constraints f = 0.
				RM m = ((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).getMatrixM();
				RM leftHandSide = m.multiply(system.getStateDerivative());
				RM rightHandSide = ((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).stateEquation(t, system.getState(), getInputNodeValueOf((SystemOperator<RS, RM, CS, CM>) system));
				e = e.appendDown(leftHandSide.subtract(rightHandSide)); // M*dx - f(x, u) = 0
			} else {
				// A plain explicit block uses the identity as its mass matrix, which gives dx -
				// f(x, u).
				RM leftHandSide = system.getStateDerivative();
				RM rightHandSide = ((ContinuousExplicitDynamicSystem<RS, RM, CS, CM>) system).stateEquation(t, system.getState(), getInputNodeValueOf((SystemOperator<RS, RM, CS, CM>) system));
				e = e.appendDown(leftHandSide.subtract(rightHandSide)); // dx - f(x, u) = 0
			}
		}

		return e;
	}

	/**
	 * 入出力ベクトルから入力を取り出し, 状態方程式の残差を返します.
	 * 
	 * @param t 時刻
	 * @param x 状態
	 * @param dx 状態の微分
	 * @param inputOutput 入力と出力を連結したベクトル
	 * @return 状態方程式の残差
	 * @throws SolverStopException 計算に失敗した場合
	 */
	public RM differentialEquation(RS t, RM x, RM dx, RM inputOutput) throws SolverStopException {
		// Only the first getInputSize rows of inputOutput are used as the input; the output rows
		// are ignored.
		RM u = inputOutput.getSubVector(1, this.getInputSize());
		return this.stateEquation(t, x, dx, u);
	}
}
