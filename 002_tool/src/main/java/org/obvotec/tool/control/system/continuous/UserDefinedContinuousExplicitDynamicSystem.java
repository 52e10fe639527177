/*
 * Adds the explicit-form pieces a solver asks for to the reflective user system: the state
 * derivative, matrix M and a Jacobian, each obtained by invoking a registered method on the user
 * object. The solver's combined input/output vector is cut down to its input rows before the state
 * method is called. The Jacobian and consistent-initial-value flags are plain fields that the
 * caller sets and that are reported back unchanged.
 */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * ユーザ定義連続陽的動的システムを表すクラスです。
 * 
 * @param <RS> {@link RM}の要素となる実部の型を抽象化するクラス
 * @param <RM> 実部の行列の型
 * @param <CS> {@link CM}の要素となる虚部の型を抽象化するクラス
 * @param <CM> 虚部の行列の型
 */
public class UserDefinedContinuousExplicitDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends UserDefinedContinuousDynamicSystem<RS, RM, CS, CM>
		implements ContinuousExplicitDynamicSystem<RS, RM, CS, CM> {

	/** システムの行列M */
	private RM matrixM;

	/** 行列M取得するメソッド */
	private Method matrixMFunction;

	/** ヤコビ行列取得するメソッド */
	private Method jacobianMatrixFunction;

	/** 微分代数方程式か */
	private boolean isDifferentialAlgebraicSystem = false;

	/** ヤコビ行列を持っているか */
	private boolean hasJacobianMatrix = false;

	/** 無矛盾初期値を持っているか */
	private boolean hasConsistentInitialValue = false;

	/**
	 * インスタンスを構築します。
	 * 
	 * @param obj ユーザ定義システムオブジェクト
	 * @param sunit スカラーの単位
	 */
	public UserDefinedContinuousExplicitDynamicSystem(Object obj, RS sunit) {
		super(obj, sunit);
		// The stored M starts as an identity matrix sized to the state size that the parent
		// constructor set. It is separate from the value that matrixM() obtains from the user
		// method.
		this.matrixM = sunit.createUnitGrid(this.getStateSize());
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param sunit スカラーの単位
	 */
	public UserDefinedContinuousExplicitDynamicSystem(RS sunit) {
		this(null, sunit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM matrixM() throws SolverStopException {
		try {
			// Called with no arguments. Failures, including a method that was never set, become
			// SolverStopException with the user's exception unwrapped.
			return (RM) this.matrixMFunction.invoke(this.object);
		} catch(IllegalArgumentException e) {
			throw new SolverStopException(e);
		} catch(IllegalAccessException e) {
			throw new SolverStopException(e);
		} catch(InvocationTargetException e) {
			throw new SolverStopException(e.getTargetException());
		} catch(Exception e) {
			throw new SolverStopException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM stateEquation(RS t, RM x, RM u) throws SolverStopException {
		try {
			// Uses the stateFunction inherited from the parent, invoked with (t, x, u).
			return (RM) this.stateFunction.invoke(this.object, t, x, u);
		} catch(IllegalArgumentException e) {
			throw new SolverStopException(e);
		} catch(IllegalAccessException e) {
			throw new SolverStopException(e);
		} catch(InvocationTargetException e) {
			throw new SolverStopException(e.getTargetException());
		} catch(Exception e) {
			throw new SolverStopException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getJacobianMatrix(RS t, RM x, RM u) {
		try {
			// Unlike the other calls, failures here are wrapped in RuntimeException, and
			// InvocationTargetException is kept as is rather than unwrapped.
			return (RM) this.jacobianMatrixFunction.invoke(this.object, t, x, u);
		} catch(IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 行列M取得用メソッドを設定します。
	 * @param method メソッド
	 */
	public void setMatrixMFunction(Method method) throws SecurityException {
		this.matrixMFunction = method;
		this.matrixMFunction.setAccessible(true);
	}

	/**
	 * ヤコビ行列取得用メソッドを設定します。
	 * @param method メソッド
	 */
	public void setJacobianMatrixFunction(Method method) throws SecurityException {
		this.jacobianMatrixFunction = method;
		this.jacobianMatrixFunction.setAccessible(true);
	}

	/**
	 * 微分方程式
	 * @param t 時刻
	 * @param x 状態変数
	 * @param inputOutput 入出力
	 * @return 微分方程式の値
	 */
	@Override
	public RM differentialEquation(RS t, RM x, RM inputOutput) throws SolverStopException {
		// Only the rows selected by getRowVectors(1, getInputSize()) reach the state method; the
		// remaining rows of inputOutput are not used here.
		RM u = inputOutput.getRowVectors(1, this.getInputSize());
		return stateEquation(t, x, u);
	}

	/**
	 * 行列Mを設定します。
	 * @param matrixM 行列
	 */
	public void setMatrixM(RM matrixM) {
		// The matrix is stored without copying, so getMatrixM returns this same reference.
		this.matrixM = matrixM;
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
	 * 無矛盾初期値を持っているかを設定します。
	 * @param hasConsistentInitialValue 無矛盾初期値を持っているか
	 */
	public void setHasConsistentInitialValue(boolean hasConsistentInitialValue) {
		// These flags only record what the caller states; nothing here checks them against the
		// registered methods.
		this.hasConsistentInitialValue = hasConsistentInitialValue;
	}

	/**
	 * ヤコビ行列を持っているかを設定します。
	 * @param hasJacobianMatrix ヤコビ行列を持っているか
	 */
	public void setHasJacobianMatrix(boolean hasJacobianMatrix) {
		this.hasJacobianMatrix = hasJacobianMatrix;
	}
}
