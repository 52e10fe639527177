/*
 * Wraps a linear state-space model as a continuous-time explicit dynamic system: the derivative is
 * Ax + Bu, the Jacobian is A, and the output is Cx + Du or Cx, depending on whether D has a
 * nonzero entry. Every equation reads the model stored by setLinearSystem, so with the
 * one-argument constructor that method must run before any equation is evaluated. The mass matrix
 * is the identity of the state size, and the element reports itself as an ordinary system rather
 * than a differential-algebraic one.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.LinearSystem;

/**
 * 連続時間線形動的システム dx/dt = Ax + Bu, y = Cx + Du の要素です。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public class ContinuousLinearDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseContinuousDynamicSystem<RS, RM, CS, CM>
		implements ContinuousExplicitDynamicSystem<RS, RM, CS, CM> {

	/**
	 * Stays null after the one-argument constructor until setLinearSystem stores a model.
	 */
	private LinearSystem<RS, RM, CS, CM> sys;

	/**
	 * 大きさの決まっていない空のインスタンスを構築します。線形システムは{@link #setLinearSystem(LinearSystem)}で設定します。
	 * 
	 * @param sunit スカラの単位
	 */
	public ContinuousLinearDynamicSystem(RS sunit) {
		// setLinearSystem only updates the feedthrough flag and the state size, so input and
		// output sizes passed here as -1 stay -1 after it.
		super(-1, -1, 0, sunit);
		setLinear(true);
	}

	/**
	 * @param sys 線形システム
	 * @param sunit スカラの単位
	 */
	public ContinuousLinearDynamicSystem(LinearSystem<RS, RM, CS, CM> sys, RS sunit) {
		super(sys.getInputSize(), sys.getOutputSize(), sys.getStateSize(), sunit);
		setLinear(true);
		setLinearSystem(sys);
	}

	@Override
	public RM stateEquation(RS t, RM x, RM u) {
		// The time t is not used, because A and B are constant.
		return this.sys.getA().multiply(x).add(this.sys.getB().multiply(u));
	}

	@Override
	public RM outputEquation(RS t, RM x, RM u) {
		// With direct feedthrough only; without it the two-argument form is used.
		if (!hasDirectFeedthrough()) {
			// With a nonzero D the output needs u, so this three-argument form is the only valid
			// one.
			throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.0")); //$NON-NLS-1$
		}
		return this.sys.getC().multiply(x).add(this.sys.getD().multiply(u));
	}

	@Override
	public RM outputEquation(RS t, RM x) {
		if (hasDirectFeedthrough()) {
			throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.1")); //$NON-NLS-1$
		}
		return this.sys.getC().multiply(x);
	}

	@Override
	public RM differentialEquation(RS t, RM x, RM inputOutput) {
		// Rows 1 to inputSize of the stacked vector are the input; with 2 inputs and 3 outputs,
		// rows 1–2 go to stateEquation and rows 3–5 are dropped.
		return stateEquation(t, x, inputOutput.getRowVectors(1, getInputSize()));
	}

	@Override
	public RM matrixM() {
		return getMatrixM();
	}

	@Override
	public RM getMatrixM() {
		// An identity M makes M dx/dt = f the same as the explicit form dx/dt = f.
		return this.sunit.createUnitGrid(getStateSize());
	}

	@Override
	public RM getJacobianMatrix(RS t, RM x, RM u) {
		// The derivative of Ax + Bu with respect to x is A for every t, x and u.
		return this.sys.getA();
	}

	@Override
	public boolean isDifferentialAlgebraicSystem() {
		return false;
	}

	@Override
	public boolean hasJacobianMatrix() {
		return true;
	}

	@Override
	public boolean hasConsistentInitialValue() {
		return false;
	}

	@Override
	public LinearSystem<RS, RM, CS, CM> getLinearSystem() {
		return this.sys;
	}

	/**
	 * 線形システムを設定します。直達項はDが零でないときに持ち、状態数は線形システムの状態数になります。
	 * 
	 * @param system 線形システム
	 */
	public void setLinearSystem(LinearSystem<RS, RM, CS, CM> system) {
		this.sys = system;
		// The flag decides which output form may be called: a zero D allows only outputEquation(t,
		// x), and a nonzero D allows only the form with u.
		setHasDirectFeedthrough(!system.getD().isZero());
		setStateSize(system.getStateSize());
	}
}
