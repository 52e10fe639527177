/*
 * Discrete-time linear element x(k+1) = Ax(k) + Bu(k), y(k) = Cx(k) + Du(k) that also serves as an
 * operand in the linear-system algebra of sums, products and feedback. The equations read the
 * matrices of the stored model, and the current state, initial state and sampling flag are fields
 * that initialize and the setters manage. Each algebra operation combines the stored models and
 * wraps the result in a new element with this element's sampling interval. The other operand must
 * be an element of this same class. The state matrices are copied on every get and set, so callers
 * never share them with the element.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleImproperLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.DoubleProperLinearSystem;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/**
 * 離散時間の線形システムの要素 x(k+1) = Ax(k) + Bu(k), y(k) = Cx(k) + Du(k) です。状態はサンプリング点ごとに更新されます。
 */
public class DoubleDiscreteLinearDynamicSystem extends DoubleSystemOperator implements DoubleDiscreteDynamicSystem, DoubleLinearSystemOperator, DoubleSampler {

    /**
     * Replaced by setLinearSystem; the algebra operations read it but do not change it.
     */
    private DoubleLinearSystem sys;
    /**
     * Defaults to the decimal form of hashCode and can be replaced through setTag.
     */
    private String tag;
    /**
     * The state that initialize restores; it starts as a zero vector with the model's state size.
     */
    private DoubleMatrix initialState;
    /**
     * Starts as a copy of the initial state and is overwritten by setState and initialize.
     */
    private DoubleMatrix state;
    private double samplingInterval = 1;
    private boolean atSamplingPoint;

    /**
     * These five flags start true and are only stored and returned here; no equation in this class
     * reads them.
     */
    private boolean hasVariableA = true;
    private boolean hasVariableB = true;
    private boolean hasVariableC = true;
    private boolean hasVariableD = true;
    private boolean hasVariableE = true;

    /**
     * @param sys 線形システム
     */
    public DoubleDiscreteLinearDynamicSystem(final DoubleLinearSystem sys) {
        setInputSize(sys.getInputSize());
        setOutputSize(sys.getOutputSize());
        setStateSize(sys.getStateSize());
        setDynamic(true);
        setLinear(true);
        this.sys = sys;
        // A null, empty or all-zero D means y does not depend on u directly.
        setHasDirectFeedthrough(!(sys.getD() == null || sys.getD().isEmpty() || sys.getD().isZero()));
        this.initialState = new DoubleMatrix(sys.getStateSize(), 1);
        // A copy is used so that later changes to the state cannot alter the initial state.
        this.state = this.initialState.createClone();
        this.tag = "" + hashCode(); //$NON-NLS-1$
    }

    /**
     * @param a システム行列A
     * @param b 入力行列B
     * @param c 出力行列C
     * @param d 伝達行列D
     */
    public DoubleDiscreteLinearDynamicSystem(final DoubleMatrix a, final DoubleMatrix b, final DoubleMatrix c, final DoubleMatrix d) {
        this(DoubleLinearSystemFactory.createLinearSystem(a, b, c, d));
    }

