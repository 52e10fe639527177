/*
 * Adapts a user object to the continuous state-space interface by calling reflected methods on it.
 * The output method serves outputEquation, the state method serves subclasses, and initialize and
 * update hooks are called as well. Each setter stores a Method and makes it accessible, and the
 * methods a caller reaches must be set before it is called. Failures become SolverStopException in
 * the equations, ParameterException in update and RuntimeException in initialize. In each case
 * InvocationTargetException is replaced by the exception the user method threw. Parameter access
 * goes to ParameterUtil with the stored system class, not the object.
 */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.ParameterUtil;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ユーザ定義の連続状態空間モデルです．
 * 
 */
public abstract class DoubleUserDefinedContinuousDynamicSystem extends DoubleBaseContinuousDynamicSystem implements UserDefinedSystem {

    /**
     * Class whose parameters ParameterUtil reads and writes; null until setSystemClass is called.
     */
    private Class<?> systemKlass;

    private Method initializeFunction;

    private Method updateFunction;

    /**
     * Protected so the explicit and implicit subclasses can invoke it with their own argument
     * lists.
     */
    protected Method stateFunction;

    private Method outputFunction;

    /**
     * Receiver for every invoke. When it is null, as after the no-arg constructor, only static
     * methods can be invoked; otherwise invoke throws NullPointerException, which the catches
     * wrap.
     */
    protected Object object;

    /**
     * オブジェクトを指定して，システムを作成します．
     * @param obj オブジェクト
     */
    public DoubleUserDefinedContinuousDynamicSystem(Object obj) {
        // Starts with sizes 1, 1, 1 and direct feedthrough on.
        super(1, 1, 1);
        this.setHasDirectFeedthrough(true);
        this.object = obj;
    }

    /**
     * システムを作成します．
     */
    public DoubleUserDefinedContinuousDynamicSystem() {
        this(null);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        try {
            // Both overloads call the same outputFunction. A method whose parameters do not match
            // (t, x, u) makes invoke throw IllegalArgumentException, and an unset function fails
            // with NullPointerException; both end up as SolverStopException.
            return (DoubleMatrix) this.outputFunction.invoke(this.object, t, x, u);
        } catch (IllegalArgumentException e) {
            throw new SolverStopException(e);
        } catch (IllegalAccessException e) {
            throw new SolverStopException(e);
        } catch (InvocationTargetException e) {
            // Unwrapped so the solver sees the user method's own exception.
            throw new SolverStopException(e.getTargetException());
        } catch (Exception e) {
            throw new SolverStopException(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        try {
            // Called without u, so it needs a user method taking (t, x).
            return (DoubleMatrix) this.outputFunction.invoke(this.object, t, x);
        } catch (IllegalArgumentException e) {
            throw new SolverStopException(e);
        } catch (IllegalAccessException e) {
            throw new SolverStopException(e);
        } catch (InvocationTargetException e) {
            throw new SolverStopException(e.getTargetException());
        } catch (Exception e) {
            throw new SolverStopException(e);
        }
    }

    @Override
    public void setSystemClass(Class<?> klass) {
        this.systemKlass = klass;
    }

    @Override
    public Class<?> getSystemClass() {
        return this.systemKlass;
    }

    /**
     * 状態方程式を設定します．
     * @param method
     * @throws SecurityException セキュリティのため例外
     */
    public void setStateFunction(Method method) throws SecurityException {
        this.stateFunction = method;
        // setAccessible lets invoke reach non-public user methods and may itself throw
        // SecurityException.
        this.stateFunction.setAccessible(true);
    }

    /**
     * 出力方程式を設定します．
     * @param method
     * @throws SecurityException セキュリティのため例外
     */
    public void setOutputFunction(Method method) throws SecurityException {
        this.outputFunction = method;
        this.outputFunction.setAccessible(true);
    }

    @Override
    public void setInitializeFunction(Method method) throws SecurityException {
        this.initializeFunction = method;
        this.initializeFunction.setAccessible(true);
    }

    @Override
    public void setUpdateFunction(Method method) throws SecurityException {
        this.updateFunction = method;
        this.updateFunction.setAccessible(true);
    }

    @Override
    public Object getParameterValue(String name) throws NoSuchParameterException {
        // Resolved against the system class rather than the object, so setSystemClass must come
        // first.
        return ParameterUtil.getValue(this.systemKlass, name);
    }

    @Override
    public Set<String> getParameterNames() throws NoSuchParameterException {
        return ParameterUtil.getParameterNames(this.systemKlass);
    }

    @Override
    public void setParameterValue(String name, Object value) throws NoSuchParameterException {
        ParameterUtil.setValue(this.systemKlass, name, value);
    }

    @Override
    public boolean containParameter(String name) {
        return ParameterUtil.contains(this.systemKlass, name);
    }

    @Override
    public void update() throws ParameterException {
        try {
            // If no update function is set, the call fails here with NullPointerException,
            // rethrown as ParameterException.
            this.updateFunction.invoke(this.object);
        } catch (IllegalArgumentException e) {
            throw new ParameterException(e);
        } catch (IllegalAccessException e) {
            throw new ParameterException(e);
        } catch (InvocationTargetException e) {
            throw new ParameterException(e.getTargetException());
        } catch (Exception e) {
            throw new ParameterException(e);
        }
    }

    @Override
    public void initialize() {
        // Base initialization runs before the optional user hook; initialize declares no checked
        // exceptions, so failures are rethrown unchecked.
        super.initialize();
        try {
            if (this.initializeFunction != null) {
                this.initializeFunction.invoke(this.object);
            }
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getTargetException());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 直達が存在するかを設定します．
     * @param hasDirectFeedthrough 直達のフラグ
     */
    public void setDirectFeedthrough(boolean hasDirectFeedthrough) {
        // Exposes the base feedthrough flag, which the constructor sets to true.
        this.setHasDirectFeedthrough(hasDirectFeedthrough);
    }

}
