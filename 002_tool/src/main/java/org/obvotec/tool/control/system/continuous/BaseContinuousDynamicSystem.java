/*
 * Holds the state of a continuous-time dynamic system: initial state, current state, their
 * derivatives, a per-state index and a state number. The constructor sets the sizes, marks the
 * system dynamic, and fills the state vectors with stateSize x 1 zeros. initialize() copies the
 * initial state into the current state. Initial and current state are copied whenever they are
 * read or written, while the derivative and index matrices are handed over by reference.
 * Subclasses must override both outputEquation methods, since the versions here only throw;
 * inputOutputEquation relies on the two-argument one.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * コンティニュアスシステムの基底クラスです。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public abstract class BaseContinuousDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends SystemOperator<RS, RM, CS, CM> implements ContinuousDynamicSystem<RS, RM, CS, CM> {

    /**
     * Read and written only through copies, so changing a returned matrix never changes the stored
     * state.
     */
    private RM initialState;
    private RM initialStateDerivative;
    private RM state;
    /**
     * Stored and returned by reference, unlike the two state fields above, so a caller that
     * changes the returned matrix changes this system's derivative.
     */
    private RM stateDerivative;

    private int stateNumber;
    private IntMatrix index;

    /**
     * インスタンスを生成します。
     * 
     * @param inputSize 入力ベクトルの次数
     * @param outputSize 出力ベクトルの次数
     * @param stateSize 状態変数の次数
     * @param sunit スカラの単位
     */
    public BaseContinuousDynamicSystem(int inputSize, int outputSize, int stateSize, RS sunit) {
        super(sunit);
        setInputSize(inputSize);
        setOutputSize(outputSize);
        setStateSize(stateSize);
        setDynamic(true);
        // With no inputs there is nothing to drive the system, so it is marked as not forced.
        if (inputSize == 0) {
            setForcedSystem(false);
        }

        // The initial state and its derivative start as stateSize x 1 zero vectors, and so does the
        // derivative, which a block never sets when the system has no state.
        this.initialState = sunit.createZeroGrid(stateSize, 1);
        this.initialStateDerivative = sunit.createZeroGrid(stateSize, 1);
        this.stateDerivative = sunit.createZeroGrid(stateSize, 1);
        // A separate copy, so moving the current state never changes the initial state.
        this.state = this.initialState.createClone();

        // One entry per state, with stateSize rows and one column.
        this.index = new IntMatrix(stateSize, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // getInitialState returns a copy and setState copies it again, so the current state never
        // shares storage with the initial state.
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
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance even when the fields match.
        if (o.getClass() != this.getClass()) {
            return false;
        }

        @SuppressWarnings("unchecked")
        BaseContinuousDynamicSystem<RS, RM, CS, CM> castedObj = (BaseContinuousDynamicSystem<RS, RM, CS, CM>) o;

        // Only the initial state, the current state and the index are compared; the derivatives
        // and the state number are ignored.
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
        // Uses the same three fields as equals, so equal objects get equal hash codes; a field
        // added to one must be added to the other.
        hashCode = 31 * hashCode + ((this.initialState == null) ? 0 : this.initialState.hashCode());
        hashCode = 31 * hashCode + ((this.state == null) ? 0 : this.state.hashCode());
        hashCode = 31 * hashCode + ((this.index == null) ? 0 : this.index.hashCode());

        return hashCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseContinuousDynamicSystem<RS, RM, CS, CM> clone() {
        @SuppressWarnings("unchecked")
        BaseContinuousDynamicSystem<RS, RM, CS, CM> inst = (BaseContinuousDynamicSystem<RS, RM, CS, CM>) super.clone();
        // The initial state, the current state and the index are copied, so stepping the clone
        // leaves the original's matrices unchanged.
        inst.setInitialState((getInitialState() == null) ? null : getInitialState().createClone());
        inst.setState((getState() == null) ? null : getState().createClone());
        inst.setIndex((getIndex() == null) ? null : (IntMatrix) getIndex().createClone());

        return inst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialState(RM initialState) {
        this.initialState = initialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RM getInitialState() {
        if (this.initialState == null) {
            return null;
        }

        return this.initialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialStateDerivative(RM initialStateDerivative) {
        this.initialStateDerivative = initialStateDerivative.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RM getInitialStateDerivative() {
        if (this.initialStateDerivative == null) {
            return null;
        }
        return this.initialStateDerivative.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RM getState() {
        if (this.state == null) {
            return null;
        }
        return this.state.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setState(RM state) {
        this.state = state.createClone();
    }

    /**
     * 零入力と出力を縦に結合したベクトルを返します。
     * 
     * @param t 時刻
     * @param x 状態
     * @return 入力と出力を結合したベクトル
     * @throws SolverStopException 直達項を持つ場合、または出力を計算できない場合
     */
    public RM inputOutputEquation(RS t, RM x) throws SolverStopException {
        // A system whose output depends on its input cannot give an output from the state alone,
        // so it stops the solver.
        if (hasDirectFeedthrough()) {
            throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.0")); //$NON-NLS-1$
        }
        // The input part is all zeros. For example, with 2 inputs and 1 output the result is a 3 x
        // 1 vector whose first two entries are 0 and whose last entry is y.
        final RM u = this.sunit.createZeroGrid(getInputSize(), 1);
        final RM y = this.outputEquation(t, x);

        return u.appendDown(y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RM outputEquation(RS t, RM x, RM u) throws SolverStopException {
        // Always throws here; a subclass that uses the input must override this.
        throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.1")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RM outputEquation(RS t, RM x) throws SolverStopException {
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
        // Returned by reference; changes made through it reach this system directly.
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
    public RM getStateDerivative() {
        return stateDerivative;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateDerivative(RM stateDerivative) {
        this.stateDerivative = stateDerivative;
    }
}
