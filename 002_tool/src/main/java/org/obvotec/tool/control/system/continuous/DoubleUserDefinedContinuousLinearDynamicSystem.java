/*
 * Linear state-space model whose dynamics come from the matrices handled by the parent class. The
 * user object only supplies reflected initialize and update hooks. Parameter queries go to
 * ParameterUtil with the stored system class, which setSystemClass must supply first. Unlike the
 * other user-defined systems here, it has no reflected state or output function.
 */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.ParameterUtil;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ユーザ定義の連続線形状態空間モデルです．<br>
 */
public class DoubleUserDefinedContinuousLinearDynamicSystem extends DoubleContinuousLinearDynamicSystem implements UserDefinedSystem {

    private Class<?> systemKlass;

    private Method initializeFunction;

    private Method updateFunction;

    /**
     * Receiver for the hooks; every constructor except the Object one leaves it null, so the hooks
     * must then be static.
     */
    private Object object;

    /**
     * オブジェクトを指定して，システムを作成します．
     * @param obj オブジェクト
     */
    public DoubleUserDefinedContinuousLinearDynamicSystem(Object obj) {
        this.object = obj;
    }

    /**
     * システムを作成します．
     */
    public DoubleUserDefinedContinuousLinearDynamicSystem() {
    }

    /**
     * Takes the model from an existing linear system; no user object is attached.
     */
    public DoubleUserDefinedContinuousLinearDynamicSystem(DoubleLinearSystem linearSystem) {
        super(linearSystem);
    }

    /**
     * Builds the model from the A, B, C and D matrices; no user object is attached.
     */
    public DoubleUserDefinedContinuousLinearDynamicSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d) {
        super(a, b, c, d);
    }

    @Override
    public Object getParameterValue(String name) throws NoSuchParameterException {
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
    public void setSystemClass(Class<?> klass) {
        this.systemKlass = klass;
    }

    @Override
    public Class<?> getSystemClass() {
        return this.systemKlass;
    }

    @Override
    public void setInitializeFunction(Method method) throws SecurityException {
        this.initializeFunction = method;
        // Made accessible so non-public hooks can be invoked.
        this.initializeFunction.setAccessible(true);
    }

    @Override
    public void setUpdateFunction(Method method) throws SecurityException {
        this.updateFunction = method;
        this.updateFunction.setAccessible(true);
    }

    @Override
    public void update() throws ParameterException {
        try {
            // If no update function is set, the call fails with NullPointerException, rethrown as
            // ParameterException like the reflection errors.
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
        // Parent initialization runs first, then the optional hook; failures are rethrown
        // unchecked because initialize declares no checked exceptions.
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
