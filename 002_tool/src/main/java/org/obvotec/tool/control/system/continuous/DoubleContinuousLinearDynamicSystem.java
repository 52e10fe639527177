/*
 * Wraps a DoubleLinearSystem (matrices A, B, C, D and optionally E) as an explicit continuous
 * dynamic element. The state derivative is Ax + Bu, and the output is Cx + Du or Cx depending on
 * the feedthrough flag. Constructors derive the feedthrough flag from D and the variable-E flag
 * from E; matrix getters and the constant Jacobian A delegate to the wrapped system. Arithmetic
 * and feedback operations combine the wrapped systems and wrap the result in a new instance, so
 * the result's flags and tag come from that constructor, not from the operands. The no-argument
 * instance holds no system until setLinearSystem is called, so methods reading it fail before
 * then.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleImproperLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.DoubleLinearSystemFactory;
import org.obvotec.tool.control.DoubleProperLinearSystem;
import org.obvotec.tool.control.system.DoubleLinearSystemOperator;

/**
 * 線形システムの要素です。<br>
 *
 */
public class DoubleContinuousLinearDynamicSystem extends DoubleBaseContinuousExplicitDynamicSystem implements DoubleLinearSystemOperator {

    /**
     * Wrapped system, read by every equation and matrix getter; it is null only after the
     * no-argument constructor and until setLinearSystem supplies one.
     */
    private DoubleLinearSystem sys;
    /**
     * Identifier returned by getTag; it starts as the decimal text of hashCode() and is copied
     * unchanged by clone.
     */
    private String tag;

    // 各係数行列が変数であるかどうか
    private boolean hasVariableA = true;
    /**
     * All five flags start true; the constructors here change only E, and only the E setter has a
     * side effect.
     */
    private boolean hasVariableB = true;
    private boolean hasVariableC = true;
    private boolean hasVariableD = true;
    private boolean hasVariableE = true;
    
    /**
     * Only stored and returned by isTransferFuntion; nothing in this class acts on it.
     */
    private boolean isTransferFunction = false;

    /**
     * 空のインスタンスを構築します。<br>
     * 
     */
    public DoubleContinuousLinearDynamicSystem() {
        // Input and output sizes of -1 and a state size of 0 are used because no system exists
        // yet; setLinearSystem later sets the system's sizes.
        super(-1, -1, 0);
        setLinear(true);
        setHasJacobianMatrix(true);
        // hashCode is taken while sys is still null.
        this.tag = "" + hashCode();
    }

    /**
     * インスタンスを構築します。<br>
     * 
     * @param sys 線形システム
     */
    public DoubleContinuousLinearDynamicSystem(final DoubleLinearSystem sys) {
        // Sizes are read straight from sys, so a null sys throws NullPointerException here.
        super(sys.getInputSize(), sys.getOutputSize(), sys.getStateSize());
        this.sys = sys;
        final DoubleMatrix D = sys.getD();
        // A missing, empty or all-zero D means y depends on x alone, so feedthrough is cleared and
        // the two-argument outputEquation applies; otherwise the flag is left as the parent set
        // it.
        if(D == null || D.isEmpty() || D.isZero()) {
            setHasDirectFeedthrough(false);
        }

        final DoubleMatrix E = sys.getE();
        // A missing, empty or unit E gives the ordinary form x' = Ax + Bu, so the E flag is
        // cleared; any other E keeps it true and getMatrixM returns E.
        if(E == null || E.isEmpty() || E.isUnit()) {
            setHasVariableE(false);
        }
        setIndex(sys.getIndex());

        setLinear(true);
        setHasJacobianMatrix(true);
        // Taken after sys is assigned, so the hash here already includes sys.
        this.tag = "" + hashCode();
    }

    /**
     * インスタンスを構築します。<br>
     * 
     * @param a システム行列A
     * @param b 入力行列B
     * @param c 出力行列C
     * @param d 伝達行列D
     */
    public DoubleContinuousLinearDynamicSystem(final DoubleMatrix a, final DoubleMatrix b, final DoubleMatrix c, final DoubleMatrix d) {
        this(DoubleLinearSystemFactory.createLinearSystem(a, b, c, d));
    }

    
    /**
     * インスタンスを構築します。<br>
     * 
     * @param a システム行列A
     * @param b 入力行列B
     * @param c 出力行列C
     * @param d 伝達行列D
     * @param e 状態微分行列E
     */
    public DoubleContinuousLinearDynamicSystem(final DoubleMatrix a, final DoubleMatrix b, final DoubleMatrix c, final DoubleMatrix d,
            final DoubleMatrix e) {
        this(DoubleLinearSystemFactory.createLinearSystem(a, b, c, d, e));
    }

