/*
 * Implicit variant in which the user's state method also receives dx, with arguments (t, x, dx,
 * u). differentialEquation slices u out of the combined input/output vector before calling it.
 */
package org.obvotec.tool.control.system.continuous;

import java.lang.reflect.InvocationTargetException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * ユーザ定義された陰的な連続動的システムです．
 * 
 */
public class DoubleUserDefinedContinuousImplicitDynamicSystem extends DoubleUserDefinedContinuousDynamicSystem implements DoubleContinuousImplicitDynamicSystem {

    /**
     * ユーザ定義された陰的な連続動的システムを作成します．
     * @param obj オブジェクト
     */
    public DoubleUserDefinedContinuousImplicitDynamicSystem(Object obj) {
        super(obj);
    }

    /**
     * システムを作成します．
     */
    public DoubleUserDefinedContinuousImplicitDynamicSystem() {
        this(null);
    }

    @Override
    public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix u) throws SolverStopException {
        try {
            // Failures are converted as in the parent, with the user exception unwrapped from
            // InvocationTargetException.
            return (DoubleMatrix) this.stateFunction.invoke(this.object, t, x, dx, u);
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

    /**
     * Final, so subclasses cannot replace the slicing: rows 1 through getInputSize() of
     * inputOutput become u.
     */
    public final DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix inputOutput) throws SolverStopException {
        final DoubleMatrix u = (DoubleMatrix) inputOutput.getRowVectors(1, getInputSize());
        return stateEquation(t, x, dx, u);
    }

}
