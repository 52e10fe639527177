/*
 * Adds the explicit form to the user-defined system: the state method is called with (t, x, u),
 * and separate reflected methods supply the matrix M and a Jacobian. differentialEquation slices
 * the inputs out of the combined input/output vector and forwards them to stateEquation. The flags
 * hasJacobianMatrix and hasConsistentInitialValue are plain fields set by the caller and are not
 * derived from which methods were supplied.
 */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * ユーザ定義された陽的な連続動的システムです．
 * 
 */
public class DoubleUserDefinedContinuousExplicitDynamicSystem extends DoubleUserDefinedContinuousDynamicSystem implements DoubleContinuousExplicitDynamicSystem {

    /** 行列M */
    private DoubleMatrix matrixM;

    /**
     * Used by matrixM(), while getMatrixM() returns the stored matrixM field, so the two can
     * differ.
     */
    private Method matrixMFunction;

    /**
     * Only reached through getJacobianMatrix; set hasJacobianMatrix to match when supplying it.
     */
    private Method jacobianMatrixFunction;

    /**
     * Returned as stored; nothing in this class changes it from false.
     */
    private boolean isDifferentialAlgebraicSystem = false;

    private boolean hasJacobianMatrix = false;

    private boolean hasConsistentInitialValue = false;

    /**
     * ユーザ定義された陽的な連続動的システムを作成します．
     * @param obj オブジェクト
     */
    public DoubleUserDefinedContinuousExplicitDynamicSystem(Object obj) {
        super(obj);
        // The state size is 1 after the super constructor, so M starts as the 1×1 unit matrix and
        // does not follow later state size changes.
        this.matrixM = DoubleMatrix.unit(getStateSize());
    }

    /**
     * システムを作成します．
     */
    public DoubleUserDefinedContinuousExplicitDynamicSystem() {
        this(null);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix matrixM() throws SolverStopException {
        try {
            // Invoked with no arguments, so the user method must take none.
            return (DoubleMatrix) this.matrixMFunction.invoke(this.object);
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
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        try {
            // Passes (t, x, u) and returns the user method's result unchanged.
            return (DoubleMatrix) this.stateFunction.invoke(this.object, t, x, u);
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
    public DoubleMatrix getJacobianMatrix(double t, DoubleMatrix x, DoubleMatrix u) {
        try {
            // Unlike the other calls here, failures become RuntimeException, and
            // InvocationTargetException is wrapped whole instead of unwrapped.
            return (DoubleMatrix) this.jacobianMatrixFunction.invoke(this.object, t, x, u);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 行列Mの式を設定します．
     * @param method
     * @throws SecurityException セキュリティのため例外
     */
    public void setMatrixMFunction(Method method) throws SecurityException {
        this.matrixMFunction = method;
        this.matrixMFunction.setAccessible(true);
    }

    /**
     * ヤコビ行列の式を設定します．
     * @param method
     * @throws SecurityException セキュリティのため例外
     */
    public void setJacobianMatrixFunction(Method method) throws SecurityException {
        this.jacobianMatrixFunction = method;
        this.jacobianMatrixFunction.setAccessible(true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
        // Rows 1 through getInputSize() of the combined vector become u; the rows after them are
        // not passed to the user method.
        final DoubleMatrix u = (DoubleMatrix) inputOutput.getRowVectors(1, getInputSize());
        return stateEquation(t, x, u);
    }

    /**
     * 行列Mを設定します．
     * @param matrixM 行列M
     */
    public void setMatrixM(DoubleMatrix matrixM) {
        // Stored as given, without a copy or a size check.
        this.matrixM = matrixM;
    }

    /**
     * 行列Mを取得します．
     * @return 行列M
     */
    @Override
    public DoubleMatrix getMatrixM() {
        return this.matrixM;
    }

    @Override
    public boolean isDifferentialAlgebraicSystem() {
        return this.isDifferentialAlgebraicSystem;
    }

    @Override
    public boolean hasJacobianMatrix() {
        return this.hasJacobianMatrix;
    }

    @Override
    public boolean hasConsistentInitialValue() {
        return this.hasConsistentInitialValue;
    }

    /**
     * 無矛盾な初期値があるかを設定します．
     * @param hasConsistentInitialValue 無矛盾な初期値があるかのフラグ
     */
    public void setHasConsistentInitialValue(boolean hasConsistentInitialValue) {
        this.hasConsistentInitialValue = hasConsistentInitialValue;
    }

    /**
     * ヤコビ行列があるかを設定します．
     * @param hasJacobianMatrix ヤコビ行列があるかのフラグ
     */
    public void setHasJacobianMatrix(boolean hasJacobianMatrix) {
        this.hasJacobianMatrix = hasJacobianMatrix;
    }

}
