/*
 * Turns a loaded object into a continuous-time source by calling reflected methods on it.
 * outputEquation invokes the output method with the time t, and update and initialize invoke their
 * no-argument methods. open and close run optional hooks and toggle the active flag. Parameter
 * reads and writes go to ParameterUtil with the stored class, not with obj. The output and update
 * methods must be set before outputEquation or update is called, because those calls do no null
 * check; the initialize, open and close methods may stay unset.
 */
package org.obvotec.tool.control.system.source;

import java.io.IOException;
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
 * ユーザー定義の連続時間系入力システムクラスです.
 */
public class UserDefinedContinuousSource extends ContinuousSource implements UserDefinedSystem, Importer {

	/**
	 * Set only through setSystemClass; every parameter method passes it to ParameterUtil, so
	 * parameter calls depend on it rather than on obj.
	 */
	private Class<?> systemKlass;
	private Method initializeFunction;
	private Method updateFunction;
	private Method outputFunction;
	private Method closeFunction;
	private Method openFunction;
	/**
	 * Receiver of every reflected call; after the no-argument constructor it is null, so only
	 * static methods can then be invoked without a NullPointerException.
	 */
	private Object obj;
	/**
	 * True from the start of open until close; it is set before the open hook runs, so it stays
	 * true even when that hook throws.
	 */
	private boolean active;

	/**
	 * デフォルトコンストラクタ
	 */
	public UserDefinedContinuousSource() {
		this(null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param obj ファイルから入力されたシステムオブジェクト
	 */
	public UserDefinedContinuousSource(Object obj) {
		super(1);
		this.obj = obj;
	}

	/**
	 * {@inheritDoc}
	 */
	public Matrix outputEquation(double t) throws SolverStopException {
		try {
			// t is boxed to Double for the reflective call; a method returning something other
			// than a Matrix fails with ClassCastException, which is not wrapped.
			return (Matrix)this.outputFunction.invoke(this.obj, new Double(t));
		} catch(IllegalArgumentException e) {
			throw new SolverStopException(e);
		} catch(IllegalAccessException e) {
			throw new SolverStopException(e);
		} catch(InvocationTargetException e) {
			// Unwrapping hands the solver the exception thrown inside the user method rather than
			// the reflection wrapper.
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
		// setAccessible lets non-public methods of the loaded class be invoked; a null argument
		// throws NullPointerException here, so an absent function is expressed by not calling the
		// setter at all.
		this.outputFunction.setAccessible(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setInitializeFunction(Method method) throws SecurityException {
		this.initializeFunction = method;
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
	 * クローズ関数を設定します.
	 * 
	 * @param closeFunction クローズ関数
	 */
	public void setCloseFunction(Method closeFunction) {
		this.closeFunction = closeFunction;
		this.closeFunction.setAccessible(true);
	}

	/**
	 * オープン関数を設定します.
	 * 
	 * @param openFunction オープン関数
	 */
	public void setOpenFunction(Method openFunction) {
		this.openFunction = openFunction;
		this.openFunction.setAccessible(true);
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
			// The final catch clause also turns runtime failures, such as a NullPointerException
			// when no update method was set, into a ParameterException.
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
		// Base initialization runs first, then the optional hook; failures are rethrown unchecked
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

	/**
	 * {@inheritDoc}
	 */
	public void open() throws IOException {
		this.active = true;
		try {
			if(this.openFunction != null) {
				this.openFunction.invoke(this.obj);
			}
		} catch(IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch(IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch(InvocationTargetException e) {
			// An IOException from the user hook passes through unchanged to match the declared
			// throws clause; any other cause is wrapped in RuntimeException.
			if(e.getTargetException() instanceof IOException) {
				throw (IOException)e.getTargetException();
			}
			throw new RuntimeException(e.getTargetException());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void close() throws IOException {
		// Cleared before the close hook runs, so isActive returns false even if the hook fails.
		this.active = false;
		try {
			if(this.closeFunction != null) {
				this.closeFunction.invoke(this.obj);
			}
		} catch(IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch(IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch(InvocationTargetException e) {
			if(e.getTargetException() instanceof IOException) {
				throw (IOException)e.getTargetException();
			}
			throw new RuntimeException(e.getTargetException());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void importData() throws IOException {
		// 何もしない
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isActive() {
		return this.active;
	}
}
