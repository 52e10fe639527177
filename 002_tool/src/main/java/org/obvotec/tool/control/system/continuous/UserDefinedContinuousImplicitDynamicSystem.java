package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * ユーザ定義連続陰的動的システムを表すクラスです。
 * 
 * @param <RS> {@link RM}の要素となる実部の型を抽象化するクラス
 * @param <RM> 実部の行列の型
 * @param <CS> {@link CM}の要素となる虚部の型を抽象化するクラス
 * @param <CM> 虚部の行列の型
 */
public class UserDefinedContinuousImplicitDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends UserDefinedContinuousDynamicSystem<RS, RM, CS, CM>
		implements ContinuousImplicitDynamicSystem<RS, RM, CS, CM> {

	/**
	 * インスタンスを構築します。
	 * 
	 * @param obj ユーザ定義システムオブジェクト
	 * @param sunit スカラーの単位
	 */
	public UserDefinedContinuousImplicitDynamicSystem(Object obj, RS sunit) {
		super(obj, sunit);
	}

	/**
	 * インスタンスを構築します。
	 * 
	 * @param sunit スカラーの単位
	 */
	public UserDefinedContinuousImplicitDynamicSystem(RS sunit) {
		this(null, sunit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM stateEquation(RS t, RM x, RM dx, RM u) throws SolverStopException {
		try {
			// The user state method must accept (t, x, dx, u) in this order; failures map to
			// SolverStopException as in the base class.
			return (RM) this.stateFunction.invoke(this.object, t, x, dx, u);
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
	 * 微分方程式
	 * @param t 時刻
	 * @param x 状態変数
	 * @param dx 状態変数の微分
	 * @param inputOutput 入出力
	 * @return 微分方程式の値
	 * @throws SolverStopException ソルバーが停止された場合
	 */
	public final RM differentialEquation(RS t, RM x, RM dx, RM inputOutput) throws SolverStopException {
		// Takes the input as rows 1 to getInputSize() of inputOutput; final, so subclasses cannot
		// change this slicing.
		RM u = inputOutput.getRowVectors(1, this.getInputSize());
		return stateEquation(t, x, dx, u);
	}
}
