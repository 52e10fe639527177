/*
 * Wraps a LinearSystem as a continuous dynamic block. The state derivative is Ax + Bu, and the
 * output is Cx + Du when D is non-zero, or Cx otherwise. The outputEquation overload that may be
 * called depends on that direct-feedthrough flag. The algebraic operations combine the wrapped
 * linear systems into new blocks. Four flags record whether each coefficient matrix is a variable,
 * and a tag names the block.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.AbstractLinearSystem;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.LinearSystemOperator;

/**
 * 連続時間線形動的システム dx/dt = Ax + Bu, y = Cx + Du です。係数行列は既定で変数(記号表現では タグ_A などと書く)です。
 */
public class ContinuousLinearDynamicSystem extends BaseContinuousDynamicSystem implements LinearSystemOperator {

	/**
	 * Replaced by setLinearSystem; the getters for A to D always read the current one.
	 */
	private LinearSystem sys;
	private String tag;
	private boolean hasVariableA = true;
	private boolean hasVariableB = true;
	private boolean hasVariableC = true;
	private boolean hasVariableD = true;

	/**
	 * @param sys 線形システム
	 */
	public ContinuousLinearDynamicSystem(LinearSystem sys) {
		super(sys.getInputSize(), sys.getOutputSize(), sys.getStateSize());
		this.sys = sys;
		// Direct feedthrough depends on D alone: a non-zero D selects outputEquation(t, x, u), a
		// zero D selects outputEquation(t, x).
		setHasDirectFeedthrough(!sys.getD().isZero());
		setLinear(true);
		// hashCode combines the superclass hash with sys, so the default tag reflects the system
		// at construction and does not follow later changes of sys.
		this.tag = "" + hashCode(); //$NON-NLS-1$
	}

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 */
	public ContinuousLinearDynamicSystem(Matrix a, Matrix b, Matrix c, Matrix d) {
		this(LinearSystemFactory.createLinearSystem(a, b, c, d));
	}

	/**
	 * 直達項を持たないシステムを生成します。
	 * 
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 */
	public ContinuousLinearDynamicSystem(Matrix a, Matrix b, Matrix c) {
		// D is a zero matrix with as many rows as C and as many columns as B; with C 1-by-2 and B
		// 2-by-1 it is a 1-by-1 zero, so the block has no direct feedthrough.
		this(a, b, c, new DoubleMatrix(c.getRowSize(), b.getColumnSize()));
	}

	@Override
	public Matrix stateEquation(double t, Matrix x, Matrix u) {
		// With A = [0 1; 0 0], B = [0; 1], x = [1; 2] and u = [3], Ax is [2; 0] and Bu is [0; 3],
		// so the derivative is [2; 3].
		return this.sys.getA().multiply(x).add(this.sys.getB().multiply(u));
	}

	@Override
	public Matrix outputEquation(double t, Matrix x, Matrix u) {
		if (!hasDirectFeedthrough()) {
			// Calling the overload that does not match the feedthrough flag raises a
			// RuntimeException, here and in the overload without u.
			throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.0")); //$NON-NLS-1$
		}
		return this.sys.getC().multiply(x).add(this.sys.getD().multiply(u));
	}

	@Override
	public Matrix outputEquation(double t, Matrix x) {
		if (hasDirectFeedthrough()) {
			throw new RuntimeException(Messages.getString("ContinuousLinearDynamicSystem.1")); //$NON-NLS-1$
		}
		return this.sys.getC().multiply(x);
	}

	@Override
	public LinearSystem getLinearSystem() {
		return this.sys;
	}

	@Override
	public void setLinearSystem(LinearSystem system) {
		// Updates the feedthrough flag and state size to match the new system; input and output
		// sizes stay as they were, so a caller that changes them sets them itself, as
		// IntegratorSystem does.
		this.sys = system;
		setHasDirectFeedthrough(!system.getD().isZero());
		setStateSize(system.getStateSize());
	}

	/** @return 伝達関数から実現した線形システムならtrue */
	public boolean isTransferFuntion() {
		// False for any linear system that is not an AbstractLinearSystem.
		return this.sys instanceof AbstractLinearSystem && ((AbstractLinearSystem)this.sys).isTransferFunction();
	}

	@Override
	public boolean hasVariableA() {
		return this.hasVariableA;
	}

	@Override
	public boolean hasVariableB() {
		return this.hasVariableB;
	}

	@Override
	public boolean hasVariableC() {
		return this.hasVariableC;
	}

	@Override
	public boolean hasVariableD() {
		return this.hasVariableD;
	}

	@Override
	public void setHasVariableA(boolean hasVariableA) {
		this.hasVariableA = hasVariableA;
	}