    /**
     * 直達項のないシステムを生成します。
     * 
     * @param a システム行列A
     * @param b 入力行列B
     * @param c 出力行列C
     */
    public DoubleDiscreteLinearDynamicSystem(final DoubleMatrix a, final DoubleMatrix b, final DoubleMatrix c) {
        // The D matrix is all zeros, with C's row count and B's column count; for 2 outputs and 3
        // inputs it is 2×3. The constructor therefore turns feedthrough off.
        this(a, b, c, new DoubleMatrix(c.getRowSize(), b.getColumnSize()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // A copy is made so that stepping the state cannot change the stored initial state.
        this.state = this.initialState.createClone();
        this.atSamplingPoint = false;
    }

    /**
     * 状態方程式 x(k+1) = Ax(k) + Bu(k) です。
     * 
     * @param t 時刻
     * @param x 状態
     * @param inputOutput 入力(出力の上)
     * @return 次の状態
     */
    @Override
    public DoubleMatrix differenceEquation(final double t, final DoubleMatrix x, final DoubleMatrix inputOutput) {
        // The input is rows 1 to inputSize of the stacked input/output vector; the rows below it
        // hold outputs and are not used. The time t is ignored.
        final DoubleMatrix u = inputOutput.getRowVectors(1, getInputSize());
        return this.sys.getA().multiply(x).add(this.sys.getB().multiply(u));
    }

    /**
     * 零入力と出力 Cx を縦に結合したベクトルを返します。
     * 
     * @param t 時刻
     * @param x 状態
     * @return 入力と出力を結合したベクトル
     */
    @Override
    public DoubleMatrix inputOutputEquation(final double t, final DoubleMatrix x) {
        // The zero input is stacked above Cx, matching the layout that differenceEquation reads.
        return new DoubleMatrix(getInputSize(), 1).appendDown(outputEquation(t, x));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix x, final DoubleMatrix u) {
        // D is applied regardless of the feedthrough flag; with a zero D the result equals Cx.
        return this.sys.getC().multiply(x).add(this.sys.getD().multiply(u));
    }

    /**
     * 出力方程式 y = Cx です(直達項のないシステム)。
     * 
     * @param t 時刻
     * @param x 状態
     * @return 出力
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix x) {
        return this.sys.getC().multiply(x);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialState(final DoubleMatrix initialState) {
        this.initialState = initialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getInitialState() {
        return this.initialState.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getState() {
        return this.state.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setState(final DoubleMatrix state) {
        this.state = state.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStateNumber() {
        return getStateSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateNumber(final int stateNumber) {
        setStateSize(stateNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAtSamplingPoint() {
        return this.atSamplingPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAtSamplingPoint(final boolean samplingPoint) {
        this.atSamplingPoint = samplingPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSamplingInterval(final double samplingInterval) {
        this.samplingInterval = samplingInterval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleLinearSystem getLinearSystem() {
        return this.sys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLinearSystem(final DoubleLinearSystem system) {
        // The state is reset to zero only when the state size changes; a model of the same size
        // keeps the current and initial states.
        if (system.getStateSize() != this.sys.getStateSize()) {
            this.initialState = new DoubleMatrix(system.getStateSize(), 1);
            this.state = this.initialState.createClone();
        }
        this.sys = system;
        setInputSize(system.getInputSize());
        setOutputSize(system.getOutputSize());
        // A model that is not strictly proper has a direct term, so feedthrough is on.
        setHasDirectFeedthrough(!system.isStrictlyProper());
        setStateSize(system.getStateSize());
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasVariableA() {
        return this.hasVariableA;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasVariableB() {
        return this.hasVariableB;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasVariableC() {
        return this.hasVariableC;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasVariableD() {
        return this.hasVariableD;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasVariableE() {
        return this.hasVariableE;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasVariableA(final boolean hasVariable) {
        this.hasVariableA = hasVariable;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasVariableB(final boolean hasVariable) {
        this.hasVariableB = hasVariable;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasVariableC(final boolean hasVariable) {
        this.hasVariableC = hasVariable;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasVariableD(final boolean hasVariable) {
        this.hasVariableD = hasVariable;
    }

    /** {@inheritDoc} */
    @Override
    public void setHasVariableE(final boolean hasVariable) {
        this.hasVariableE = hasVariable;
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix getA() {
        return this.sys.getA();
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix getB() {
        return this.sys.getB();
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix getC() {
        return this.sys.getC();
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix getD() {
        return this.sys.getD();
    }

    /** {@inheritDoc} */
    @Override
    public DoubleMatrix getE() {
        return this.sys.getE();
    }

    /** @return 同じサンプリング周期の、sysの要素 */
    private DoubleDiscreteLinearDynamicSystem sampled(final DoubleLinearSystem system) {
        // The new element starts with a zero state, all variable flags true and its own hash tag;
        // only the sampling interval is carried over.
        final DoubleDiscreteLinearDynamicSystem result = new DoubleDiscreteLinearDynamicSystem(system);
        result.setSamplingInterval(this.samplingInterval);
        return result;
    }

    /** @return 離散時間の線形システムの要素の線形システム(和、差、フィードバックの相手) */
    private static DoubleLinearSystem linearSystemOf(final DoubleLinearSystemOperator opponent) {
        // Only elements of this class are accepted, so combining with a continuous or other linear
        // operator throws.
        if (!(opponent instanceof DoubleDiscreteLinearDynamicSystem)) {
            throw new RuntimeException(Messages.getString("DiscreteLinearDynamicSystem.0")); //$NON-NLS-1$
        }
        return opponent.getLinearSystem();
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem add(final DoubleLinearSystemOperator opponent) {
        // Like the other one-argument operations, this passes simplify as true.
        return add(opponent, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem add(final DoubleLinearSystemOperator opponent, final boolean simplify) {
        return sampled(this.sys.add(linearSystemOf(opponent), simplify));
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem subtract(final DoubleLinearSystemOperator opponent) {
        return subtract(opponent, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem subtract(final DoubleLinearSystemOperator opponent, final boolean simplify) {
        return sampled(this.sys.subtract(linearSystemOf(opponent), simplify));
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem multiply(final DoubleLinearSystemOperator opponent) {
        return multiply(opponent, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem multiply(final DoubleLinearSystemOperator opponent, final boolean simplify) {
        return sampled(this.sys.multiply(linearSystemOf(opponent), simplify));
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem feedback(final DoubleLinearSystemOperator feedbackElement) {
        // The defaults are negative feedback with simplification.
        return feedback(feedbackElement, true, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem feedback(final DoubleLinearSystemOperator feedbackElement, final boolean negative) {
        return feedback(feedbackElement, negative, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem feedback(final DoubleLinearSystemOperator feedbackElement, final boolean negative, final boolean simplify) {
        return sampled(this.sys.feedback(linearSystemOf(feedbackElement), negative, simplify));
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem unaryMinus() {
        return sampled(this.sys.unaryMinus());
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem unityFeedback() {
        return unityFeedback(true, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem unityFeedback(final boolean negative) {
        // Simplification is on unless the three-argument form is used.
        return unityFeedback(negative, true);
    }

    /** {@inheritDoc} */
    @Override
    public DoubleDiscreteLinearDynamicSystem unityFeedback(final boolean negative, final boolean simplify) {
        return sampled(this.sys.unityFeedback(negative, simplify));
    }

    /** {@inheritDoc} */
    @Override
    public String getTag() {
        return this.tag;
    }

    /** {@inheritDoc} */
    @Override
    public void setTag(final String tag) {
        this.tag = tag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleDiscreteLinearDynamicSystem clone() {
        // The clone gets its own model, initial state and state below, so stepping or changing one
        // element leaves the other unaffected.
        final DoubleDiscreteLinearDynamicSystem inst = (DoubleDiscreteLinearDynamicSystem)super.clone();
        // The model's clone is cast to the concrete improper or proper type that this model has.
        if (this.sys instanceof DoubleImproperLinearSystem) {
            inst.sys = (DoubleImproperLinearSystem)this.sys.clone();
        } else {
            inst.sys = (DoubleProperLinearSystem)this.sys.clone();
        }
        inst.initialState = this.initialState.createClone();
        inst.state = this.state.createClone();
        return inst;
    }
}