    /**
     * インスタンスを構築します。<br>
     * 
     * @param a システム行列A
     * @param b 入力行列B
     * @param c 出力行列C
     */
    public DoubleContinuousLinearDynamicSystem(final DoubleMatrix a, final DoubleMatrix b, final DoubleMatrix c) {
        // D is a zero matrix with C's row count and B's column count, e.g. C 1×2 and B 2×3 give a
        // 1×3 zero D, keeping the sizes consistent for the factory.
        this(a, b, c, new DoubleMatrix(c.getRowSize(), b.getColumnSize()));
        setHasDirectFeedthrough(false);
        // Set after the delegated constructor returns, so these values override whatever it
        // decided.
        setForcedSystem(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix stateEquation(final double t, final DoubleMatrix x, final DoubleMatrix u) {
        final DoubleMatrix a = this.sys.getA();
        final DoubleMatrix b = this.sys.getB();

        // Returns x' = Ax + Bu; t is not needed because the matrices are constant.
        return a.multiply(x).add(b.multiply(u));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix x, final DoubleMatrix u) {
        // This form adds Du and applies only with feedthrough; calling it without feedthrough
        // throws, as does calling the two-argument form with feedthrough.
        if(!hasDirectFeedthrough()) {
            throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.0")); //$NON-NLS-1$
        }

        final DoubleMatrix c = this.sys.getC();
        final DoubleMatrix d = this.sys.getD();
        return c.multiply(x).add(d.multiply(u));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix x) {
        if(hasDirectFeedthrough()) {
            throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.1")); //$NON-NLS-1$
        }
        // y = Cx; no input term is used because this form is reached only without feedthrough.
        final DoubleMatrix c = this.sys.getC();
        return c.multiply(x);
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
        this.sys = system;
        // Feedthrough follows strict properness here, unlike the constructor, which tests D. The E
        // flag is not updated.
        if(system.isStrictlyProper()) {
            setHasDirectFeedthrough(false);
        } else {
            setHasDirectFeedthrough(true);
        }
        // These calls dispatch to any subclass overrides, which in the integrator and derivative
        // elements call setLinearSystem again; sys is assigned first so those calls see the new
        // system.
        setInputSize(system.getInputSize());
        setOutputSize(system.getOutputSize());
        setStateSize(this.sys.getStateSize());

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasVariableA() {
        return this.hasVariableA;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasVariableB() {
        return this.hasVariableB;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasVariableC() {
        return this.hasVariableC;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasVariableD() {
        return this.hasVariableD;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasVariableE() {
        return this.hasVariableE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHasVariableA(final boolean hasVariableA) {
        this.hasVariableA = hasVariableA;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHasVariableB(final boolean hasVariableB) {
        this.hasVariableB = hasVariableB;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHasVariableC(final boolean hasVariableC) {
        this.hasVariableC = hasVariableC;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHasVariableD(final boolean hasVariableD) {
        this.hasVariableD = hasVariableD;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHasVariableE(final boolean hasVariableE) {
        this.hasVariableE = hasVariableE;
        // The same value is passed to setDifferentialAlgebraicSystem, keeping that mode in step
        // with the flag when it is set through here.
        setDifferentialAlgebraicSystem(this.hasVariableE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getA() {
        return this.sys.getA();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getB() {
        return this.sys.getB();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getC() {
        return this.sys.getC();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getD() {
        return this.sys.getD();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getE() {
        return this.sys.getE();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getMatrixM() {
        // With a variable E, the left-side matrix of E x' = Ax + Bu is E itself; otherwise the
        // parent's matrix is returned.
        if(this.hasVariableE) {
            return this.sys.getE();
        }

        return super.getMatrixM();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getJacobianMatrix(final double t, final DoubleMatrix x, final DoubleMatrix u) {
        // The Jacobian of Ax + Bu with respect to x is A, whatever t, x and u are.
        return this.sys.getA();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem add(final DoubleLinearSystemOperator opponent) {
        return add(opponent, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem add(final DoubleLinearSystemOperator opponent, final boolean simplify) {
        // Only instances of this class or its subclasses can be combined; any other operator
        // throws RuntimeException.
        if(!(opponent instanceof DoubleContinuousLinearDynamicSystem)) {
            throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.2")); //$NON-NLS-1$
        }
        // The result goes through the DoubleLinearSystem constructor, which re-derives the
        // feedthrough and E flags and gives a new tag.
        return new DoubleContinuousLinearDynamicSystem(this.sys.add(opponent.getLinearSystem(), simplify));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem subtract(final DoubleLinearSystemOperator opponent) {
        return subtract(opponent, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem subtract(final DoubleLinearSystemOperator opponent, final boolean simplify) {
        if(!(opponent instanceof DoubleContinuousLinearDynamicSystem)) {
            throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.3")); //$NON-NLS-1$
        }
        return new DoubleContinuousLinearDynamicSystem(this.sys.subtract(opponent.getLinearSystem(), simplify));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem multiply(final DoubleLinearSystemOperator opponent) {
        return multiply(opponent, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem multiply(final DoubleLinearSystemOperator opponent, final boolean simplify) {
        // No type check is made here, unlike add, subtract and feedback; the opponent's linear
        // system is used as returned.
        return new DoubleContinuousLinearDynamicSystem(this.sys.multiply(opponent.getLinearSystem(), simplify));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem feedback(final DoubleLinearSystemOperator feedbackElement) {
        // Defaults to negative feedback with simplification.
        return feedback(feedbackElement, true, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem feedback(final DoubleLinearSystemOperator feedbackElement, final boolean negative) {
        return feedback(feedbackElement, negative, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem feedback(final DoubleLinearSystemOperator feedbackElement, final boolean negative, final boolean simplify) {
        if(!(feedbackElement instanceof DoubleContinuousLinearDynamicSystem)) {
            throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.4")); //$NON-NLS-1$
        }
        return new DoubleContinuousLinearDynamicSystem(this.sys.feedback(feedbackElement.getLinearSystem(), negative, simplify));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem unaryMinus() {
        return new DoubleContinuousLinearDynamicSystem(this.sys.unaryMinus());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem unityFeedback() {
        return unityFeedback(true, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem unityFeedback(final boolean negative) {
        return unityFeedback(negative, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem unityFeedback(final boolean negative, final boolean simplify) {
        return new DoubleContinuousLinearDynamicSystem(this.sys.unityFeedback(negative, simplify));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTag() {
        return this.tag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTag(final String tag) {
        this.tag = tag;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        // super.equals sees o before the null check below, so a null o is decided by the parent's
        // equals.
        if(!super.equals(o)){
            return false;
        }
        if(o == null) {
            return false;
        }
        if(o.getClass() != this.getClass()) {
            return false;
        }
        final DoubleContinuousLinearDynamicSystem castedObj = (DoubleContinuousLinearDynamicSystem)o;
        // After the class check, equality rests on sys alone, compared null-safely; the
        // hasVariable flags and the transfer-function flag are not compared.
        return this.sys == null ? castedObj.sys == null : this.sys.equals(castedObj.sys);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // 31-based combination of the superclass hash and sys; the tag is left out, as in equals.
        hashCode = 31*hashCode + (this.sys == null ? 0 : this.sys.hashCode());
        return hashCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleContinuousLinearDynamicSystem clone(){
        final DoubleContinuousLinearDynamicSystem inst = (DoubleContinuousLinearDynamicSystem)super.clone();
        // sys is cloned separately so that the copy does not share the wrapped system; the cast
        // follows whether sys is improper.
        if(this.sys instanceof DoubleImproperLinearSystem) {
            inst.sys = this.sys == null ? null : (DoubleImproperLinearSystem)this.sys.clone();
        } else {
            inst.sys = this.sys == null ? null : (DoubleProperLinearSystem)this.sys.clone();
        }
        // The tag is copied, so the clone keeps the original's tag instead of a new hash-based
        // one.
        inst.tag = this.tag;
        return inst;
    }

    /**
     * 伝達関数であるかどうかを設定します。
     * 
     * @param isTransferFunction 伝達関数ならばtrue
     */
    public void setTransferFunction(boolean isTransferFunction) {
        this.isTransferFunction = isTransferFunction;
        
    }

    /**
     * 伝達関数であるかどうかを返します。
     * 
     * @return 伝達関数ならばtrue
     */
    public boolean isTransferFuntion() {
        return this.isTransferFunction;
    }
}
