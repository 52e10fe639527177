/*
 * Wraps a LinearSystem as a discrete-time block. stateEquation returns A·x+B·u for the next
 * sample, and the outputEquation overloads return C·x or C·x+D·u, always using the coefficient
 * matrices current at the call. The object also keeps the simulation state that callers set and
 * read: initial state, current state, state number, sampling interval and the sampling-point flag.
 * initialize copies the initial state into the current state. The algebraic operators delegate to
 * LinearSystem and pass the result through like.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 離散時間線形動的システム x(k+1) = Ax(k) + Bu(k), y(k) = Cx(k) + Du(k) です。時刻kの標本点は k×サンプリング周期 で、サンプリング周期は
 * 既定で1です。係数行列は既定で変数(記号表現では タグ_A などと書く)です。
 */
public class DiscreteLinearDynamicSystem extends SystemOperator implements DiscreteDynamicSystem, LinearSystemOperator {

	private LinearSystem sys;
	private String tag = ""; //$NON-NLS-1$
	/**
	 * Flags for whether A, B, C and D are variables, at indices 0 to 3 in that order. Each starts
	 * true, and results built by like get fresh all-true flags rather than copies of these.
	 */
	private final boolean[] hasVariable = {true, true, true, true};
	/**
	 * The initial and current states are held as private copies: the setters and getters clone, so
	 * changing a matrix passed in or handed out does not change this system.
	 */
	private Matrix initialState;
	private Matrix state;
	private int stateNumber;
	/**
	 * With the default interval of 1, sample k falls at time k.
	 */
	private double samplingInterval = 1;
	private boolean atSamplingPoint;

	/**
	 * @param sys 線形システム
	 */
	public DiscreteLinearDynamicSystem(LinearSystem sys) {
		this.sys = sys;
		setInputSize(sys.getInputSize());
		setOutputSize(sys.getOutputSize());
		setStateSize(sys.getStateSize());
		// Direct feedthrough is reported only when D has a nonzero element; with a zero D the
		// output at a sample depends on the state alone.
		setHasDirectFeedthrough(!sys.getD().isZero());
		setDynamic(true);
		setLinear(true);
		// Zero column vector with one row per state. The current state gets its own copy so that
		// later updates leave the initial value unchanged.
		this.initialState = new DoubleMatrix(sys.getStateSize(), 1);
		this.state = this.initialState.clone();
	}

	@Override
	public LinearSystem getLinearSystem() {
		return this.sys;
	}

	@Override
	public void initialize() {
		this.state = this.initialState.clone();
		// Clears the sampling-point flag; it stays false until the caller sets it with
		// setAtSamplingPoint.
		this.atSamplingPoint = false;
	}

	@Override
	public Matrix stateEquation(int k, Matrix x, Matrix u) {
		return this.sys.getA().multiply(x).add(this.sys.getB().multiply(u));
	}

	@Override
	public Matrix outputEquation(double t, Matrix x) {
		return this.sys.getC().multiply(x);
	}

	@Override
	public Matrix outputEquation(double t, Matrix x, Matrix u) {
		return this.sys.getC().multiply(x).add(this.sys.getD().multiply(u));
	}

	@Override
	public void setInitialState(Matrix initialState) {
		this.initialState = initialState.clone();
	}

	@Override
	public Matrix getInitialState() {
		return this.initialState.clone();
	}

	@Override
	public Matrix getState() {
		return this.state.clone();
	}

	@Override
	public void setState(Matrix state) {
		this.state = state.clone();
	}

	@Override
	public int getStateNumber() {
		return this.stateNumber;
	}

	@Override
	public void setStateNumber(int stateNumber) {
		this.stateNumber = stateNumber;
	}

	@Override
	public double getSamplingInterval() {
		return this.samplingInterval;
	}

	@Override
	public void setSamplingInterval(double samplingInterval) {
		this.samplingInterval = samplingInterval;
	}

	@Override
	public boolean isAtSamplingPoint() {
		return this.atSamplingPoint;
	}

	@Override
	public void setAtSamplingPoint(boolean samplingPoint) {
		this.atSamplingPoint = samplingPoint;
	}

	// --- the linear system (for the linear analysis of the adjacency matrices) ---

