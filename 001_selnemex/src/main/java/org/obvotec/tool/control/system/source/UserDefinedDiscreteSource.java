/*
 * Discrete-time counterpart of the continuous user-defined source. outputEquation invokes the
 * loaded output method with the integer step n, while update and initialize call their no-argument
 * methods on obj. Parameter access is delegated to ParameterUtil through the stored class. There
 * is no open, close or active state. The output and update methods must be set before use, since
 * only the initialize method is checked for null.
 */
package org.obvotec.tool.control.system.source;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.ParameterUtil;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ユーザー定義の離散時間系入力システムクラスです.
 */
public class UserDefinedDiscreteSource extends DiscreteSource implements UserDefinedSystem {

	private Class<?> systemKlass;
	private Method initializeFunction;
	private Method updateFunction;
	private Method outputFunction;
	/**
	 * Receiver of every reflected call; it is null after the no-argument constructor, which leaves
	 * only static methods callable.
	 */
	private Object obj;

	/**
	 * ダミーコンストラクタ
	 */
	public UserDefinedDiscreteSource() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param obj ファイルから入力されたシステムオブジェクト
	 */
	public UserDefinedDiscreteSource(Object obj) {
		super(1);
		this.obj = obj;
	}

	/**
	 * {@inheritDoc}
	 */
	public Matrix outputEquation(int n) throws SolverStopException {
		try {
			// n is autoboxed to Integer, so the target method must accept int or Integer; a
			// non-Matrix return escapes as ClassCastException.
			return (Matrix)this.outputFunction.invoke(this.obj, n);
		} catch(IllegalArgumentException e) {
			throw new SolverStopException(e);
		} catch(IllegalAccessException e) {
			throw new SolverStopException(e);
		} catch(InvocationTargetException e) {
			// The user method's own exception becomes the cause, so the solver reports it rather
			// than the reflection wrapper.
			throw new SolverStopException(e.getTargetException());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSystemClass(Class<?> klass) {
		this.systemKlass = klass;
	}

	/**
	 * {@inheritDoc}
	 */
	public Class<?> getSystemClass() {
		return this.systemKlass;
	}

	/**
	 * 出力方程式関数を設定します.
	 * 
	 * @param method 出力方程式関数
	 * @throws SecurityException セキュリティエラーが発生した場合
	 */
	public void setOutputFunction(Method method) throws SecurityException {
		this.outputFunction = method;
		this.outputFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setInitializeFunction(Method method) throws SecurityException {
		this.initializeFunction = method;
		// setAccessible permits calling non-public methods of the loaded class; a null argument
		// throws NullPointerException here instead of leaving the function unset.
		this.initializeFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setUpdateFunction(Method method) throws SecurityException {
		this.updateFunction = method;
		this.updateFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getParameterValue(String name) throws NoSuchParameterException {
		return ParameterUtil.getValue(this.systemKlass, name);
	}

	/**
	 * {@inheritDoc}
	 */
	public Set<String> getParameterNames() throws NoSuchParameterException {
		return ParameterUtil.getParameterNames(this.systemKlass);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParameterValue(String name, Object value) throws NoSuchParameterException {
		ParameterUtil.setValue(this.systemKlass, name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean containParameter(String name) {
		return ParameterUtil.contains(this.systemKlass, name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() throws ParameterException {
		try {
			// The last catch clause also wraps runtime failures, including a NullPointerException
			// when no update method was set, as ParameterException.
			this.updateFunction.invoke(this.obj);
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
		// Base initialization comes first; failures of the optional hook are rethrown unchecked
		// because this override declares no checked exception.
		super.initialize();
		try {
			if(this.initializeFunction != null) {
				this.initializeFunction.invoke(this.obj);
			}
		} catch(IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch(IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch(InvocationTargetException e) {
			throw new RuntimeException(e.getTargetException());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}

	}
}
