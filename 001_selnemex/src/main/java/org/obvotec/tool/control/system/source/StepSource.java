/*
 * Produces a single-value step: initialValue before delayTime and finalValue from delayTime on.
 * outputEquation, getPiece and getDiscontinuousPoint all use the same inclusive comparison time >=
 * delayTime. That keeps the value, the segment label and the reported switching time consistent,
 * so a change to the boundary must be made in all three. It implements no ParameterUpdator.
 */
package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.SIunit;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * ステップ信号を発生させる<b>Block</b>です．<br>
 *
 */
public class StepSource extends ContinuousSource implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {

	/** ステップ信号の初期値 */
	@Parameter(name = "initialValue", description = "StepSource.1", internationalization = true)
	private double initialValue = 0;

	/** ステップ信号の終着値 */
	@Parameter(name = "finalValue", description = "StepSource.3", internationalization = true)
	private double finalValue = 1;

	/** ステップ信号の遅れ時間 */
	@Parameter(name = "delayTime", unit = SIunit.s, description = "StepSource.5", internationalization = true)
	private double delayTime = 0;

	/**
	 * <b>StepSource</b>を構築します．
	 * @param initialValue ステップ信号の初期値
	 * @param finalValue ステップ信号の終着値
	 * @param delayTime ステップ信号の遅れ時間
	 */
	public StepSource(double initialValue, double finalValue, double delayTime) {
		super(1);

		this.initialValue = initialValue;
		this.finalValue = finalValue;
		this.delayTime = delayTime;
	}

	/**
	 * <b>StepSource</b>を構築します．
	 * @param finalValue ステップ波の終着値
	 */
	public StepSource(double finalValue) {
		this(0.0, finalValue, 0.0);
	}

	/**
	 * <b>StepSource</b>を構築します．
	 */
	public StepSource() {
		// Final value 1, with initial value and delay 0; these are the same values as the field
		// initialisers.
		this(1.0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix outputEquation(double time) {

		// The boundary is inclusive: with delayTime 1, time 1.0 already returns finalValue, while
		// 0.999 returns initialValue.
		if (time >= this.delayTime) {

			return new DoubleMatrix(new double[] {this.finalValue});
		} else {
			return new DoubleMatrix(new double[] {this.initialValue});
		}
	}

	/**
	 * ステップ信号の初期値を設定します．
	 * @param initialValue 初期値
	 */
	public void setInitialValue(double initialValue) {
		this.initialValue = initialValue;
	}

	/**
	 * ステップ信号の初期値を取得します．
	 * @return ステップ信号の初期値
	 */
	public double getInitialValue() {
		return this.initialValue;
	}

	/**
	 * ステップ信号の終着値をセットします．
	 * @param finalValue 終着値
	 */
	public void setFinalValue(double finalValue) {
		this.finalValue = finalValue;
	}

	/**
	 * ステップ波の終着値を取得します．
	 * @return ステップ信号の終着値
	 */
	public double getFinalValue() {
		return this.finalValue;
	}

	/**
	 * ステップ信号の遅れ時間をセットします．
	 * @param delayTime 遅れ時間
	 */
	public void setDelayTime(double delayTime) {
		this.delayTime = delayTime;
	}

	/**
	 * ステップ波の遅れ時間を取得します．
	 * @return ステップ信号の遅れ時間
	 */
	public double getDelayTime() {
		return this.delayTime;
	}

	/**
	 * Returns segment 1 from delayTime on and 0 before it, each as a new one-element list. The
	 * input vector is not used.
	 */
	public List<Integer> getPiece(double time, Matrix inputVector) {
		if (time >= this.delayTime) {

			return new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(1)}));
		} else {
			return new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(0)}));
		}
	}

	/**
	 * When the two ends lie in different segments, the jump must be at delayTime, which is
	 * returned; for example, a step from 0.5 to 1.5 with delayTime 1 gives 1.0. When both ends lie
	 * in the same segment, as when a step starts and ends after delayTime, the result is NaN.
	 */
	public double getDiscontinuousPoint(double startTime, Matrix startStateVector, double goalTime, Matrix goalStateVector) {

		List<Integer> piece1 = getPiece(startTime, startStateVector);
		List<Integer> piece2 = getPiece(goalTime, goalStateVector);

		if (piece1.equals(piece2)) {
			return Double.NaN;
		}

		return this.delayTime;
	}

	/**
	 * Resolves a text for the key through Messages, in the same way as the other sources.
	 */
	public String getString(String key) {

		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Checks in this order: identity, superclass, exact class, then initialValue, finalValue
		// and delayTime with != on the primitive doubles.
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}

		if (obj == null) {
			return false;
		}
		if ((obj.getClass() != this.getClass())) {
			return false;
		}

		StepSource castedObj = (StepSource) obj;

		if ((this.initialValue != castedObj.initialValue)) {
			return false;
		}
		if ((this.finalValue != castedObj.finalValue)) {
			return false;
		}
		if ((this.delayTime != castedObj.delayTime)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds each field's doubleToLongBits value to 32 bits by XOR of its halves and mixes it
		// into the superclass hash with factor 31, in the same order as equals.
		int superHashCode = super.hashCode();
		int result = superHashCode;

		// initialValue計算
		long initialValueParameter = Double.doubleToLongBits(this.initialValue);
		int initialValueParameterCode = (int) (initialValueParameter ^ (initialValueParameter >>> 32));
		result = 31 * result + initialValueParameterCode;

		// finalValue計算
		long finalValueParameter = Double.doubleToLongBits(this.finalValue);
		int finalValueParameterCode = (int) (finalValueParameter ^ (finalValueParameter >>> 32));
		result = 31 * result + finalValueParameterCode;

		// delayTime計算
		long delayTimeParameter = Double.doubleToLongBits(this.delayTime);
		int delayTimeParameterCode = (int) (delayTimeParameter ^ (delayTimeParameter >>> 32));
		result = 31 * result + delayTimeParameterCode;

		return result;
	}
}
