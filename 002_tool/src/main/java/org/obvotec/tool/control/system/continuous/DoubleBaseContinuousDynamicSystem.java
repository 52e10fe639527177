/*
 * Holds the state of a continuous dynamic system as column vectors and gives subclasses a base to
 * override. The constructor sizes the initial state, its derivative, the current state and an
 * integer index vector to stateSize rows, and initialize copies the initial state into the current
 * state. The initial state, its derivative and the current state are copied on every set and get.
 * The index and the state derivative are stored and returned as the same objects.
 * inputOutputEquation stacks a zero input above the output from outputEquation, and both
 * outputEquation overloads stop the solver unless a subclass overrides them.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * コンティニュアスシステムの基底クラスです。
 */
public abstract class DoubleBaseContinuousDynamicSystem extends DoubleSystemOperator implements DoubleContinuousDynamicSystem {

    /**
     * Initial state; setInitialState and getInitialState each clone it, so callers hold copies
     * rather than this matrix.
     */
    private DoubleMatrix initialState;
    private DoubleMatrix initialStateDerivative;
    private DoubleMatrix state;
    private DoubleMatrix stateDerivative;

    /**
     * Value stored by setStateNumber and returned by getStateNumber; no other method here reads
     * it.
     */
    private int stateNumber;
    /**
     * Integer vector with one row per state; unlike the state matrices, setIndex and getIndex keep
     * and hand out this same object.
     */
    private IntMatrix index;

    /**
     * インスタンスを生成します。
     * 
     * @param inputSize 入力ベクトルの次数
     * @param outputSize 出力ベクトルの次数
     * @param stateSize 状態変数の次数
     */
    public DoubleBaseContinuousDynamicSystem(int inputSize, int outputSize, int stateSize) {
        setInputSize(inputSize);
        setOutputSize(outputSize);
        setStateSize(stateSize);
        setDynamic(true);
        // A system with no inputs is flagged as not forced; with inputs the flag keeps whatever
        // DoubleSystemOperator set.
        if (inputSize == 0) {
            setForcedSystem(false);
        }

        // The initial state and its derivative start as stateSize x 1 zero vectors, and so does the
        // derivative, which a block never sets when the system has no state.
        this.initialState = new DoubleMatrix(stateSize, 1);
        this.initialStateDerivative = new DoubleMatrix(stateSize, 1);
        this.stateDerivative = new DoubleMatrix(stateSize, 1);
        // The current state starts as a separate copy of the initial state, so a change made
        // through one matrix does not reach the other.
        this.state = (DoubleMatrix) this.initialState.createClone();

        this.index = new IntMatrix(stateSize, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // Resets the current state to the initial state; getInitialState and setState each clone,
        // so the two stay separate objects.
        setState(getInitialState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != this.getClass()) {
            return false;
        }

        DoubleBaseContinuousDynamicSystem castedObj = (DoubleBaseContinuousDynamicSystem) o;

        // Equality covers only the initial state, the state and the index, each compared
        // null-safely; the derivatives and stateNumber play no part, and hashCode folds in the
        // same three fields so equal objects hash alike.
        return ((this.initialState == null) ? (castedObj.initialState == null) : this.initialState.equals(castedObj.initialState))
                && ((this.state == null) ? (castedObj.state == null) : this.state.equals(castedObj.state))
                && ((this.index == null) ? (castedObj.index == null) : this.index.equals(castedObj.index));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + ((this.initialState == null) ? 0 : this.initialState.hashCode());
        hashCode = 31 * hashCode + ((this.state == null) ? 0 : this.state.hashCode());
        hashCode = 31 * hashCode + ((this.index == null) ? 0 : this.index.hashCode());

        return hashCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleBaseContinuousDynamicSystem clone() {
        DoubleBaseContinuousDynamicSystem inst = (DoubleBaseContinuousDynamicSystem) super.clone();
        // The copy gets its own initial state, state and index matrices, so stepping one instance
        // does not move the other.
        inst.setInitialState((getInitialState() == null) ? null : (DoubleMatrix) getInitialState().createClone());
        inst.setState((getState() == null) ? null : (DoubleMatrix) getState().createClone());
        inst.setIndex((getIndex() == null) ? null : (IntMatrix) getIndex().createClone());

        return inst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialState(DoubleMatrix initialState) {
        this.initialState = (DoubleMatrix) initialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getInitialState() {
        if (this.initialState == null) {
            return null;
        }

        return (DoubleMatrix) this.initialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialStateDerivative(DoubleMatrix initialStateDerivative) {
        this.initialStateDerivative = (DoubleMatrix) initialStateDerivative.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getInitialStateDerivative() {
        if (this.initialStateDerivative == null) {
            return null;
        }
        return (DoubleMatrix) this.initialStateDerivative.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getState() {
        if (this.state == null) {
            return null;
        }
        return (DoubleMatrix) this.state.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setState(DoubleMatrix state) {
        this.state = (DoubleMatrix) state.createClone();
    }

    /**
     * 零入力と出力を縦に結合したベクトルを返します。
     * 
     * @param t 時刻
     * @param x 状態
     * @return 入力と出力を結合したベクトル
     * @throws SolverStopException 直達項を持つ場合、または出力を計算できない場合
     */
    public DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) throws SolverStopException {
        // With direct feedthrough the output depends on the input, so an output computed from the
        // state with a zero input would not hold; the solver is stopped instead.
        if (hasDirectFeedthrough()) {
            throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.0")); //$NON-NLS-1$
        }
        final DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
        final DoubleMatrix y = this.outputEquation(t, x);

        // The result has inputSize + outputSize rows with the input on top; for 2 inputs and 3
        // outputs, rows 1–2 are zeros and rows 3–5 are y.
        return u.appendDown(y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        // Default stops the solver; a subclass whose output uses the input must override this
        // overload.
        throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.1")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        // Also stops the solver by default; inputOutputEquation calls this overload, so a subclass
        // without feedthrough must override it.
        throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.2")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStateNumber() {
        return this.stateNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateNumber(int stateNumber) {
        this.stateNumber = stateNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IntMatrix getIndex() {
        return index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIndex(IntMatrix index) {
        this.index = index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getStateDerivative() {
        // Returns the stored matrix itself, which setStateDerivative replaces by reference.
        return stateDerivative;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateDerivative(DoubleMatrix stateDerivative) {
        this.stateDerivative = stateDerivative;
    }
}