	@Override
	public void setHasVariableB(boolean hasVariableB) {
		this.hasVariableB = hasVariableB;
	}

	@Override
	public void setHasVariableC(boolean hasVariableC) {
		this.hasVariableC = hasVariableC;
	}

	@Override
	public void setHasVariableD(boolean hasVariableD) {
		this.hasVariableD = hasVariableD;
	}

	@Override
	public Matrix getA() {
		return this.sys.getA();
	}

	@Override
	public Matrix getB() {
		return this.sys.getB();
	}

	@Override
	public Matrix getC() {
		return this.sys.getC();
	}

	@Override
	public Matrix getD() {
		return this.sys.getD();
	}

	private static LinearSystem linearSystemOf(LinearSystemOperator opponent, String key) {
		// add, subtract and feedback accept only another ContinuousLinearDynamicSystem; the key
		// selects the error message for each operation.
		if (!(opponent instanceof ContinuousLinearDynamicSystem)) {
			throw new RuntimeException(Messages.getString(key));
		}
		return opponent.getLinearSystem();
	}

	@Override
	public ContinuousLinearDynamicSystem add(LinearSystemOperator opponent) {
		// The shorter overloads pass simplify as true; feedback and unityFeedback also default to
		// negative feedback.
		return add(opponent, true);
	}

	@Override
	public ContinuousLinearDynamicSystem add(LinearSystemOperator opponent, boolean simplify) {
		return new ContinuousLinearDynamicSystem(this.sys.add(linearSystemOf(opponent, "ContinuousLinearDynamicSystem.2"), simplify)); //$NON-NLS-1$
	}

	@Override
	public ContinuousLinearDynamicSystem subtract(LinearSystemOperator opponent) {
		return subtract(opponent, true);
	}

	@Override
	public ContinuousLinearDynamicSystem subtract(LinearSystemOperator opponent, boolean simplify) {
		return new ContinuousLinearDynamicSystem(this.sys.subtract(linearSystemOf(opponent, "ContinuousLinearDynamicSystem.3"), simplify)); //$NON-NLS-1$
	}

	@Override
	public ContinuousLinearDynamicSystem multiply(LinearSystemOperator opponent) {
		return multiply(opponent, true);
	}

	@Override
	public ContinuousLinearDynamicSystem multiply(LinearSystemOperator opponent, boolean simplify) {
		// multiply takes the opponent's linear system from any LinearSystemOperator.
		return new ContinuousLinearDynamicSystem(this.sys.multiply(opponent.getLinearSystem(), simplify));
	}

	@Override
	public ContinuousLinearDynamicSystem feedback(LinearSystemOperator opponent) {
		return feedback(opponent, true, true);
	}

	@Override
	public ContinuousLinearDynamicSystem feedback(LinearSystemOperator opponent, boolean negative) {
		return feedback(opponent, negative, true);
	}

	@Override
	public ContinuousLinearDynamicSystem feedback(LinearSystemOperator opponent, boolean negative, boolean simplify) {
		return new ContinuousLinearDynamicSystem(this.sys.feedback(linearSystemOf(opponent, "ContinuousLinearDynamicSystem.4"), negative, simplify)); //$NON-NLS-1$
	}

	@Override
	public ContinuousLinearDynamicSystem unityFeedback() {
		return unityFeedback(true, true);
	}

	@Override
	public ContinuousLinearDynamicSystem unityFeedback(boolean negative) {
		return unityFeedback(negative, true);
	}

	@Override
	public ContinuousLinearDynamicSystem unityFeedback(boolean negative, boolean simplify) {
		return new ContinuousLinearDynamicSystem(this.sys.unityFeedback(negative, simplify));
	}

	@Override
	public ContinuousLinearDynamicSystem unaryMinus() {
		return new ContinuousLinearDynamicSystem(this.sys.unaryMinus());
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!super.equals(o)) {
			return false;
		}
		final ContinuousLinearDynamicSystem other = (ContinuousLinearDynamicSystem)o;
		// Once super.equals passes, two blocks are equal when their linear systems are equal or
		// both are null.
		return this.sys == null ? other.sys == null : this.sys.equals(other.sys);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + (this.sys == null ? 0 : this.sys.hashCode());
	}

	@Override
	public ContinuousLinearDynamicSystem clone() {
		final ContinuousLinearDynamicSystem inst = (ContinuousLinearDynamicSystem)super.clone();
		// The linear system is cloned so the copy does not share it with this block.
		inst.sys = this.sys == null ? null : (LinearSystem)this.sys.clone();
		return inst;
	}
}
