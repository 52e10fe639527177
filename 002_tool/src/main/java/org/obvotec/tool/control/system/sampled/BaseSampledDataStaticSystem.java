/*
 * Base class for sampled-data systems without state, whose output is computed from time and,
 * optionally, input. The constructor sets input and output sizes on the SystemOperator superclass
 * and marks the system as not dynamic; initialize only clears the sampling-point flag, which is
 * the sole field and the only thing equals and hashCode add to the superclass's checks. Both
 * outputEquation forms throw SolverStopException until a subclass overrides the one it uses.
 */
package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * サンプル値系の静的システムにおけるベースクラスです.
 * 
 * @param <RS> 実スカラー
 * @param <RM> 実行列
 * @param <CS> 複素スカラー
 * @param <CM> 複素行列
 */
public abstract class BaseSampledDataStaticSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends SystemOperator<RS, RM, CS, CM> implements SampledDataStaticSystem<RS, RM, CS, CM> {
	private boolean atSamplingPoint;

	/**
	 * コンストラクタです.
	 * 
	 * @param inputSize 入力サイズ
	 * @param outputSize 出力サイズ
	 * @param sunit スカラー単位元
	 */
	public BaseSampledDataStaticSystem(final int inputSize, final int outputSize, final RS sunit) {
		super(sunit);
		setInputSize(inputSize);
		setOutputSize(outputSize);
		// Marked as not dynamic, and no state size is set, as this class holds no state matrices.
		setDynamic(false);

		// A zero input size clears the forced flag; any other size leaves it as the superclass set
		// it.
		if(inputSize == 0) {
			setForcedSystem(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		this.atSamplingPoint = false;
	}

	/**
	 * {@inheritDoc}<br/>
	 * 最新の仕様は {@link SampledDataStaticSystem#outputEquation(NumericalScalar)} を参照してください.
	 */
	@Override
	public RM outputEquation(final RS t) throws SolverStopException {
		// Throws unconditionally; a subclass with no input has to override this time-only form.
		throw new SolverStopException(Messages.getString("BaseSampledDataStaticSystem.0")); //$NON-NLS-1$
	}
	
	/**
	 * {@inheritDoc}<br/>
	 * 最新の仕様は {@link SampledDataStaticSystem#outputEquation(NumericalScalar, NumericalMatrix)} を参照してください.
	 */
	@Override
	public RM outputEquation(final RS t, final RM input) throws SolverStopException {
		throw new SolverStopException(Messages.getString("BaseSampledDataStaticSystem.1")); //$NON-NLS-1$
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
	public void setAtSamplingPoint(final boolean samplingPoint) {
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
		// Instances are equal only when the superclass considers them equal, their runtime classes
		// match exactly and their sampling-point flags agree.
		if (object.getClass() != getClass()) {
			return false;
		}

		BaseSampledDataStaticSystem<RS, RM, CS, CM> castedObj = (BaseSampledDataStaticSystem<RS, RM, CS, CM>) object;
		return this.atSamplingPoint == castedObj.atSamplingPoint;
	}

	/**
	 * ハッシュコードを返します.
	 * 
	 * @return ハッシュコード
	 */
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// Mixes in the flag with the same 1231 and 1237 values Boolean.hashCode uses.
		hashCode = 31 * hashCode + (this.atSamplingPoint ? 1231 : 1237);
		return hashCode;
	}
}
