/*
 * Adapts a user-supplied object to the continuous dynamic system interface by calling reflected
 * methods on it: an output method for outputs, an optional initialize method at start-up and an
 * update method for parameter changes. Each method is registered through a setter that also makes
 * it accessible. Failures inside reflective calls are rethrown as SolverStopException from the
 * equations, ParameterException from update and RuntimeException from initialize, with the user
 * method's own exception unwrapped. Parameters are read and written on the registered system class
 * through ParameterUtil, not on the stored instance.
 */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.ParameterUtil;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ユーザ定義連続動的システムを表すクラスです。
 * 
 * @param <RS> {@link RM}の要素となる実部の型を抽象化するクラス
 * @param <RM> 実部の行列の型
 * @param <CS> {@link CM}の要素となる虚部の型を抽象化するクラス
 * @param <CM> 虚部の行列の型
 */
public abstract class UserDefinedContinuousDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends BaseContinuousDynamicSystem<RS, RM, CS, CM>
		implements UserDefinedSystem {

	/** ユーザ定義システムクラス */
	private Class<?> systemKlass;

	/** ユーザ定義の initialize function */
	private Method initializeFunction;

	/** ユーザ定義の update function */
	private Method updateFunction;

	/** ユーザ定義の state function */
	protected Method stateFunction;

	/** ユーザ定義の output function */
	private Method outputFunction;

	/** ユーザ定義システムインスタンス */
	protected Object object;

	/**
	 * インスタンスを構築します。
	 * 
	 * @param obj ユーザ定義システムのオブジェクト
	 * @param sunit スカラーの単位
	 */
	public UserDefinedContinuousDynamicSystem(Object obj, RS sunit) {
		// Passes 1 for each size argument of the parent and turns direct feedthrough on;
		// setDirectFeedthrough can change that flag later.
		super(1, 1, 1, sunit);
		setHasDirectFeedthrough(true);
		this.object = obj;
	}

	/**
	 * インスタンスを構築します。
	 * 
	 * @param sunit スカラーの単位
	 */
	public UserDefinedContinuousDynamicSystem(RS sunit) {
		this(null, sunit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM x, RM u) throws SolverStopException {
		try {
			// The same output method serves both overloads, so its parameter list has to match the
			// form the framework calls, here (t, x, u). A mismatch raises
			// IllegalArgumentException, which becomes SolverStopException.
			// InvocationTargetException is unwrapped, so the solver sees the user's exception.
			return (RM) this.outputFunction.invoke(this.object, t, x, u);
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
	public RM outputEquation(RS t, RM x) throws SolverStopException {
		try {
			// In the two-argument form the registered output method is invoked with (t, x).
			return (RM) this.outputFunction.invoke(this.object, t, x);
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
	public void setSystemClass(Class<?> klass) {
		this.systemKlass = klass;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getSystemClass() {
		return this.systemKlass;
	}

	/**
	 * 状態方程式を表すメソッドを設定します。
	 * @param method メソッド
	 */
	public void setStateFunction(Method method) throws SecurityException {
		this.stateFunction = method;
		// setAccessible lets non-public user methods be invoked; a null method fails here with
		// NullPointerException.
		this.stateFunction.setAccessible(true);
	}

	/**
	 * 出力方程式を表すメソッドを設定します。
	 * @param method メソッド
	 */
	public void setOutputFunction(Method method) throws SecurityException {
		this.outputFunction = method;
		this.outputFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInitializeFunction(Method method) throws SecurityException {
		this.initializeFunction = method;
		this.initializeFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setUpdateFunction(Method method) throws SecurityException {
		this.updateFunction = method;
		this.updateFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getParameterValue(String name) throws NoSuchParameterException {
		// Parameters are looked up on systemKlass rather than on object, so these lookups have a
		// target only after setSystemClass has been called.
		return ParameterUtil.getValue(this.systemKlass, name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getParameterNames() throws NoSuchParameterException {
		return ParameterUtil.getParameterNames(this.systemKlass);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParameterValue(String name, Object value) throws NoSuchParameterException {
		ParameterUtil.setValue(this.systemKlass, name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containParameter(String name) {
		return ParameterUtil.contains(this.systemKlass, name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() throws ParameterException {
		try {
			// The update method is called with no arguments on the stored object.
			this.updateFunction.invoke(this.object);
		} catch(IllegalArgumentException e) {
			throw new ParameterException(e);
		} catch(IllegalAccessException e) {
			throw new ParameterException(e);
		} catch(InvocationTargetException e) {
			throw new ParameterException(e.getTargetException());
		} catch(Exception e) {
			throw new ParameterException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		// The parent's initialization runs first. The user initialize method is optional and is
		// skipped when it is not set.
		super.initialize();

		try {
			if(this.initializeFunction != null) {
				this.initializeFunction.invoke(this.object);
			}
		} catch(IllegalArgumentException e) {
			// initialize declares no checked exception, so failures are rethrown unchecked.
			throw new RuntimeException(e);
		} catch(IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch(InvocationTargetException e) {
			throw new RuntimeException(e.getTargetException());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 直達項があるかを設定します。
	 * @param hasDirectFeedthrough 直達項があるか
	 */
	public void setDirectFeedthrough(boolean hasDirectFeedthrough) {
		setHasDirectFeedthrough(hasDirectFeedthrough);
	}
}
