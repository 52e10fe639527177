/*
 * Holds a hybrid system's continuous and discrete state vectors, their initial values and a
 * sampling-point flag, and passes the integrator's derivative and update calls on to the
 * subclass's state equations. The constructor sizes the operator and builds the initial matrices,
 * and initialize() copies the initial values into the working states and clears the flag before a
 * run. Getters hand out clones, while setters keep the passed matrix itself, so callers own what
 * they get and give up what they set. The output equations fail with SolverStopException unless a
 * subclass overrides them.
 */
package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * サンプル点を持つダイナミックシステムの基底となるクラス。
 */
public abstract class DoubleBaseSampledDataDynamicSystem extends DoubleSystemOperator implements DoubleSampledDataDynamicSystem {
    
    /**
     * 連続状態の初期値.
     */
    private DoubleMatrix continuousInitialState;
    
    /**
     * 離散状態の初期値
     */
    private DoubleMatrix discreteInitialState;
    
    /**
     * 連続状態.
     */
    private DoubleMatrix continuousState;
    
    /**
     * 離散状態.
     */
    private DoubleMatrix discreteState;
    
    
    /**
     * サンプリング点であるかどうかのフラグ.
     */
    private boolean atSamplingPoint;

    /**
     * コンストラクタ. 
     * @param inputSize 入力数
     * @param outputSize 出力数
     * @param continuousStateSize 連続状態の数
     * @param discreteStateSize 離散状態の数
     */
    public DoubleBaseSampledDataDynamicSystem(int inputSize, int outputSize, int continuousStateSize, int discreteStateSize) {
        setInputSize(inputSize);
        setOutputSize(outputSize);
        // The operator sees one state vector holding both parts, so 2 continuous and 1 discrete
        // state give a state size of 3.
        setStateSize(continuousStateSize + discreteStateSize);
        setDynamic(true);
        // A system with no inputs is marked as not forced; otherwise the forced setting stays as
        // the superclass left it.
        if(inputSize == 0) {
            setForcedSystem(false);
        }
        this.continuousInitialState = new DoubleMatrix(continuousStateSize, 1);
        // The working state starts as a separate copy, so updating it during a simulation leaves
        // the initial value unchanged.
        this.continuousState = (DoubleMatrix)this.continuousInitialState.createClone();
        this.discreteInitialState = new DoubleMatrix(discreteStateSize, 1);
        this.discreteState = (DoubleMatrix)this.discreteInitialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // The getters return clones, so each run restarts from the stored initial values and the
        // run cannot alter them.
        setContinuousState(getContinuousInitialState());
        setDiscreteState(getDiscreteInitialState());
        // Only the flag is cleared here; whether a time is a sampling point is set from outside
        // through setAtSamplingPoint.
        this.atSamplingPoint = false;
    }

    /**
     * 連続状態の微分方程式を計算します.
     */
    public DoubleMatrix differentialEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix inputOutput) throws SolverStopException {
        // Delegates to the subclass's continuous state equation, passing the same time, states and
        // input/output unchanged.
        return continuousStateEquation(t, xc, xd, inputOutput);
    }
    
    /**
     * 離散状態の差分方程式を計算します.
     */
    public DoubleMatrix differenceEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix inputOutput) throws SolverStopException {
        // Delegates the discrete state update in the same way.
        return discreteStateEquation(t, xc, xd, inputOutput);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getContinuousInitialState() {
        // A clone is returned, so changes made by the caller do not reach the stored initial
        // value.
        return (DoubleMatrix)this.continuousInitialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getContinuousState() {
        return (DoubleMatrix)this.continuousState.createClone();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setContinuousState(DoubleMatrix state) {
        // The given matrix is stored without copying, so later changes to it by the caller also
        // change this system's state.
        this.continuousState = state;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDiscreteState(DoubleMatrix state) {
        this.discreteState = state;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContinuousInitialState(DoubleMatrix initialState) {
        this.continuousInitialState = initialState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getDiscreteInitialState() {
        return (DoubleMatrix)this.discreteInitialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getDiscreteState() {
        return (DoubleMatrix)this.discreteState.createClone();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setDiscreteInitialState(DoubleMatrix initialState) {
        this.discreteInitialState = initialState;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix xc, DoubleMatrix xd, DoubleMatrix u) throws SolverStopException {
        // This is the default for systems without an output equation of this form; a subclass
        // overrides the forms it uses.
        throw new SolverStopException(Messages.getString("BaseSampledDataDynamicSystem.0")); //$NON-NLS-1$
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix xc, DoubleMatrix xd) throws SolverStopException {
        // The form without input has the same default.
        throw new SolverStopException(Messages.getString("BaseSampledDataDynamicSystem.1")); //$NON-NLS-1$
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getContinuousStateSize() {
        // The size follows the matrix held now, so storing a state of another length changes this
        // result.
        return this.continuousState.length();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDiscreteStateSize() {
        return this.discreteState.length();
    }
    
    /**
     * サンプリング点であるかどうかを返します.
     */
    public boolean isAtSamplingPoint() {
        return this.atSamplingPoint;
    }
    
    /**
     * サンプリング点であるかどうかを設定します.
     */
    public void setAtSamplingPoint(boolean samplingPoint) {
        this.atSamplingPoint = samplingPoint;
    }
    
    /**
     * Two systems are equal only if the superclass part, the exact class, all four state matrices
     * and the flag match; because the working states are compared, equality changes as a
     * simulation advances.
     */
    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!super.equals(o)) {
            return false;
        }
        if(o == null) {
            return false;
        }
        if(o.getClass() != this.getClass()) {
            return false;
        }
        final DoubleBaseSampledDataDynamicSystem castedObj = (DoubleBaseSampledDataDynamicSystem)o;
        return (this.continuousInitialState == null ? castedObj.continuousInitialState == null : this.continuousInitialState.equals(castedObj.continuousInitialState))
                && (this.discreteInitialState == null ? castedObj.discreteInitialState == null : this.discreteInitialState.equals(castedObj.discreteInitialState))
                && (this.continuousState == null ? castedObj.continuousState == null : this.continuousState.equals(castedObj.continuousState))
                && (this.discreteState == null ? castedObj.discreteState == null : this.discreteState.equals(castedObj.discreteState))
                && this.atSamplingPoint == castedObj.atSamplingPoint;
    }

	@Override
	public int hashCode() {
		// Combines the same fields as equals with the usual factor 31; the flag adds 1231 or 1237,
		// the values Boolean.hashCode uses.
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (this.continuousInitialState == null ? 0 : this.continuousInitialState.hashCode());
		hashCode = 31 * hashCode + (this.discreteInitialState == null ? 0 : this.discreteInitialState.hashCode());
		hashCode = 31 * hashCode + (this.continuousState == null ? 0 : this.continuousState.hashCode());
		hashCode = 31 * hashCode + (this.discreteState == null ? 0 : this.discreteState.hashCode());
		hashCode = 31 * hashCode + (this.atSamplingPoint ? 1231 : 1237);
		return hashCode;
	}
}
