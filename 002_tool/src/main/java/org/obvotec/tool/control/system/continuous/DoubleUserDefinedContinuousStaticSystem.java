/*
 * Continuous block without state whose output comes from a reflected method on a user object, with
 * optional reflected initialize and update hooks. outputEquation passes either (t, u) or t alone
 * to the same method, so the stored method must match the overload the solver calls. Parameter
 * access goes to ParameterUtil with the system class. In the output calls, reflection failures
 * become SolverStopException, and other runtime exceptions pass through unchanged.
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
 * ユーザ定義の連続静的システムです．
 * 
 */
public class DoubleUserDefinedContinuousStaticSystem extends DoubleBaseContinuousStaticSystem implements UserDefinedSystem {

    private Class<?> systemKlass;

    private Method initializeFunction;

    private Method updateFunction;

    private Method outputFunction;

    /**
     * Receiver for every invoke; when it is null, only static methods can be called.
     */
    private Object object;

    /**
     * オブジェクトを指定して，システムを作成します．
     * @param obj オブジェクト
     */
    public DoubleUserDefinedContinuousStaticSystem(Object obj) {
        // Starts with sizes 1 and 1 and direct feedthrough on, since the output method may read u.
        super(1, 1);
        this.setHasDirectFeedthrough(true);
        this.object = obj;
    }

    /**
     * システムを作成します．
     */
    public DoubleUserDefinedContinuousStaticSystem() {
        this(null);
    }

    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
        try {
            // Only the three reflection exceptions are caught here, so a NullPointerException from
            // an unset outputFunction or a ClassCastException from a non-matrix result reaches the
            // caller as thrown.
            return (DoubleMatrix) this.outputFunction.invoke(this.object, t, u);
        } catch (IllegalArgumentException e) {
            throw new SolverStopException(e);
        } catch (IllegalAccessException e) {
            throw new SolverStopException(e);
        } catch (InvocationTargetException e) {
            // The user method's own exception goes into SolverStopException instead of the
            // reflection wrapper.
            throw new SolverStopException(e.getTargetException());
        }
    }

    @Override
    public DoubleMatrix outputEquation(double t) throws SolverStopException {
        try {
            // Time-only form, which needs a user method taking a single double.
            return (DoubleMatrix) this.outputFunction.invoke(this.object, t);
        } catch (IllegalArgumentException e) {
            throw new SolverStopException(e);
        } catch (IllegalAccessException e) {
            throw new SolverStopException(e);
        } catch (InvocationTargetException e) {
            throw new SolverStopException(e.getTargetException());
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
     * 出力方程式を設定します．
     * @param method 出力方程式
     * @throws SecurityException セキュリティのため例外
     */
    public void setOutputFunction(Method method) throws SecurityException {
        this.outputFunction = method;
        // setAccessible lets invoke reach a non-public output method and may throw
        // SecurityException.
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
            // If no update function is set, the call fails with NullPointerException, rethrown as
            // ParameterException.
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
        // Base initialization runs before the optional user hook; failures are rethrown unchecked
        // because initialize declares no checked exceptions.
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

}
