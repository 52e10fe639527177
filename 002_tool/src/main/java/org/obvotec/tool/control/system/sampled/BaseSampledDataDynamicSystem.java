/*
 * Base class for sampled-data systems that carry both a continuous-time state and a discrete-time
 * state, each created as a zero column matrix and held next to its own initial value, plus a flag
 * telling whether the current instant is a sampling point. The constructor sets the input, output
 * and combined state sizes on the SystemOperator superclass, and initialize resets the current
 * states from the initial-state getters and clears the flag. differentialEquation and
 * differenceEquation forward to the continuous and discrete state equations of the
 * SampledDataDynamicSystem interface, while both outputEquation forms only throw until a subclass
 * overrides them.
 */
package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * サンプル値系の動的な系のベースクラスです.
 * 
 * @param <RS> 実スカラー
 * @param <RM> 実行列
 * @param <CS> 複素スカラー
 * @param <CM> 複素行列
 */
public abstract class BaseSampledDataDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends SystemOperator<RS, RM, CS, CM> implements SampledDataDynamicSystem<RS, RM, CS, CM> {
	/**
	 * Initial states are kept apart from the current ones so that initialize can restore a run's
	 * starting point after setContinuousState or setDiscreteState has replaced the current values.
	 */
	private RM continuousInitialState;
	private RM discreteInitialState;
	private RM continuousState;
	private RM discreteState;
	private boolean atSamplingPoint;

	/**
	 * コンストラクタです.
	 * 
	 * @param inputSize 入力サイズ
	 * @param outputSize 出力サイズ
	 * @param continuousStateSize 連続時間状態サイズ
	 * @param discreteStateSize 離散時間状態サイズ
	 * @param sunit スカラー単位元
	 */
	public BaseSampledDataDynamicSystem(final int inputSize, final int outputSize, final int continuousStateSize, final int discreteStateSize, final RS sunit) {
		super(sunit);
		setInputSize(inputSize);
		setOutputSize(outputSize);
		// The superclass sees one combined state size; for example 2 continuous and 3 discrete
		// states give 5.
		setStateSize(continuousStateSize + discreteStateSize);

		setDynamic(true);
		// Only a zero input size clears the forced flag; with any input the flag is left as the
		// superclass set it.
		if(inputSize == 0) {
			setForcedSystem(false);
		}

		this.continuousInitialState = sunit.createZeroGrid(continuousStateSize, 1);
		// The current state starts from createClone of the initial state rather than the same
		// reference held in continuousInitialState.
		this.continuousState = this.continuousInitialState.createClone();
		this.discreteInitialState = sunit.createZeroGrid(discreteStateSize, 1);
		this.discreteState = this.discreteInitialState.createClone();
	}

	/**
	 * システムの初期化をします.
	 */
	@Override
	public void initialize() {
		setContinuousState(getContinuousInitialState());
		setDiscreteState(getDiscreteInitialState());
		// isAtSamplingPoint returns false after initialization until setAtSamplingPoint(true) is
		// called.
		this.atSamplingPoint = false;
	}
	
	/**
	 * 連続時間状態方程式を計算します.<br/>
	 * 最新の仕様は {@link SampledDataDynamicSystem#continuousStateEquation(NumericalScalar, NumericalMatrix, NumericalMatrix, NumericalMatrix)} を参照してください.
	 */
	public RM differentialEquation(final RS t, final RM xc, final RM xd, final RM inputOutput) throws SolverStopException {
		return continuousStateEquation(t, xc, xd, inputOutput);
	}