	@Override
	public void setLinearSystem(LinearSystem system) {
		// When the state dimension changes, the old vectors no longer fit, so the initial and
		// current states are both replaced by zero vectors of the new size. When the size is the
		// same, both are kept.
		if (system.getStateSize() != this.sys.getStateSize()) {
			this.initialState = new DoubleMatrix(system.getStateSize(), 1);
			this.state = this.initialState.clone();
		}
		this.sys = system;
		setInputSize(system.getInputSize());
		setOutputSize(system.getOutputSize());
		// Sizes and feedthrough are recomputed from the new system so that they match its
		// matrices.
		setHasDirectFeedthrough(!system.getD().isZero());
		setStateSize(system.getStateSize());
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

	@Override
	public boolean hasVariableA() {
		return this.hasVariable[0];
	}

	@Override
	public boolean hasVariableB() {
		return this.hasVariable[1];
	}

	@Override
	public boolean hasVariableC() {
		return this.hasVariable[2];
	}

	@Override
	public boolean hasVariableD() {
		return this.hasVariable[3];
	}

	@Override
	public void setHasVariableA(boolean hasVariableA) {
		this.hasVariable[0] = hasVariableA;
	}

	@Override
	public void setHasVariableB(boolean hasVariableB) {
		this.hasVariable[1] = hasVariableB;
	}

	@Override
	public void setHasVariableC(boolean hasVariableC) {
		this.hasVariable[2] = hasVariableC;
	}

	@Override
	public void setHasVariableD(boolean hasVariableD) {
		this.hasVariable[3] = hasVariableD;
	}

	/** @return a system of the same sampling interval */
	private DiscreteLinearDynamicSystem like(LinearSystem system) {
		final DiscreteLinearDynamicSystem like = new DiscreteLinearDynamicSystem(system);
		like.setSamplingInterval(this.samplingInterval);
		return like;
	}

	@Override
	public DiscreteLinearDynamicSystem add(LinearSystemOperator opponent) {
		// Each shorter overload forwards with simplify=true.
		return add(opponent, true);
	}

	@Override
	public DiscreteLinearDynamicSystem add(LinearSystemOperator opponent, boolean simplify) {
		return like(this.sys.add(opponent.getLinearSystem(), simplify));
	}

	@Override
	public DiscreteLinearDynamicSystem subtract(LinearSystemOperator opponent) {
		return subtract(opponent, true);
	}

	@Override
	public DiscreteLinearDynamicSystem subtract(LinearSystemOperator opponent, boolean simplify) {
		return like(this.sys.subtract(opponent.getLinearSystem(), simplify));
	}

	@Override
	public DiscreteLinearDynamicSystem multiply(LinearSystemOperator opponent) {
		return multiply(opponent, true);
	}

	@Override
	public DiscreteLinearDynamicSystem multiply(LinearSystemOperator opponent, boolean simplify) {
		return like(this.sys.multiply(opponent.getLinearSystem(), simplify));
	}

	@Override
	public DiscreteLinearDynamicSystem feedback(LinearSystemOperator opponent) {
		// Defaults to negative feedback with simplification.
		return feedback(opponent, true, true);
	}

	@Override
	public DiscreteLinearDynamicSystem feedback(LinearSystemOperator opponent, boolean negative) {
		return feedback(opponent, negative, true);
	}

	@Override
	public DiscreteLinearDynamicSystem feedback(LinearSystemOperator opponent, boolean negative, boolean simplify) {
		return like(this.sys.feedback(opponent.getLinearSystem(), negative, simplify));
	}

	@Override
	public DiscreteLinearDynamicSystem unityFeedback() {
		return unityFeedback(true, true);
	}

	@Override
	public DiscreteLinearDynamicSystem unityFeedback(boolean negative) {
		return unityFeedback(negative, true);
	}

	@Override
	public DiscreteLinearDynamicSystem unityFeedback(boolean negative, boolean simplify) {
		// Feedback of this system around itself, through LinearSystem.unityFeedback, wrapped with
		// this sampling interval.
		return like(this.sys.unityFeedback(negative, simplify));
	}

	@Override
	public DiscreteLinearDynamicSystem unaryMinus() {
		return like(this.sys.unaryMinus());
	}

	/** @return タグ(状態の名前) */
	@Override
	public String getTag() {
		// Starts as the empty string.
		return this.tag;
	}

	/** @param tag タグ(状態の名前) */
	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}
}