	/**
	 * 離散時間状態方程式を計算します.<br/>
	 * 最新の仕様は {@link SampledDataDynamicSystem#discreteStateEquation(NumericalScalar, NumericalMatrix, NumericalMatrix, NumericalMatrix)} を参照してください.
	 */
	public RM differenceEquation(final RS t, final RM xc, final RM xd, final RM inputOutput) throws SolverStopException {
		return discreteStateEquation(t, xc, xd, inputOutput);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getContinuousInitialState() {
		return this.continuousInitialState.createClone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getContinuousState() {
		return this.continuousState.createClone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContinuousState(RM state) {
		// The given matrix is stored as is; only the getter applies createClone.
		this.continuousState = state;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDiscreteState(RM state) {
		this.discreteState = state;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContinuousInitialState(RM initialState) {
		this.continuousInitialState = initialState;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getDiscreteInitialState() {
		return this.discreteInitialState.createClone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getDiscreteState() {
		return this.discreteState.createClone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDiscreteInitialState(RM initialState) {
		this.discreteInitialState = initialState;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM xc, RM xd, RM u) throws SolverStopException {
		// Always throws SolverStopException, so a subclass whose output depends on the input has
		// to override this form.
		throw new SolverStopException(Messages.getString("BaseSampledDataDynamicSystem.0")); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}<br/>
	 * 最新の仕様は {@link SampledDataDynamicSystem#outputEquation(NumericalScalar, NumericalMatrix, NumericalMatrix)} を参照してください.
	 */
	@Override
	public RM outputEquation(RS t, RM xc, RM xd) throws SolverStopException {
		throw new SolverStopException(Messages.getString("BaseSampledDataDynamicSystem.1")); //$NON-NLS-1$
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getContinuousStateSize() {
		// The size comes from length() of the current state, not from the constructor argument, so
		// it follows whatever matrix was last set.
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
	 * サンプル点であるかを返します.
	 * 
	 * @return サンプル点なら <code>true</code>
	 */
	public boolean isAtSamplingPoint() {
		return this.atSamplingPoint;
	}

	/**
	 * サンプル点であるかを設定します.
	 * 
	 * @param samplingPoint サンプル点なら <code>true</code>
	 */
	public void setAtSamplingPoint(boolean samplingPoint) {
		this.atSamplingPoint = samplingPoint;
	}

	/**
	 * このオブジェクトと他のオブジェクトが等しいかを判定します.
	 * 
	 * @param object 同じクラスであるかの判定を受けるオブジェクト
	 * @return このオブジェクトと<var>object</var>が等しいなら <code>true</code>
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!super.equals(object)) {
			return false;
		}
		if (object == null) {
			return false;
		}
		// Requires the exact same runtime class, so an instance never equals one of a different
		// subclass.
		if (object.getClass() != getClass()) {
			return false;
		}

		BaseSampledDataDynamicSystem<RS, RM, CS, CM> castedObj = (BaseSampledDataDynamicSystem<RS, RM, CS, CM>) object;
		// Equality needs all four state matrices to match, with two nulls counting as equal, and
		// the same sampling-point flag.
		return (this.continuousInitialState == null ? castedObj.continuousInitialState == null : this.continuousInitialState.equals(castedObj.continuousInitialState)) && (this.discreteInitialState == null ? castedObj.discreteInitialState == null : this.discreteInitialState.equals(castedObj.discreteInitialState)) && (this.continuousState == null ? castedObj.continuousState == null : this.continuousState.equals(castedObj.continuousState)) && (this.discreteState == null ? castedObj.discreteState == null : this.discreteState.equals(castedObj.discreteState)) && (this.atSamplingPoint == castedObj.atSamplingPoint);
	}

	/**
	 * ハッシュコードを返します.
	 * 
	 * @return ハッシュコード
	 */
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (continuousInitialState == null ? 0 : continuousInitialState.hashCode());
		hashCode = 31 * hashCode + (discreteInitialState == null ? 0 : discreteInitialState.hashCode());
		hashCode = 31 * hashCode + (continuousState == null ? 0 : continuousState.hashCode());
		hashCode = 31 * hashCode + (discreteState == null ? 0 : discreteState.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag
		// mixes in the same way.
		hashCode = 31 * hashCode + (atSamplingPoint ? 1231 : 1237);
		return hashCode;
	}
}
